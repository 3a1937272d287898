/*
 * Checks the activity that routes message notifications. A notification intent carries a message
 * type and a system message type. For a post message, the activity starts the member centre on a
 * given page and then finishes. The manifest must resolve the system-message action to this
 * activity, and an intent with neither action nor extras starts nothing and leaves the activity
 * open.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.oblalor.android.GJApplication;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.webim.IMConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** control-29: a system message notification opens its screen; anything else leaves the router open. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Sets cachedObject and then builds the activity, so each test routes one intent through
     * onCreate.
     */
    private static MessageActivity open(Intent intent) {
        GJApplication.cachedObject = new Object();
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /**
     * The IM message action, made explicit to this activity, with message type 3 and the given
     * system message type.
     */
    private static Intent message(int sysMsgType) {
        return new Intent(IMConnectionManager.ACTION_IM_MESSAGE).setClass(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("extra_msg_type", 3).putExtra("extra_sysMsgType", sysMsgType);
    }

    @Test
    public void postMessageOpensMemberCentreOnItsPage() {
        // System message type 3 is the post message.
        MessageActivity activity = open(message(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), next.getComponent().getClassName());
        // The member centre opens on page 2, and the router then finishes.
        assertEquals(2, next.getIntExtra("extra_default_page", 0));
        assertTrue(activity.isFinishing());
    }

    // [control-29]
    @Test
    public void systemMessageActionOpensThisScreen() {
        // resolveActivity looks in the manifest, so this fails if no activity declares the action
        // or if another activity gets it first.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(IMConnectionManager.actionSystemMessage), 0);
        assertEquals(MessageActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void otherIntentsOpenNothing() {
        // No action and no extras: the activity has nothing to route.
        MessageActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
