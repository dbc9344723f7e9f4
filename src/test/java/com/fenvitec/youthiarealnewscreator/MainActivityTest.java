/*
 * Checks MainActivity's screen through Robolectric: the defaults and permission request shown at
 * launch, the launch counter and review flag kept across launches, the fitted preview and its
 * re-render on edits, the frame each of the six styles draws, and the spinner's rendered, cached
 * thumbnails. Most tests read activity.createdBitmap or the preview after TestApp.awaitRender, so
 * they always see a finished render.
 */
package com.fenvitec.youthiarealnewscreator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Dark red sampled from the Geo frame's top corners in the preview.
     */
    private static final int GEO_RED = 0xFF8B0000;

    @Test
    public void launchShowsTheScreenAndCountsLaunches() {
        MainActivity activity = TestApp.launch();
        EditText heading = activity.findViewById(R.id.headingET);
        EditText subHeading = activity.findViewById(R.id.subHeadingET);
        // The default heading holds three lines.
        assertEquals(3, heading.getText().toString().split("\n").length);
        assertTrue(subHeading.getText().toString().startsWith("\u067e\u0627\u06a9\u0633\u062a\u0627\u0646\u06cc"));
        assertNotSame(Typeface.DEFAULT, heading.getTypeface());
        assertEquals(6, ((Spinner) activity.findViewById(R.id.styleS)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // AdsMode counts launches in the activity's private preferences; the first launch also
        // leaves the news ad-free.
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("AdsMode", 0));
        assertTrue(activity.skipAdsForThisNews);

        MainActivity second = TestApp.launch();
        assertEquals(2, second.getPreferences(Context.MODE_PRIVATE).getInt("AdsMode", 0));
        // The second launch arms the store review and turns ads on.
        assertTrue(second.promtToLikeOnPlayStore);
        assertFalse(second.skipAdsForThisNews);

        // Denied once, the permission is asked for again on the next launch.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity third = TestApp.launch();
        // The third launch leaves the review unarmed while asking for the permission again.
        assertFalse(third.promtToLikeOnPlayStore);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(third).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void previewFitsTheFrameToItsWidthAndFollowsEdits() throws InterruptedException {
        ActivityController<MainActivity> screen = TestApp.start();
        MainActivity activity = screen.get();
        ImageView view = activity.findViewById(R.id.testIV);
        Bitmap first = TestApp.preview(activity);
        assertEquals(view.getWidth(), first.getWidth());
        assertEquals(view.getHeight(), first.getHeight());
        // The 1280x720 Geo frame is scaled to the width and centred in the height; its photo
        // window, empty here, starts at 92 of 720 on the right.
        int width = view.getWidth();
        // Frame height is 720 scaled by width/1280, centred: a 480-wide view gives a 270-high
        // frame, so top is half of the view height less 270.
        int top = (view.getHeight() - (int) (720 * (double) width / 1280)) / 2;
        assertEquals(GEO_RED, first.getPixel(2, top + 2));
        assertEquals(GEO_RED, first.getPixel(width - 2, top + 2));
        // Row 120 of the 720-high frame, scaled, lies inside the empty photo window, which stays
        // transparent.
        assertEquals(0, first.getPixel(width - 2, top + 120 * width / 1280));

        ((EditText) activity.findViewById(R.id.headingET)).setText("\u0646\u0626\u06cc \u062e\u0628\u0631");
        // The heading edit must produce a different preview from the launch one.
        Bitmap edited = TestApp.awaitRender(activity);
        assertFalse(first.sameAs(edited));
        ((EditText) activity.findViewById(R.id.subHeadingET)).setText("\u062e\u0628\u0631");
        TestApp.awaitRender(activity);

        // Recreated, as on rotation, the screen ends the old instance's render thread.
        screen.recreate();
        // Waits up to five seconds for the old instance's render thread to end.
        activity.renderThread.join(5000);
        assertFalse(activity.renderThread.isAlive());
    }

    @Test
    public void eachStyleRendersItsOwnFrameWithTheHeading() {
        MainActivity activity = TestApp.launch();
        Spinner styles = activity.findViewById(R.id.styleS);
        // Width and height of each style's frame, in spinner order; style 0 is already rendered by
        // the launch.
        int[][] sizes = {{1280, 720}, {1280, 720}, {1280, 720}, {1280, 720}, {640, 480}, {600, 340}};
        Bitmap[] frames = new Bitmap[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            if (i > 0) {
                styles.setSelection(i);
                TestApp.awaitRender(activity);
            }
            frames[i] = activity.createdBitmap;
            assertEquals(sizes[i][0], frames[i].getWidth());
            assertEquals(sizes[i][1], frames[i].getHeight());
            // More than 50 sampled pure-white pixels stands for the heading drawn in white.
            assertTrue("style " + i + " draws the heading", whitePixels(frames[i]) > 50);
            // Each style's frame must differ from every earlier one.
            for (int j = 0; j < i; j++) assertFalse(frames[i].sameAs(frames[j]));
        }
    }

    @Test
    public void spinnerRowsShowTheirStyleRenderedAndCachedUntilAnInputChanges() {
        MainActivity activity = TestApp.launch();
        Spinner styles = activity.findViewById(R.id.styleS);
        styles.setSelection(2);
        TestApp.awaitRender(activity);
        String ary = activity.newsStyleSpinnerArrayList.get(2).getText();
        // The closed spinner shows the selected style's name as text.
        assertEquals(ary, ((TextView) styles.getSelectedView()).getText().toString());

        SpinnerAdapter adapter = styles.getAdapter();
        View row = adapter.getDropDownView(4, null, styles);
        assertEquals(activity.newsStyleSpinnerArrayList.get(4).getText(),
                ((TextView) row.findViewById(R.id.news_style_dropdown_item_textview)).getText().toString());
        Bitmap thumbnail = thumbnail(row);
        // Row 4's thumbnail has the 640 width of that style's frame.
        assertEquals(640, thumbnail.getWidth());
        // Handing the same row back with unchanged inputs gives the very same cached bitmap.
        assertSame(thumbnail, thumbnail(adapter.getDropDownView(4, row, styles)));

        ((EditText) activity.findViewById(R.id.headingET)).setText("\u062e\u0628\u0631");
        // A heading change, even with no render awaited, makes the next row request draw a new
        // thumbnail.
        Bitmap fresh = thumbnail(adapter.getDropDownView(4, row, styles));
        assertFalse(thumbnail.sameAs(fresh));
    }

    private static Bitmap thumbnail(View row) {
        ImageView image = row.findViewById(R.id.news_style_dropdown_item_imageview);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Samples every second pixel in both directions, so it counts about a quarter of the white
     * pixels; a 1280x720 frame takes 640x360 samples.
     */
    private static int whitePixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2)
                if (bitmap.getPixel(x, y) == 0xFFFFFFFF) count++;
        return count;
    }
}
