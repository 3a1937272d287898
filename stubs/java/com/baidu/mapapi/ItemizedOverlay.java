// Stand-in for the Baidu map SDK 1.x item overlay.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK 1.x item overlay: draws the populated items' marker and reports a tap on one to onTap(index). */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        marker = defaultMarker;
    }

    protected static Drawable boundCenterBottom(Drawable d) {
        int w = d.getIntrinsicWidth();
        d.setBounds(-w / 2, -d.getIntrinsicHeight(), w - w / 2, 0);
        return d;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    public void setFocus(Item item) {
        focus = item;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point at = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
            Rect r = new Rect(marker.getBounds());
            r.offset(at.x, at.y);
            if (r.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    /**
     * Draws the one default marker for every item and ignores the shadow flag, so no shadow pass
     * is painted.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        for (Item item : items) {
            Point at = mapView.getProjection().toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(at.x, at.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
