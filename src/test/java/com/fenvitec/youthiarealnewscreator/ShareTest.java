/*
 * Checks the Share button: the saved JPEG and the chooser that hands it on through the app's
 * FileProvider, the one-time store review prompt on the second launch, and the toast shown when no
 * store app can open.
 */
package com.fenvitec.youthiarealnewscreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSavesTheLastImageAndHandsItToTheChooser() throws IOException {
        MainActivity activity = TestApp.launch();
        // Drops activities started during launch, so the next started one is the chooser.
        shadowOf(activity).clearNextStartedActivities();
        TestApp.press(activity, "Share");

        // TestApp points external storage at the parent of Pictures, so the save lands here.
        File saved = new File(Environment.getExternalStorageDirectory(), "saved_images/Image-test.jpg");
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.createdBitmap.getWidth(), jpeg.getWidth());
        assertEquals(activity.createdBitmap.getHeight(), jpeg.getHeight());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the image as EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenvitec.youthiarealnewscreator.provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // Reading the shared uri yields the same saved image.
            assertEquals(jpeg.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void reviewIsAskedOnTheFirstShareOfTheSecondLaunchOnly() {
        TestApp.press(TestApp.launch(), "Share");
        // The first launch never asks for a review.
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity second = TestApp.launch();
        TestApp.press(second, "Share");
        // Drops the chooser this share started, so the next activity is the one the prompt opens.
        shadowOf(second).clearNextStartedActivities();
        clickWhyNot();
        Intent market = shadowOf(second).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.fenvitec.youthiarealnewscreator"), market.getData());

        ShadowDialog.reset();
        TestApp.press(second, "Share");
        // Once it has been shown, the prompt does not come back on later shares.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoStoreAppTheReviewShowsAToast() {
        MainActivity second = TestApp.secondLaunch();
        TestApp.press(second, "Share");
        // From here, starting an activity that nothing resolves throws, as on a phone with no
        // store app, and the app answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickWhyNot();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Accepts the review prompt, which must be showing, and lets the posted work run.
     */
    private static void clickWhyNot() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
    }
}
