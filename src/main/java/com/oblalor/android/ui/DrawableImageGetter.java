package com.oblalor.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class DrawableImageGetter implements Html.ImageGetter {
    final PostContentScrollView view;

    DrawableImageGetter(PostContentScrollView paramPostContentScrollView) {
        this.view = paramPostContentScrollView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // The source must be a decimal resource id; anything else throws NumberFormatException.
        int resId = Integer.parseInt(source);
        Resources localResources = this.view.getResources();
        Bitmap localBitmap = PostContentScrollView.appendBottomSpace(
                BitmapFactory
                        .decodeResource(localResources, resId));
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(
                localResources, localBitmap);
        // Html needs explicit bounds to draw the image. The intrinsic size here already includes
        // the added bottom space.
        localBitmapDrawable.setBounds(0, 0,
                localBitmapDrawable.getIntrinsicWidth(),
                localBitmapDrawable.getIntrinsicHeight());
        return localBitmapDrawable;
    }
}
