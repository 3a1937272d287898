package com.oblalor.android.details.listeners;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.oblalor.android.DrawableIds;

/**
 * Supplies drawables for Html image tags whose source is an integer drawable id.
 */
final class DetailImageGetter implements Html.ImageGetter {
    final PostDetailRenderer host;

    DetailImageGetter(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = null;
        // The source must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        final int drawableId = Integer.parseInt(source);
        if (drawableId == DrawableIds.HIGHLIGHT_ICON) {
            if (this.host.highlightIconDrawable == null) {
                this.host.highlightIconDrawable = this.host.createIconDrawable(drawableId);
            }

            drawable = this.host.highlightIconDrawable;
        } else {
            // every other id shares one cached drawable
            if (this.host.defaultIconDrawable == null) {
                // The first non-highlight id seen builds the cached drawable, and later different
                // ids reuse it.
                this.host.defaultIconDrawable = this.host.createIconDrawable(drawableId);
            }

            drawable = this.host.defaultIconDrawable;
        }

        return drawable;
    }
}
