/*
 * Builds the intro screen once for each extra_jump_to value and checks where its start button
 * leads. 1 leads to CityActivity with extra_from_launch true; 0 leads to MainActivity with it
 * false. The intro must finish either way.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** [garield-2] The new-version intro: its start button goes on to the city screen, or to the main screen when a city is chosen. */
@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest {

    @Test
    public void startButtonOpensCityOrMain() {
        Screens.installed(null);
        // The arrays are paired by index: jumpTo[i] must open opened[i].
        int[] jumpTo = {1, 0};
        Class<?>[] opened = {CityActivity.class, MainActivity.class};
        for (int i = 0; i < jumpTo.length; i++) {
            FeatureActivity intro = Robolectric.buildActivity(FeatureActivity.class,
                    new Intent().putExtra("extra_jump_to", jumpTo[i])).setup().get();
            intro.findViewById(R.id.start_btn).performClick();
            Intent next = shadowOf(intro).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            // extra_from_launch is expected only when the intro leads to the city screen.
            assertEquals(jumpTo[i] == 1, next.getBooleanExtra("extra_from_launch", false));
            assertTrue(intro.isFinishing());
        }
    }
}
