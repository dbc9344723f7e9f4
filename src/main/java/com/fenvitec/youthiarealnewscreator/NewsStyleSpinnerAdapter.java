/*
 * Adapts a list of style items for a Spinner. The closed spinner shows only an item's text, while
 * each dropdown row shows a thumbnail and text. Filling the thumbnail is left to an optional
 * SetImageUpdatePointHandler, which gets the row position and its ImageView each time a dropdown
 * row is bound.
 */
package com.fenvitec.youthiarealnewscreator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NewsStyleSpinnerAdapter extends ArrayAdapter<NewsStyleThumbnailSpinnerItem> {

    SetImageUpdatePointHandler getImageListener;
    public NewsStyleSpinnerAdapter(@NonNull Context context, ArrayList<NewsStyleThumbnailSpinnerItem> arr) {
        // Resource 0 is passed because both views are inflated in this class from its own layouts.
        super(context, 0, arr);
    }
    public void setGetImageListener(SetImageUpdatePointHandler getImageListener)
    {
        this.getImageListener=getImageListener;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is overwritten.
        if(convertView==null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_style_spinner_shown_item, parent, false);

        NewsStyleThumbnailSpinnerItem item=getItem(position);
        TextView txt=convertView.findViewById(R.id.news_style_shown_item_textview);
        if(item!=null)
        {
            txt.setText(item.getText());
        }
        return convertView;
    }
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(convertView==null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_style_spinner_dropdown_item, parent, false);
        NewsStyleThumbnailSpinnerItem item=getItem(position);
        ImageView img=convertView.findViewById(R.id.news_style_dropdown_item_imageview);
        TextView txt=convertView.findViewById(R.id.news_style_dropdown_item_textview);
        if(item!=null)
        {
            item.getImage();
            // Rows are recycled, so the listener is called on every bind with the current
            // ImageView; without a listener the thumbnail keeps whatever the row last showed, or
            // its layout default.
            if(getImageListener!=null)
                getImageListener.UpdateImageTarget(position,img);
            txt.setText(item.getText());
        }
        return convertView;
    }
}
