/*
 * Image getter for Html text that treats each image source as a drawable resource id and returns
 * that bitmap with extra bottom space appended.
 */
package com.oblalor.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class DrawableImageGetter implements Html.ImageGetter {
    final PostContentScrollView view;

    DrawableImageGetter(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // The source must be a decimal integer; anything else throws NumberFormatException.
        int resId = Integer.parseInt(source);
        Resources resources = this.view.getResources();
        Bitmap bitmap = PostContentScrollView.appendBottomSpace(
                BitmapFactory
                        .decodeResource(resources, resId));
        BitmapDrawable drawable = new BitmapDrawable(
                resources, bitmap);
        // Without bounds the drawable has an empty rectangle and would not show, so it takes its
        // intrinsic size.
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
