/*
 * End-to-end tests of the chat feature against the stub server's chat service. Each test logs a
 * different user in with LoginHelper and, where messages must arrive, waits until the server sees
 * that user online. Messages from another user are injected with sendAs. The tests check the
 * new-message notification, the conversation list and its preview and empty state, the chat room
 * and the replies the server records, a talk row's database values, and a room opened from a post.
 * Server state and the chat connection persist across tests, and stopServer closes the connection
 * before stopping the server.
 */
package com.oblalor.android.webim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.WidgetIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.talkdb.ChatMessageStore;
import com.oblalor.android.webim.talkdb.TalkDetailDb;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The main app's chat (G2): socket, new-message notification, conversation list and chat room. */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {
    /**
     * Shared by all tests of the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Closes the shared chat connection first, while the server is still up.
        IMConnectionManager.getInstance().disconnect();
        TestServer.stop(server);
    }

    /** Another user's client sends a chat through the chat server. */
    public static void sendAs(StubServer server, String from, String json) throws Exception {
        // Posts raw JSON to the sendmsg endpoint, with the sender id in the query. setDoOutput
        // plus writing to the output stream makes this a POST. Any status other than 200 fails the
        // calling test.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/index.php?op=sendmsg&userId=" + from).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
    }

    /** As the launcher does; the host binds the screens to the user-status service. */
    private static void startUp(Application app) {
        GJApplication.cachedObject = new Object();
        // Any bindService for UserStatusService receives the binder of a freshly created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UserStatusService.class),
                Robolectric.buildService(UserStatusService.class).create().get().onBind(null));
    }

    // [im-2] conversation list (G2); [im-5] new-message notification
    @Test
    public void messageToClosedChatNotifiesThenListAndRoomShowItAndReplyGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startUp(app);
        // After saving login values for 4001, the test waits until the server lists that user
        // online, so the message is only sent once the user can receive it.
        LoginHelper.saveLoginValue(app, "4001", "u4001", "S", "T", "W");
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().isOnline("4001")));
        sendAs(server, "1001", "{\"fromUser\":{\"id\":\"1001\",\"name\":\"王经理\"},\"toUser\":{\"id\":\"4001\"},"
                + "\"post\":{\"id\":\"50001_1_5_12\",\"title\":\"望京两居室\",\"userId\":\"1001\"},\"msgs\":[{\"content\":\"你好\",\"fromUserId\":\"1001\"}]}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and its text must be the message content.
        assertTrue(TestServer.waitFor(() -> shadowOf(nm).size() == 1));
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("你好", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's PendingIntent is unwrapped to the intent it would start, and that
        // intent opens the list.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        // the house client loads its categories too; the list still names the post's sub-category
        boolean[] loaded = new boolean[1];
        AppDataCache.fetchCategoryVersions(app, (ok, task) -> loaded[0] = ok, new City("12", "北京", 0, 12), false);
        // loaded[0] is set from the callback's result, so a failed fetch keeps this wait false.
        assertTrue(TestServer.waitFor(() -> loaded[0]));
        IMUserListActivity list = Robolectric.buildActivity(IMUserListActivity.class, open).setup().get();
        ListView talks = (ListView) list.findViewById(IdRes.conversationList);
        // Lets the list's posted loading finish before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, talks.getAdapter().getCount());
        // The row text joins the sub-category name and the post title carried in the message.
        assertEquals("租房 - 望京两居室", ((TextView) talks.getAdapter().getView(0, null, talks).findViewById(com.oblalor.android.R.id.webim_talk_msg_describe)).getText().toString());
        shadowOf(talks).performItemClick(0);
        // The room is built from the intent that the item click started.
        IMChatRoomActivity room = Robolectric.buildActivity(IMChatRoomActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The room holds one message, the one injected above.
        assertEquals(1, ((ListView) room.findViewById(WidgetIds.messageList)).getAdapter().getCount());
        // the chat's post is fetched whole: its price shows in the contact bar
        assertTrue(TestServer.waitFor(() -> "6500元/月".equals(((TextView) room.findViewById(WidgetIds.postPrice)).getText().toString())));

        ((EditText) room.findViewById(WidgetIds.inputEdit)).setText("在的");
        room.findViewById(WidgetIds.sendButton).performClick();
        // The count of 2 assumes that the injected message is the only earlier entry in the
        // server's sent list; the reply is then read at index 1.
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().sent().size() == 2));
        Map<String, Object> reply = server.getStore().chat().sent().get(1);
        assertEquals("1001", ((Map<?, ?>) reply.get("toUser")).get("id"));
        assertEquals("在的", ((Map<?, ?>) ((List<?>) reply.get("msgs")).get(0)).get("content"));

        // blank text is not sent
        ((EditText) room.findViewById(WidgetIds.inputEdit)).setText("   ");
        room.findViewById(WidgetIds.sendButton).performClick();
        // The condition never holds, so the call returns only when waitFor gives up, which gives a
        // blank send time to reach the server.
        TestServer.waitFor(() -> false);
        // Still 2: text made only of spaces produced no send.
        assertEquals(2, server.getStore().chat().sent().size());
    }

    // [im-2] a chat sent as the client sends it (ids only) shows its sender's name and its post's title
    @Test
    public void chatFromAnotherClientShowsItsSenderAndPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startUp(app);
        LoginHelper.saveLoginValue(app, "4004", "u4004", "S", "T", "W");
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().isOnline("4004")));
        // Built without an intent, as when the list is opened directly; the controller is kept so
        // the test can drive pause and resume.
        ActivityController<IMUserListActivity> list = Robolectric.buildActivity(IMUserListActivity.class).setup();
        ListView talks = (ListView) list.get().findViewById(IdRes.conversationList);
        // Unlike the first test, fromUser has no name, and post has no title or userId.
        sendAs(server, "1001", "{\"fromUser\":{\"id\":\"1001\"},\"toUser\":{\"id\":\"4004\"},\"post\":{\"id\":\"50001_1_5_12\"},"
                + "\"msgs\":[{\"content\":\"你好\",\"fromUserId\":\"1001\"}]}");
        // Each poll pauses and resumes the list so that it reloads. resume returns the controller,
        // so the non-null check simply chains the calls.
        assertTrue(TestServer.waitFor(() -> list.pause().resume() != null && talks.getAdapter().getCount() == 1));
        View row = talks.getAdapter().getView(0, null, talks);
        // The shown name for user 1001 does not come from the message, which carried only the id.
        assertEquals("agent01", ((TextView) row.findViewById(com.oblalor.android.R.id.webim_talk_user_name)).getText().toString());
        // Checked with endsWith, so the describe line may carry text before the post's full title.
        assertTrue(((TextView) row.findViewById(com.oblalor.android.R.id.webim_talk_msg_describe)).getText().toString().endsWith("望京两居室 精装修 近地铁"));
        list.pause();
    }

    // [im-2] the list previews each chat's newest message
    @Test
    public void replySentInRoomBecomesTheListPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startUp(app);
        LoginHelper.saveLoginValue(app, "4002", "u4002", "S", "T", "W");
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().isOnline("4002")));
        ActivityController<IMUserListActivity> list = Robolectric.buildActivity(IMUserListActivity.class).setup();
        ListView talks = (ListView) list.get().findViewById(IdRes.conversationList);
        sendAs(server, "1001", "{\"fromUser\":{\"id\":\"1001\",\"name\":\"王经理\"},\"toUser\":{\"id\":\"4002\"},"
                + "\"post\":{\"id\":\"50001_1_5_12\",\"title\":\"望京两居室\",\"userId\":\"1001\"},\"msgs\":[{\"content\":\"你好\",\"fromUserId\":\"1001\"}]}");
        // the list reloads on resume
        assertTrue(TestServer.waitFor(() -> list.pause().resume() != null && talks.getAdapter() != null && talks.getAdapter().getCount() == 1));
        // The list already shows the injected chat from user 1001, and this opens it.
        shadowOf(talks).performItemClick(0);
        IMChatRoomActivity room = Robolectric.buildActivity(IMChatRoomActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        ((EditText) room.findViewById(WidgetIds.inputEdit)).setText("周六可以看房");
        // After the send, the first row's preview must become the reply rather than the injected
        // message.
        room.findViewById(WidgetIds.sendButton).performClick();
        // back on the list, once the reply went out
        assertTrue(TestServer.waitFor(() -> list.pause().resume() != null && "周六可以看房".equals(((TextView) talks.getAdapter()
                .getView(0, null, talks).findViewById(com.oblalor.android.R.id.webim_talk_msg_content)).getText().toString())));
    }

    // [im-2] a user without chats is told so
    @Test
    public void listWithoutChatsSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        startUp(app);
        LoginHelper.saveLoginValue(app, "4003", "u4003", "S", "T", "W");
        ActivityController<IMUserListActivity> list = Robolectric.buildActivity(IMUserListActivity.class).setup();
        // Runs the list's posted work so the empty state is in place.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> empty = new ArrayList<>();
        // Collects the views whose text contains the empty-state phrase, and the first of them
        // must be shown.
        list.get().getWindow().getDecorView().findViewsWithText(empty, "暂无私信", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!empty.isEmpty() && empty.get(0).isShown());
        list.pause();
    }

    // [im-2] a talk row's values without a session hold the user alone
    @Test
    public void talkValuesWithoutSessionHoldTheUserAlone() {
        // With a null session, only userId goes into the values: 1 entry.
        ContentValues values = TalkDetailDb.buildValues(RuntimeEnvironment.getApplication(), "7001", null);
        assertEquals(1, values.size());
        assertEquals("7001", values.getAsString("userId"));
    }

    // [im-1] chat about a post (G2)
    @Test
    public void roomOpenedFromPostSendsToItsOwnerAndKeepsTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startUp(app);
        LoginHelper.saveLoginValue(app, "7001", "u7001", "S", "T", "W");
        // A post built inline with owner user_id 1001, id 50002 and city 12; the room sends the
        // chat to this owner.
        GJMessagePost post = new GJMessagePost(new JSONObject("{\"id\":\"50002\",\"puid\":\"50002\",\"user_id\":\"1001\","
                + "\"title\":\"中关村一居\",\"person\":\"王经理\",\"major_category\":\"1\",\"CategoryId\":\"7\",\"city_index\":\"12\"}"));
        // as the post screen's chat button starts it
        Intent intent = new Intent(app, IMChatRoomActivity.class).putExtra("post_entity", DataUtils.putTempData(post));
        // The post reaches the room through the temporary key passed under post_entity.
        IMChatRoomActivity room = Robolectric.buildActivity(IMChatRoomActivity.class, intent).setup().get();
        // The count is taken before sending because the sent list keeps messages from other tests;
        // the new chat is read at that index.
        int sent = server.getStore().chat().sent().size();
        ((EditText) room.findViewById(WidgetIds.inputEdit)).setText("还在吗");
        room.findViewById(WidgetIds.sendButton).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().sent().size() == sent + 1));
        Map<String, Object> chat = server.getStore().chat().sent().get(sent);
        assertEquals("1001", ((Map<?, ?>) chat.get("toUser")).get("id"));
        // Only the prefix of the chat's post id is checked.
        assertTrue(((Map<?, ?>) chat.get("post")).get("id").toString().startsWith("50002_"));
        // The chat is kept locally under user 7001 and a key made of the owner id, a dash and
        // post.getPostId(app); the test polls until it is found.
        assertTrue(TestServer.waitFor(() -> ChatMessageStore.getMessages(app, "7001", "1001-" + post.getPostId(app)) != null));
    }
}
