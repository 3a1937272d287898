/*
 * Checks that clicking the unfrozen screen's button starts an SMS compose intent to a fixed number
 * with the body "JS" and then finishes the screen.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** control-6: a frozen account is unlocked by sending "JS" by SMS. */
@RunWith(RobolectricTestRunner.class)
public class UnfrozenAccountActivityTest {
    @Test
    public void buttonSendsTheUnlockSms() {
        GJApplication.cachedObject = new Object();
        // setup() drives the activity through create, start and resume, so its button exists
        // before the click.
        UnfrozenAccountActivity activity = Robolectric.buildActivity(UnfrozenAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnfrozenAccountActivity.class)).setup().get();
        activity.findViewById(R.id.unfrozen_btn).performClick();
        // Under Robolectric the click opens no composer; the shadow records the intent that was
        // started, and the asserts read that intent.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:106900000000", sms.getDataString());
        assertEquals("JS", sms.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
    }
}
