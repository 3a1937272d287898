// Stand-in for the Baidu map SDK 2.x item overlay.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK 2.x item overlay: keeps its items and draws each marker with its bottom center on the point. */
public class ItemizedOverlay extends Overlay {
    private final Drawable marker;
    final MapView mapView;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.marker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public void removeItem(OverlayItem item) {
        items.remove(item);
    }

    public void updateItem(OverlayItem item) {
        mapView.invalidate();
    }

    public void removeAll() {
        items.clear();
    }

    public OverlayItem getItem(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    public ArrayList<OverlayItem> getAllItem() {
        return new ArrayList<OverlayItem>(items);
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    private Rect bounds(OverlayItem item, MapView map) {
        Drawable d = item.marker != null ? item.marker : marker;
        if (d == null) {
            return null;
        }
        Point at = map.toPixels(item.getPoint());
        int w = Math.max(d.getIntrinsicWidth(), 0);
        int left = at.x - w / 2;
        d.setBounds(left, at.y - Math.max(d.getIntrinsicHeight(), 0), left + w, at.y);
        return d.getBounds();
    }

    int hit(MapView map, float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Rect r = bounds(items.get(i), map);
            if (r != null && r.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        for (OverlayItem item : items) {
            if (bounds(item, map) != null) {
                (item.marker != null ? item.marker : marker).draw(canvas);
            }
        }
    }
}
