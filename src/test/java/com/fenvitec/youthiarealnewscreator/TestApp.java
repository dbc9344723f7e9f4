/*
 * Gives the tests launches that match the phone and waits that match its threads: start resets the
 * storage and FileProvider state left by earlier tests, builds and shows the activity, then waits
 * for its first preview; awaitRender and idle pump the main looper while the render thread works;
 * press and preview reach the screen as a user would.
 */
package com.fenvitec.youthiarealnewscreator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Test helper: launches MainActivity as the phone would, and runs the main looper the way the
 * phone's UI thread does while the activity's render thread works.
 */
class TestApp {

    static MainActivity launch() {
        return start().get();
    }

    /** Launches as launch() does, and hands back the controller that can recreate the screen. */
    static ActivityController<MainActivity> start() {
        // A phone's external storage holds its Pictures folder; Robolectric keeps the two apart.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // Each test is a new app process, but the sandbox keeps FileProvider's roots from the last.
        try {
            // FileProvider's static cache of path roots, cleared so this launch's roots are read
            // fresh.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() runs create, start and resume, and makes the window visible.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns only after the first preview is in.
        awaitRender(screen.get());
        return screen;
    }

    /** The launch after the first: ads are on, and the store review is armed. */
    static MainActivity secondLaunch() {
        launch();
        return launch();
    }

    /**
     * Waits until the render thread has put a new preview into testIV and has stayed quiet for a
     * while after it: no change pending, no render under way (render() shows the progress bar).
     */
    static Bitmap awaitRender(MainActivity activity) {
        ImageView preview = activity.findViewById(R.id.testIV);
        View progress = activity.findViewById(R.id.progressBar1);
        // Only a different drawable object counts as a new preview, so a call that no render
        // follows waits the full minute and fails.
        Drawable before = preview.getDrawable();
        Drawable shown = before;
        long end = System.currentTimeMillis() + 60000;
        long quietSince = 0;
        while (System.currentTimeMillis() < end) {
            idle(5);
            boolean quiet = !activity.hasUIChanges && progress.getVisibility() == View.GONE;
            // Any busy moment or new drawable restarts the 200 ms quiet count.
            if (!quiet || preview.getDrawable() != shown) {
                shown = preview.getDrawable();
                quietSince = System.currentTimeMillis();
            } else if (shown != before && System.currentTimeMillis() - quietSince > 200) {
                return preview(activity);
            }
        }
        // After 60 seconds without that, the test fails.
        throw new AssertionError("the preview was not rendered");
    }

    static void idle(long millis) {
        // Runs every task now due on the main looper, then sleeps so the render thread gets time.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the button that shows this word, as the user would. */
    static void press(MainActivity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing the word, ignoring case; the first match is
        // clicked, and no match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static Bitmap preview(MainActivity activity) {
        // Assumes testIV holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.testIV)).getDrawable()).getBitmap();
    }
}
