// Stand-in for the Baidu map SDK 2.x map view listener (load, move and animation ends).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the Baidu map SDK 2.x map view listener (load, move and animation ends). */
public interface MKMapViewListener {
    void onClickMapPoi(MapPoi poi);

    void onGetCurrentMap(Bitmap bitmap);

    void onMapAnimationFinish();

    void onMapLoadFinish();

    void onMapMoveFinish();
}
