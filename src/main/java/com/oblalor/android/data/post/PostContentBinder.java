package com.oblalor.android.data.post;

import java.util.Vector;

/**
 * A view that shows a post's detail: bind gives it the post and its content rows, render draws them.
 */
public interface PostContentBinder {
    public void bind(GJMessagePost post, Vector items);

    public void render();
}
