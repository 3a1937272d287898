/*
 * Contract for rendering one post in a list: check whether a recycled view fits, create a view
 * otherwise, bind the post to it, and prefetch ahead of display.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.post.GJMessagePost;

public interface PostItemRenderer {

    boolean canReuseView(GJMessagePost post, View view);

    View createView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater);

    void bindView2(View view, GJMessagePost post);

    void prefetch(GJMessagePost post);
}
