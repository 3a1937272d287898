/*
 * Sets a non-null GJApplication.cachedObject, then runs ContactActivity and LifeActivity through
 * the full setup lifecycle and checks that neither finishes by itself; no server is used.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.oblalor.android.GJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** control-36: the contact and life placeholder pages open from the host with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderPagesTest {
    @Test
    public void bothPagesOpen() {
        GJApplication.cachedObject = new Object();
        // isFinishing false after setup means the page was created and stayed open.
        assertFalse(Robolectric.buildActivity(ContactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(LifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeActivity.class)).setup().get().isFinishing());
    }
}
