/*
 * Checks two image helpers by their exact output sizes: GetTextImage, which crops text lines to
 * their ink and stacks them in the requested height, and QuadDistort.Distort, whose output spans
 * from the origin to its farthest corners.
 */
package com.fenvitec.youthiarealnewscreator;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {

    @Test
    public void textImageIsCroppedToItsLinesAndStacksThemInTheGivenHeight() {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // With no text there is no ink, so the width falls to 1 while the height stays as given.
        Bitmap empty = ImageProcessing.GetTextImage("", 50, 0xFFFFFFFF, assets);
        assertEquals(1, empty.getWidth());
        assertEquals(50, empty.getHeight());

        String shortLine = "\u062e\u0628\u0631";
        String longLine = "\u0645\u0646 \u067e\u0633\u0646\u062f \u062e\u0628\u0631";
        Bitmap longImage = ImageProcessing.GetTextImage(longLine, 50, 0xFFFFFFFF, assets);
        Bitmap lines = ImageProcessing.GetTextImage(shortLine + "\r\n" + longLine, 100, 0xFFFFFFFF, assets);
        assertEquals(100, lines.getHeight());
        // Cropping makes the widest line set the width, so the two lines together are as wide as
        // the long one alone.
        assertEquals(longImage.getWidth(), lines.getWidth());
        // A blank line has no ink, and takes its share of the height empty.
        Bitmap blankLine = ImageProcessing.GetTextImage(shortLine + "\n \n" + longLine, 150, 0xFFFFFFFF, assets);
        assertEquals(longImage.getWidth(), blankLine.getWidth());
    }

    @Test
    public void distortedImageReachesItsRightmostAndLowestCorners() {
        Bitmap text = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Bitmap warped = QuadDistort.Distort(text, new PointF(134, 177), new PointF(613, 170), new PointF(161, 455), new PointF(678, 419));
        // 678 + 1 and 455 + 1: the largest corner x and y, each plus one, both from the
        // lower-right corner.
        assertEquals(679, warped.getWidth());
        assertEquals(456, warped.getHeight());
    }
}
