/*
 * Checks how MainActivity takes a photo from the gallery or the camera, fits it, keeps it in
 * backImageBuffer and shows it in the frame's photo window, and how Rotate turns it. The gallery
 * is a one-row content provider plus an input stream registered for the picked uri; the camera is
 * a fake activity that only has to resolve, and the test writes the picture to the app's output
 * uri itself. Sizes are checked on the decoded buffer, and colours are read from createdBitmap
 * after a render.
 */
package com.fenvitec.youthiarealnewscreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** The gallery's part: a media store whose one row holds the DATA path of the test's picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pick before each pick; null leaves the row's single value empty, so the picture
         * must be read from the content instead.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same one-value row, whatever its uri or selection; a projection of
         * more than one column would make addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Robolectric hands back a blank 100x100 bitmap here; a phone decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The @Direct call runs the framework's own getBitmap, which opens the uri through the
            // resolver, so the stream that pick registered is decoded.
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static @Direct Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /** A picture whose left half is red and right half blue. */
    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers x from 0 to width/2, so for a 1200-wide picture the boundary is at 600.
        new Canvas(bitmap).drawRect(0, 0, width / 2f, height, red);
        return bitmap;
    }

    /** Picks a new picture; the gallery gives its file path, or none, and serves its content. */
    private static void pick(MainActivity activity, int width, int height, boolean withPath) throws IOException {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = withPath ? file.getPath() : null;
        // Registering under MediaStore's authority makes the app's queries on the picked uri reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        TestApp.press(activity, "Photo");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // Any id appended to the request's uri works, since Gallery ignores the uri.
        Uri picked = Uri.withAppendedPath(request.getData(), "7");
        // Reads of the picked uri through the resolver return the file's bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        // Delivers the gallery's answer straight to onActivityResult, with the picked uri as its
        // data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static Bitmap background(MainActivity activity) {
        // Decodes the fitted photo that the activity keeps as encoded bytes.
        return BitmapFactory.decodeByteArray(activity.backImageBuffer, 0, activity.backImageBuffer.length);
    }

    private static boolean isRed(int pixel) {
        // Loose bounds let blended or compressed pixels near red still count.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void pickedPhotoIsFittedAndShowsInThePhotoWindow() throws IOException {
        MainActivity activity = TestApp.launch();
        pick(activity, 1200, 900, true);
        // Fitted to a height of 400: 1200 x 400/900 = 533.3, cut to 533.
        assertEquals(533, background(activity).getWidth());
        assertEquals(400, background(activity).getHeight());
        TestApp.awaitRender(activity);
        // The Geo frame's photo window runs from 530,92 to 1280,545.
        assertTrue(isRed(activity.createdBitmap.getPixel(600, 300)));
        assertFalse(isRed(activity.createdBitmap.getPixel(1200, 300)));
    }

    @Test
    @Config(shadows = DecodingMediaStore.class)
    public void aPickWithNoFilePathIsReadFromTheGallery() throws IOException {
        MainActivity activity = TestApp.launch();
        pick(activity, 1200, 900, false);
        assertEquals(533, background(activity).getWidth());
    }

    @Test
    @Config(shadows = DecodingMediaStore.class)
    public void cameraWritesToTheProvidedFileAndItIsReadBack() throws IOException {
        ActivityController<MainActivity> screen = TestApp.start();
        MainActivity activity = screen.get();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        // The filter makes the capture intent resolve to this fake camera, so the app can start
        // it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);

        TestApp.press(activity, "Camera");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write into the app's own FileProvider.
        assertEquals("com.fenvitec.youthiarealnewscreator.provider", output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture(800, 600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen is recreated, as on rotation, while the camera app is open.
        screen.recreate();
        // The result carries no data; the new instance reads the picture from the output uri asked
        // for before the recreation.
        shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, null);
        // 800 x 400/600 = 533.3, cut to 533, as for the gallery photo.
        assertEquals(533, background(screen.get()).getWidth());
        assertEquals(400, background(screen.get()).getHeight());
    }

    @Test
    public void eachRotateTurnsThePhotoAQuarter() throws IOException {
        MainActivity activity = TestApp.launch();
        TestApp.press(activity, "Rotate");
        pick(activity, 600, 400, true);
        TestApp.awaitRender(activity);
        // The press made before any photo leaves the picked photo unturned, as its red half is
        // still on the left.
        assertTrue(isRed(activity.createdBitmap.getPixel(600, 300)));

        // Turned clockwise, the red left half is on top.
        TestApp.press(activity, "Rotate");
        TestApp.awaitRender(activity);
        assertTrue(isRed(activity.createdBitmap.getPixel(900, 120)));
        assertFalse(isRed(activity.createdBitmap.getPixel(900, 520)));

        TestApp.press(activity, "Rotate");
        TestApp.awaitRender(activity);
        // A second quarter turn puts the red half on the right.
        assertTrue(isRed(activity.createdBitmap.getPixel(1200, 300)));
    }

    @Test
    public void aCancelledPickChangesNothing() {
        MainActivity activity = TestApp.launch();
        TestApp.press(activity, "Photo");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        // No photo was ever kept, so the buffer stays null.
        assertNull(activity.backImageBuffer);
    }
}
