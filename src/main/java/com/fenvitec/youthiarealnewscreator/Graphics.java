/*
 * Wraps a Canvas around a given bitmap so other bitmaps can be drawn into it, either stretched
 * into a target rectangle or at their own size. The constructor is private, so instances come from
 * FromImage, and every draw writes straight into the wrapped bitmap.
 */
package com.fenvitec.youthiarealnewscreator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

class Graphics {
    Canvas canvas;
    Bitmap bmp;
    Paint paint;

    private Graphics(Bitmap bmp)
    {
        this.bmp=bmp;
        canvas=new Canvas(bmp);
        paint=new Paint();
    }

    public static Graphics FromImage(Bitmap img)
    {
        return new Graphics(img);
    }

    public void DrawImage(Bitmap bmp,int x,int y,int width,int height)
    {
        Matrix mtx = new Matrix();
        float[] localSources = new float[]{
                0,0,
                bmp.getWidth(),0,
                0,bmp.getHeight(),
                bmp.getWidth(),bmp.getHeight(),
        };
        float[] localTarget = new float[localSources.length];
        localTarget[0] = x;
        localTarget[1] = y;
        localTarget[2] = x + width;
        localTarget[3] = y;
        localTarget[4] = x;
        localTarget[5] = y + height;
        localTarget[6] = x + width;
        localTarget[7] = y + height;

        // The four corner pairs map the source rectangle onto the target one, giving plain scale
        // plus shift: a 100x50 bitmap drawn at 10,20 with size 200x100 is scaled by 2 and moved by
        // 10,20.
        mtx.setPolyToPoly(localSources,0,localTarget,0,localSources.length / 2);
        canvas.drawBitmap(bmp,mtx,null);
    }

    public void DrawImageUnscaled(Bitmap bmp,int x,int y)
    {
        DrawImage(bmp,x,y,bmp.getWidth(),bmp.getHeight());
    }
}
