/*
 * Checks the map singleton and the shared engine holder it wraps. The first test calls init twice
 * and expects one shared engine that carries the app's key, is started, and stops after stop().
 * The second test drives the holder directly and expects stops to be counted against starts, with
 * a later start running it again.
 */
package com.oblalor.android.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.ApiKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map engine is started once with the app's key and shared; the shared manager stops with its last holder. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {

    @Test
    public void engineStartsOnceAndIsShared() {
        MapManager maps = MapManager.getInstance();
        assertTrue(maps.init());
        assertEquals(ApiKeys.apiKey, maps.getMapManager().key);
        assertTrue(maps.getMapManager().started);
        assertTrue(maps.init());
        assertSame(maps.getMapManager(), MapManager.getInstance().getMapManager());
        maps.stop();
        assertFalse(maps.getMapManager().started);
    }

    @Test
    public void sharedManagerStopsWithLastHolder() {
        MyBMapManager shared = MyBMapManager.getBMapManager();
        shared.start();
        shared.start();
        shared.stop();
        // Two starts followed by one stop must leave it running; only the stop that balances the
        // second start ends it.
        assertTrue(shared.started);
        shared.stop();
        shared.stop();
        assertFalse(shared.started);
        shared.start();
        assertTrue(shared.started);
    }
}
