/*
 * Runs MainActivity under Robolectric to check its ad rules: the addWatchDog counter after
 * launches, edits and shares, the rewarded-video offer and its two answers, and the heading drawn
 * while offline. Launches within one test share stored preferences, so a later launch counts as a
 * returning user, and each edit is followed by a wait for the render it causes.
 */
package com.fenvitec.youthiarealnewscreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Drawn in place of the typed heading when the device is offline and the news is not ad-free,
     * as the last test compares.
     */
    private static final String NOTICE =
            "\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc\u060c \u0627\u0646\u0679\u0631\u0646\u06cc\u0679 \u0622\u0646 \u06a9\u06cc\u062c\u06cc\u06d2\r\n\u0627\u0634\u062a\u06c1\u0627\u0631\u0627\u062a \u06a9\u06d2 \u0628\u063a\u06cc\u0631 \u062a\u0648 \u0644\u0648\u06af \r\n\u0622\u0630\u0627\u0646 \u0628\u06be\u06cc \u0646\u0634\u0631 \u0646\u06c1\u06cc\u06ba \u06a9\u0631\u062a\u06d2\u06d4";

    /**
     * Sets the heading and waits until the render it starts has finished.
     */
    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.headingET)).setText(text);
        TestApp.awaitRender(activity);
    }

    /** A share arms the video offer; the render after the next edit shows it. */
    private static void shareAndEdit(MainActivity activity) {
        TestApp.press(activity, "Share");
        type(activity, "\u062e\u0628\u0631");
    }

    /**
     * The latest dialog must be showing; after the click the main looper runs once, so the click's
     * posted work is done before the caller asserts.
     */
    private static void answerOffer(int button) {
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(button).performClick();
        TestApp.idle(0);
    }

    @Test
    public void firstLaunchIsAdFreeAndLaterOnesShowTheInterstitial() {
        MainActivity first = TestApp.launch();
        type(first, "\u062e\u0628\u0631");
        // Held at 20: no interstitial took its 20 off.
        assertEquals(20, first.addWatchDog);

        MainActivity second = TestApp.launch();
        // The style selection's 30, less the 20 of the one interstitial shown.
        assertEquals(10, second.addWatchDog);
    }

    @Test
    public void finishingTheOfferedVideoMakesTheNewsAdFree() {
        MainActivity activity = TestApp.secondLaunch();
        shareAndEdit(activity);
        // The offer takes its 20 off, as an interstitial does: 10 + 40 for the share + 1 - 20.
        assertEquals(31, activity.addWatchDog);
        // Accepting plays the stub's rewarded video, which completes at once and grants the
        // reward.
        answerOffer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.skipAdsForThisNews);
    }

    @Test
    public void declinedOfferStaysAwayUntilTheNextShare() {
        MainActivity activity = TestApp.secondLaunch();
        shareAndEdit(activity);
        answerOffer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.skipAdsForThisNews);

        // Clearing the record means only a dialog opened after this point can make getLatestDialog
        // non-null.
        ShadowDialog.reset();
        type(activity, "\u0646\u0626\u06cc");
        assertNull(ShadowDialog.getLatestDialog());
        shareAndEdit(activity);
        answerOffer(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void offlineTheHeadingIsTheNoticeUnlessTheNewsIsAdFree() {
        MainActivity first = TestApp.launch();
        goOffline(first);
        type(first, "\u062e\u0628\u0631");
        // The first launch is ad-free, so even offline the typed heading is drawn.
        assertTrue(frame92("\u062e\u0628\u0631", first).sameAs(first.createdBitmap));

        MainActivity second = TestApp.launch();
        goOffline(second);
        type(second, "\u062e\u0628\u0631");
        assertTrue(frame92(NOTICE, second).sameAs(second.createdBitmap));
    }

    /**
     * Drops the network and switches to style 1, whose frame frame92 rebuilds for comparison, then
     * waits for that render.
     */
    private static void goOffline(MainActivity activity) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((Spinner) activity.findViewById(R.id.styleS)).setSelection(1);
        TestApp.awaitRender(activity);
    }

    /**
     * Builds the expected frame from the given heading and the screen's current subheading with no
     * photo, matching a render made before any picture is picked.
     */
    private static Bitmap frame92(String heading, MainActivity activity) {
        String subHeading = ((EditText) activity.findViewById(R.id.subHeadingET)).getText().toString();
        return ImageProcessing.Frame_92NewsBreakingNews(heading, subHeading, null, activity.getResources(), activity.getAssets());
    }
}
