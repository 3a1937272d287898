// Stand-in for the Baidu map SDK 2.x overlay item.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK 2.x overlay item: a point with a title, a snippet and its own marker (a copy of the pixels it is given). */
public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    public final String snippet;
    Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    /** Takes the marker's pixels now, as the map does, so the caller may reuse or free its bitmap afterwards. */
    public final void setMarker(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            this.marker = marker;
            return;
        }
        Bitmap pixels = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pixels.setDensity(Bitmap.DENSITY_NONE);
        marker.setBounds(0, 0, w, h);
        marker.draw(new Canvas(pixels));
        this.marker = new BitmapDrawable(pixels);
    }

    public final GeoPoint getPoint() {
        return point;
    }

    public final String getTitle() {
        return title;
    }
}
