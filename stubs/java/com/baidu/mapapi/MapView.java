// Stand-in for the Baidu map SDK 1.x MapView.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK 1.x MapView: a ViewGroup keeping center, zoom and overlays, placing children at map points, passing taps to overlays. */
public class MapView extends ViewGroup {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    public boolean drawOverlayWhenZooming;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setDrawOverlayWhenZooming(boolean draw) {
        drawOverlayWhenZooming = draw;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureChildren(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int x = 0;
            int y = 0;
            int align = LayoutParams.TOP_LEFT;
            if (v.getLayoutParams() instanceof LayoutParams) {
                LayoutParams p = (LayoutParams) v.getLayoutParams();
                Point at = p.point != null ? projection.toPixels(p.point, null) : new Point();
                x = at.x + p.x;
                y = at.y + p.y;
                align = p.alignment;
            }
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            if ((align & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                x -= w / 2;
            }
            if ((align & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                y -= h;
            }
            v.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints a plain background with no map tiles, unlike the SDK's view; only the overlays
        // appear on it.
        canvas.drawColor(0xFFEDEAE2);
        for (Overlay o : new ArrayList<Overlay>(overlays)) {
            o.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a finger lift counts, as a tap at that pixel, and it stops at the first overlay
        // from the top that handles it; dragging never pans or zooms, unlike the SDK's view.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            GeoPoint p = projection.fromPixels(e.getX(), e.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(p, this)) {
                    break;
                }
            }
        }
        return true;
    }

    /** Places a child at a map point (or at pixel x, y when point is null), aligned by alignment. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
