// Stand-in for the Baidu map SDK 2.x my-location layer.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK 2.x my-location layer: draws a dot at the location data given. */
public class MyLocationOverlay extends Overlay {
    private LocationData data;
    public boolean compass;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void enableCompass() {
        compass = true;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (data != null) {
            Point at = map.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF3B7BEA);
            canvas.drawCircle(at.x, at.y, 12, paint);
        }
    }
}
