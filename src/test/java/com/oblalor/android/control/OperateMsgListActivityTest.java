/*
 * Checks the list of stored system messages. One message is saved to storage before the activity
 * is built; opening the list shows it and saves it back marked read. A long press asks for
 * confirmation, and confirming deletes the message: the list's empty view shows, and storage
 * empties.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.datamode.SystemMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** control-42: the stored system messages are listed, marked read, and one is deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class OperateMsgListActivityTest {
    @Test
    public void listsMessagesAndDeletesOne() throws Exception {
        GJApplication.cachedObject = new Object();
        // Saved before the activity is built, so the list reads it on creation.
        SystemMessage.saveMessages(new JSONArray().put(new JSONObject().put("id", 1).put("title", "系统通知")
                .put("content", "您的帖子已审核通过").put("receiveTime", System.currentTimeMillis())));
        OperateMsgListActivity activity = Robolectric.buildActivity(OperateMsgListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperateMsgListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The row for the only message, built with getView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统通知", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The default is true, so a missing unread flag also fails the check; opening the list
        // must store unread as false.
        assertEquals(false, SystemMessage.loadMessages().getJSONObject(0).optBoolean("unread", true));
        // The long-click listener is called directly for position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, so the list's update after the delete is done
        // before the empty view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        // Storage may empty after the screen updates, so the test waits for the stored array to
        // have no entries.
        assertTrue(TestServer.waitFor(() -> SystemMessage.loadMessages().length() == 0));
    }
}
