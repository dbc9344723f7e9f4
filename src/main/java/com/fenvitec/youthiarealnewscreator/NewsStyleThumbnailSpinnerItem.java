/*
 * Pairs a style's name with an int image reference for the style spinner; both fields are set only
 * in the constructor, and the getters hand them back unchanged.
 */
package com.fenvitec.youthiarealnewscreator;

/**
 * One news style in the spinner: its name and its template drawable. getText() gives back the very
 * String it was given, because GetFinalImage matches it with ==.
 */
public class NewsStyleThumbnailSpinnerItem {

    private String text;
    private int image;
    public NewsStyleThumbnailSpinnerItem(String text,int image)
    {
        this.text=text;
        this.image=image;
    }
    public String getText()
    {
        return text;
    }
    public int getImage()
    {
        return image;
    }
}
