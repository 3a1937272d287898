/*
 * Supplies drawables for Html image tags whose source is a numeric drawable id. Results are cached
 * lazily on the host renderer so repeated tags reuse one instance.
 */
package com.oblalor.android.details.listeners;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.oblalor.android.DrawableIds;

final class DetailImageGetter implements Html.ImageGetter {
    final PostDetailRenderer host;

    DetailImageGetter(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = null;
        // A non-numeric source makes parseInt throw NumberFormatException.
        final int drawableId = Integer.parseInt(source);
        if (drawableId == DrawableIds.HIGHLIGHT_ICON) {
            if (this.host.iconDrawable == null) {
                this.host.iconDrawable = this.host.createPaddedDrawable(drawableId);
            }

            drawable = this.host.iconDrawable;
        } else {
            // every other id shares one cached drawable
            if (this.host.defaultDrawable == null) {
                // Built from whichever non-highlight id is requested first; later ids get that
                // same drawable.
                this.host.defaultDrawable = this.host.createPaddedDrawable(drawableId);
            }

            drawable = this.host.defaultDrawable;
        }

        return drawable;
    }
}
