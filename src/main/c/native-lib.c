/* native-lib: MainActivity's static block loads this library. Nothing calls stringFromJNI, so it
 * holds no code; it is built so that the library is there to load. */
