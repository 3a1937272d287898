/*
 * Supplies drawables for images in Html-rendered text, where each image source is a resource id
 * written as a decimal string.
 */
package com.oblalor.android.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.oblalor.android.DrawableIds;

final class HtmlImageGetter implements Html.ImageGetter {
    final PostDetailView parent;

    HtmlImageGetter(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // A source that is not a decimal integer makes parseInt throw NumberFormatException.
        int resId = Integer.parseInt(source);
        // 该图片单独缓存，其余图片共用一个Drawable
        if (resId == DrawableIds.fallbackIcon) {
            if (parent.fallbackDrawable == null) {
                parent.fallbackDrawable = parent.getBorderedDrawable(resId);
            }
            return parent.fallbackDrawable;
        } else {
            // Built lazily from the first non-fallback id seen, then returned for every later
            // non-fallback id, whatever its value.
            if (parent.placeholder == null) {
                parent.placeholder = parent.getBorderedDrawable(resId);
            }
            return parent.placeholder;
        }
    }
}
