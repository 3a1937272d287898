package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** control-17: a post's address on the map, as the detail's address link opens it; no point, no map. */
@RunWith(RobolectricTestRunner.class)
public class GJBDMapActivityTest {
    private static GJBDMapActivity open(double lat, double lng) {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GJBDMapActivity.class)
                .putExtra("lat", lat).putExtra("lng", lng).putExtra("title", "望京花园");
        return Robolectric.buildActivity(GJBDMapActivity.class, intent).setup().get();
    }

    @Test
    public void mapCentresOnThePostWithItsMarker() {
        GJBDMapActivity activity = open(39.99, 116.47);
        assertEquals("望京花园", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        MapView map = activity.findViewById(R.id.map_view);
        Bundle state = new Bundle();
        map.onSaveInstanceState(state);
        assertEquals(39990000, state.getInt("map_lat"));
        assertEquals(2, map.getOverlays().size());
    }

    @Test
    public void missingPointClosesThePage() {
        assertTrue(open(-1, 116.47).isFinishing());
    }
}
