package com.oblalor.android.data.post;

/**
 * One text slot of a post's list row; colorType 1 marks a price, visible whether the slot shows.
 */
public class PostListItem {
    public String value;
    public int colorType;
    public boolean visible = true;

    public PostListItem(String value, int colorType) {
        this.value = value;
        this.colorType = colorType;
    }
}
