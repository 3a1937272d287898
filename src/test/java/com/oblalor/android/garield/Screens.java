package com.oblalor.android.garield;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.db.DBManagerBasic;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the program's main looper over real time for the start tests, and sets up a run whose city is chosen. */
public final class Screens {

    private Screens() {
    }

    /** Idles the main looper over real time (timers, requests on worker threads) until a screen starts; null after 5 s. */
    public static Intent next() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The main screen of a run in the city cityId with tab index clicked; its fragment (tests run with RealTabHost). */
    public static Fragment tab(String cityId, int index) throws InterruptedException {
        installed(cityId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** As after the launcher: the bundled city database in place, this version's intro seen, and cityId chosen (null: none). */
    public static void installed(String cityId) {
        Context app = RuntimeEnvironment.getApplication();
        GJApplication.cachedObject = new Object();
        DataUtils.get("current_city", true);
        DBManagerBasic.saveDB(app);
        app.getSharedPreferences("life-generic", 0).edit().putInt("new_feature_shown_for_version_code", 350).commit();
        if (cityId != null) {
            app.getSharedPreferences("city", 0).edit().putString("city_id", cityId).commit();
        }
    }
}
