/*
 * Html image getter for EstateDetailView. It reads each image source as a drawable resource id and
 * returns that resource image drawn onto a taller ARGB bitmap.
 */
package com.oblalor.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.oblalor.android.lib.util.DensityUtil2;

final class ScaledImageGetter implements Html.ImageGetter
{
    final EstateDetailView owner;

    ScaledImageGetter(EstateDetailView estatedetailview)
    {
        owner = estatedetailview;
    }

    public final Drawable getDrawable(String s)
    {
        // The source must be a decimal integer resource id; any other string throws
        // NumberFormatException.
        int i = Integer.parseInt(s);
        Resources resources = owner.activity.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, i);
        // The target bitmap is 5dp taller than the resource image
        Bitmap padded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + DensityUtil2.dipToPx(5F), Bitmap.Config.ARGB_8888);
        (new Canvas(padded)).drawBitmap(bitmap, new Rect(0, 0, padded.getWidth(), padded.getHeight()), new Rect(0, 0, padded.getWidth(), padded.getHeight()), null);
        BitmapDrawable drawable = new BitmapDrawable(resources, padded);
        // The bounds are set to the drawable's intrinsic size, so Html lays the image out at its
        // own width and its padded height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
