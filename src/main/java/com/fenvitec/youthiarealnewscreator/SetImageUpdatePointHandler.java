/*
 * Callback that receives a list position and the ImageView to fill for it.
 */
package com.fenvitec.youthiarealnewscreator;

import android.widget.ImageView;

public interface SetImageUpdatePointHandler {

    public void UpdateImageTarget(int index,ImageView imageView);
}
