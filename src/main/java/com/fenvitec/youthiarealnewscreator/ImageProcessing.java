/*
 * Builds finished news images. Each frame method loads a frame graphic from the app resources,
 * draws the user's photo (if any) into a window, lays the frame over it, and then adds text.
 * GetTextImage renders text into a tightly cropped transparent bitmap with a font loaded from the
 * assets. Headings are then warped by QuadDistort onto a four-cornered area of the frame, while
 * sub-headings are placed flat, mostly right-aligned to a fixed x. All drawing goes through
 * Graphics, and each frame method returns a new ARGB_8888 bitmap the size of its frame graphic.
 */
package com.fenvitec.youthiarealnewscreator;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

public class ImageProcessing
{
    /**
     * Returns a transparent bitmap of the text in colour c. For single-line text, height only sets
     * the font size, so the result is as tall as the text's ink rather than height pixels.
     */
    public static Bitmap GetTextImage(String text,int height,int c,AssetManager am)
    {
        Bitmap[] Images;
        String[] parts;
        // Empty or blank text (spaces, line breaks) has no ink, so it gives a transparent strip one
        // pixel wide, since a bitmap cannot have zero width.
        if("".equals(text.trim())) {
            return Bitmap.createBitmap(1, height, Bitmap.Config.ARGB_8888);
        }
        // Carriage returns are dropped so that CRLF input splits into lines the same way as LF
        // input.
        text=text.replace("\r","");
        if(text.contains("\n"))
        {
            // Render each line separately and stack them centred
            parts=text.split("\n");
            // split drops trailing empty strings, so "a\n" yields one line using the full height,
            // while an empty middle line becomes a one-pixel blank strip through the check above.
            Images=new Bitmap[parts.length];
            int w=0;
            for(int i=0;i<Images.length;i++)
            {
                // Each line gets an equal share of the height by integer division: a height of 400
                // with three lines gives 133 per line, so each line's font size is (40*133)/60 =
                // 88.
                Images[i]=GetTextImage(parts[i],height/parts.length,c,am);
                if(w<Images[i].getWidth())
                    w=Images[i].getWidth();
            }
            // The result is as wide as the widest line and exactly height tall; narrower lines are
            // centred horizontally in it.
            Bitmap dst=Bitmap.createBitmap(w,height,Bitmap.Config.ARGB_8888);
            Graphics g=Graphics.FromImage(dst);
            for(int i=0;i<Images.length;i++)
            {
                // Line i starts at the top of its slot, i*height/parts.length, e.g. 0, 133 and 266
                // for three lines in 400; a line shorter than its slot leaves transparent space
                // below it.
                g.DrawImageUnscaled(Images[i],(w/2)-(Images[i].getWidth()/2),(i*height)/parts.length);
            }
            return dst;
        }
        else
        {
            // The typeface is loaded from the assets on every call, including once per line of
            // multi-line text.
            Typeface typeface = Typeface.createFromAsset(am, "fonts/Mehr Nastaliq Web version 1.0 beta.ttf");
            Paint p = new Paint();
            p.setTypeface(typeface);
            p.setColor(c);
            // Text size is two thirds of height with integer division, e.g. a height of 100 gives
            // 66 and a height of 35 gives 23.
            p.setTextSize((40 * height) / 60);
            Rect r = new Rect();
            p.getTextBounds(text, 0, text.length(), r);
            // The bitmap matches the measured ink bounds; drawing at -r.left,-r.top moves the
            // bounds' top-left corner to 0,0, because drawText places the baseline and r.top is
            // measured from it.
            Bitmap dst = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
            Canvas c2 = new Canvas(dst);
            c2.drawText(text, -r.left, -r.top, p);
            return dst;
        }
    }

    /**
     * Decodes a raw resource into a bitmap. The stream is closed afterwards and a failure to close
     * is ignored, so whatever decodeStream produced (null if decoding failed) is still returned.
     */
    public static Bitmap BitmapFromFile(Resources res,int id)
    {
        InputStream in = res.openRawResource(id);
        Bitmap bmp= BitmapFactory.decodeStream(in);
        try { in.close(); } catch (IOException e) {}
        return bmp;
    }

    public static Bitmap Frame_GeoNewsBreaking(String heading, String subHeading, Bitmap inputImage, Resources res,AssetManager am)
    {
        // The frame graphic fixes the output size; the photo window and text corners below are
        // pixel positions within it.
        Bitmap bmp=BitmapFromFile(res,R.drawable.geo_news_breaking);
        Bitmap dst=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),Bitmap.Config.ARGB_8888);
        Graphics g=Graphics.FromImage(dst);

        if(inputImage!=null)
        {
            // The photo is drawn first and stretched to the window whatever its aspect ratio, so
            // the frame drawn next covers it except where the frame is transparent.
            g.DrawImage(inputImage,530,92,751,453);
        }
        // The frame is stretched to 1280x720, while dst has the frame graphic's own size.
        g.DrawImage(bmp,0,0,1280,720);
        if(!"".equals(heading)) {
            // The heading is rendered up to 400 pixels tall, then squeezed by Distort into the
            // frame's slanted text area.
            Bitmap bmpText = GetTextImage(heading, 400, 0xFFFFFFFF, am);
            bmpText = QuadDistort.Distort(bmpText, new PointF(134, 177), new PointF(613, 170), new PointF(161, 455), new PointF(678, 419));
            // Distort returns a bitmap whose pixel coordinates are frame coordinates, so it is
            // drawn at 0,0.
            g.DrawImageUnscaled(bmpText, 0, 0);
        }
        return dst;
    }

    public static Bitmap Frame_92NewsBreakingNews(String heading, String subHeading, Bitmap inputImage, Resources res, AssetManager am)
    {
        Bitmap bmp=BitmapFromFile(res,R.drawable._92newsbreaking);
        Bitmap dst=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),Bitmap.Config.ARGB_8888);
        Graphics g=Graphics.FromImage(dst);

        if(inputImage!=null)
        {
            g.DrawImage(inputImage,591,117,628,390);
        }
        g.DrawImage(bmp,0,0,1280,720);
        // Heading and subHeading are compared with "" without trimming, so a blank string still
        // reaches GetTextImage, which returns a one-pixel strip.
        if(!"".equals(heading)) {
            Bitmap bmpText = GetTextImage(heading, 400, 0xFFFFFFFF, am);
            bmpText = QuadDistort.Distort(bmpText, new PointF(162, 183), new PointF(552, 224), new PointF(163, 436), new PointF(570, 432));
            g.DrawImageUnscaled(bmpText, 0, 0);
        }
        if(!"".equals(subHeading))
        {
            Bitmap bmpText = GetTextImage(subHeading, 120, 0xFFFFFFFF, am);
            // Right-aligns the sub-heading so its right edge sits at x 1073; longer text reaches
            // further left.
            g.DrawImageUnscaled(bmpText, ( 1073 - bmpText.getWidth()), 547);
        }
        return dst;
    }

    public static Bitmap Frame_AryNewsBreakingNews(String heading, String subHeading, Bitmap inputImage, Resources res, AssetManager am)
    {
        Bitmap bmp=BitmapFromFile(res,R.drawable.ary_news_breaking);
        Bitmap dst=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),Bitmap.Config.ARGB_8888);
        Graphics g=Graphics.FromImage(dst);

        if(inputImage!=null)
        {
            g.DrawImage(inputImage,0,90,767,530);
        }
        g.DrawImage(bmp,0,0,1280,720);
        if(!"".equals(heading)) {
            Bitmap bmpText = GetTextImage(heading, 400, 0xFFFFFFFF, am);
            bmpText = QuadDistort.Distort(bmpText, new PointF(608, 251), new PointF(1242, 196), new PointF(606, 470), new PointF(1250, 467));
            g.DrawImageUnscaled(bmpText, 0, 0);
        }
        if(!"".equals(subHeading))
        {
            Bitmap bmpText = GetTextImage(subHeading, 100, 0xFFFFFFFF, am);
            g.DrawImageUnscaled(bmpText, ( 1043 - bmpText.getWidth()), 617);
        }
        return dst;
    }

    public static Bitmap Frame_SamaaNewsBreakingNews(String heading, String subHeading, Bitmap inputImage, Resources res, AssetManager am) {
        Bitmap bmp=BitmapFromFile(res,R.drawable.samaa_breaking);
        Bitmap dst=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),Bitmap.Config.ARGB_8888);
        Graphics g=Graphics.FromImage(dst);

        if(inputImage!=null)
        {
            g.DrawImage(inputImage,431,0,540,495);
        }
        // Here the frame is drawn at its own size, not at a fixed 1280x720.
        g.DrawImage(bmp,0,0,bmp.getWidth(),bmp.getHeight());
        if(!"".equals(heading)) {
            Bitmap bmpText = GetTextImage(heading, 400, 0xFFFFFFFF, am);
            bmpText=QuadDistort.Distort(bmpText,new PointF(76,150),new PointF(486,147),new PointF(62,318),new PointF(502,317));
            g.DrawImageUnscaled(bmpText, 0, 0);
        }
        if(!"".equals(subHeading))
        {
            Bitmap bmpText = GetTextImage(subHeading, 100, 0xFFFFFFFF, am);
            g.DrawImageUnscaled(bmpText, ( 1043 - bmpText.getWidth()), 617);
        }
        return dst;
    }

    /**
     * There is no photo window: only the frame graphic and a warped heading are drawn.
     */
    public static Bitmap Frame_SamaaNewsFlasher(String heading, Resources res, AssetManager am) {
        Bitmap bmp=BitmapFromFile(res,R.drawable.samaa_flash);
        Bitmap dst=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),Bitmap.Config.ARGB_8888);
        Graphics g=Graphics.FromImage(dst);
        g.DrawImage(bmp,0,0,bmp.getWidth(),bmp.getHeight());
        if(!"".equals(heading)) {
            Bitmap bmpText = GetTextImage(heading, 400, 0xFFFFFFFF, am);
            bmpText=QuadDistort.Distort(bmpText,new PointF(142,158),new PointF(537,170),new PointF(136,395),new PointF(545,377));
            g.DrawImageUnscaled(bmpText,0,0);
        }
        return dst;
    }

    public static Bitmap Frame_JirgaSaleemSafi(String heading, String subHeading, Bitmap inputImage, Resources res, AssetManager am)
    {
        Bitmap bmp=BitmapFromFile(res,R.drawable.saleem_safi);
        Bitmap dst=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),Bitmap.Config.ARGB_8888);
        Graphics g=Graphics.FromImage(dst);

        if(inputImage!=null)
        {
            g.DrawImage(inputImage,28,55,275,190);
        }
        g.DrawImage(bmp,0,0,bmp.getWidth(),bmp.getHeight());
        if(!"".equals(heading)) {
            Bitmap bmpText = GetTextImage(heading, 80, 0xFFFFFFFF, am);
            // The heading stays flat here and is centred on x 240: a text image 200 pixels wide
            // starts at 140.
            g.DrawImageUnscaled(bmpText,240-(bmpText.getWidth()/2), 255);
        }
        if(!"".equals(subHeading))
        {
            Bitmap bmpText = GetTextImage(subHeading, 35, 0xFFFFFFFF, am);
            // The sub-heading is right-aligned to x 572 near the top of the frame.
            g.DrawImageUnscaled(bmpText, ( 572 - bmpText.getWidth()), 15);
        }
        return dst;
    }
}
