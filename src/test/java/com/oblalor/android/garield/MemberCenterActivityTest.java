/*
 * Checks the personal-centre screen: each of four rows, when clicked, starts its own screen, and
 * with a saved login the login row asks for confirmation and then logs out. Both tests first set
 * up an installed run with a chosen city through Screens.installed. They then read the started
 * screen through Screens.next, which idles the main looper until an activity start appears.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.oblalor.android.lib.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** [garield-10] The one-screen personal centre: its items open their screens; logged in, the login row logs out. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        Screens.installed("12");
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // items and opened are parallel arrays: the row at index i must start the class at the
        // same index, so both need the same order and length.
        int[] items = {R.id.login_layout, R.id.about_layout, R.id.feedback_layout, R.id.post_set_layout};
        Class<?>[] opened = {LoginActivity.class, AboutActivity.class, FeedbackActivity.class, NotifySetActivity.class};
        for (int i = 0; i < items.length; i++) {
            centre.findViewById(items[i]).performClick();
            // Screens.next returns null after five seconds without a start, so a row that opens
            // nothing fails here with a NullPointerException rather than an assertion message.
            assertEquals(opened[i].getName(), Screens.next().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInLoginRowLogsOut() throws Exception {
        Screens.installed("12");
        Context app = RuntimeEnvironment.getApplication();
        // With a login saved, a click on the login row asks to log out instead of opening the
        // login screen.
        LoginHelper.saveLoginValue(app, "1001", "agent01", "s1", "t1", "w1");
        // This second screen is built before the centre so the last assertion can show that
        // logging out finishes other open screens as well.
        android.app.Activity chat = Robolectric.buildActivity(com.oblalor.android.garield.searchrecord.RemarkActivity.class).setup().get();
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        centre.findViewById(R.id.login_layout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirmation before the login state and the started
        // screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginHelper.isLoggedIn(app));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(centre.isFinishing() && chat.isFinishing());
    }
}
