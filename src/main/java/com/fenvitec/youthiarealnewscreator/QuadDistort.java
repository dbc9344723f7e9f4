/*
 * Warps a bitmap so its four corners land on four given points, using a perspective matrix from
 * setPolyToPoly, and returns the result on a new transparent bitmap.
 */
package com.fenvitec.youthiarealnewscreator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

class QuadDistort {
    public static Bitmap Distort(Bitmap bmp,PointF topLeft,PointF topRight,PointF bottomLeft,PointF bottomRight)
    {
        // The canvas reaches the rightmost right corner and the lowest bottom corner plus one
        // pixel, so each target point keeps its coordinates; right x values of 613 and 678 give a
        // width of 679.
        Bitmap dst = Bitmap.createBitmap((int)(Math.max(topRight.x,bottomRight.x)) + 1,(int)(Math.max(bottomLeft.y,bottomRight.y)) + 1,Bitmap.Config.ARGB_8888);
        Matrix localMatrix = new Matrix();
        float[] localSources = new float[]{
                0,0,
                bmp.getWidth(),0,
                0,bmp.getHeight(),
                bmp.getWidth(),bmp.getHeight(),
        };

        float[] localTarget = new float[]{
                topLeft.x,topLeft.y,
                topRight.x,topRight.y,
                bottomLeft.x,bottomLeft.y,
                bottomRight.x,bottomRight.y
        };
        localMatrix.setPolyToPoly(localSources,0,localTarget,0,localSources.length / 2);
        Canvas c = new Canvas(dst);
        c.drawBitmap(bmp,localMatrix,null);
        return dst;
    }
}
