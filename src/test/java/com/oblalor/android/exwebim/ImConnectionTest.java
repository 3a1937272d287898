/*
 * Drives the chat client end to end against a stub server started once for the class. signIn
 * stores a login and runs the socket service that the login's broadcast started, and openRoom
 * builds a chat room through ChatOpener. The tests then act on the room's views and check either
 * the server's chat store or the local talk tables. The stub server and the ImConnection singleton
 * are shared by every test, so tests record store sizes before acting and compare against them,
 * and tests sign in under different user ids.
 */
package com.oblalor.android.exwebim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.android.garield.searchroom.ChatOpener;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.IMChatTest;
import com.oblalor.im.data.IMTextMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatBox;
import stubserver.StubServer;

/** The house client's chat (G3): a room sends through the chat server, the other user's socket receives. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
    /**
     * Started once before all tests and stopped after them, so its stores keep what earlier tests
     * left in them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // The connection is a singleton that outlives this class, so it is stopped before the
        // server it reads from goes away.
        ImConnection.getInstance().stopConnection();
        TestServer.stop(server);
    }

    /** Signs in; the login's open-socket broadcast makes the receiver start the socket service, which the host then runs. */
    private static void signIn(String me) {
        Application app = RuntimeEnvironment.getApplication();
        // The stored values derive from the id: for "2001" the name is "u2001" and the others are
        // "S2001", "T2001" and "W2001".
        LoginHelper.saveLoginValue(app, me, "u" + me, "S" + me, "T" + me, "W" + me);
        // Runs the queued main-looper work, so the broadcast from the login save is delivered
        // before the started-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        runSocketService();
    }

    static void runSocketService() {
        Intent service;
        // Robolectric records started services without running them, so the loop pops entries
        // until it reaches the one for OpenSocketService, skipping any other service started
        // earlier.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(OpenSocketService.class.getName()));
        // Builds the service from the recorded intent, then runs onCreate and onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(OpenSocketService.class, service).create().startCommand(0, 1);
    }

    /** Opens the chat about post 50001 of user 1001 as the app's chat opener does, signed in as me. */
    private static ExImChatRoomActivity openRoom(String me, String peer) {
        Application app = RuntimeEnvironment.getApplication();
        signIn(me);
        GJApplication.cachedObject = new Object();
        IMData talk = new IMData();
        talk.fromUser = new IMUser();
        talk.fromUser.id = me;
        talk.toUser = new IMUser();
        talk.toUser.id = peer;
        // The peer's name follows the same "u" plus id pattern that signIn stores for a user.
        talk.toUser.name = "u" + peer;
        talk.post = new IMPost();
        talk.post.postId = "50001";
        talk.post.userId = "1001";
        talk.talk = new IMTalk();
        new ChatOpener().openChat(app, talk);
        // The intent ChatOpener started is recorded rather than run, so it is built into the room
        // and taken through setup to give the test its views.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ExImChatRoomActivity.class, intent).setup().get();
    }

    // [im-7] G3 socket and its service
    @Test
    public void messageSentInRoomReachesOtherUsersListAndRoom() {
        ExImChatRoomActivity room = openRoom("2001", "1001");
        ((EditText) room.findViewById(R.id.inputEditText)).setText("还在租吗");
        // Baseline of messages the server has received, since earlier tests share the store; the
        // wait then needs exactly one more.
        int sent = server.getStore().chat().sent().size();
        room.findViewById(R.id.sendButton).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().sent().size() == sent + 1));
        room.finish();

        // Switches the stored login to the peer and runs its socket service; the wait below passes
        // once the peer's talk list has an entry.
        signIn("1001");
        assertTrue(TestServer.waitFor(() -> IMUserListTable.queryAllTalks(RuntimeEnvironment.getApplication(), "1001") != null));
        IMData talk = (IMData) IMUserListTable.queryAllTalks(RuntimeEnvironment.getApplication(), "1001").get(0);
        // The first talk's first detail message must carry the text typed in the room.
        assertEquals("还在租吗", ((IMTextMsg) talk.msg.getDetailMsg(0)).mMsgContent);
        // Opened from the peer's side, the room must show that same message as its single row.
        ListView list = (ListView) openRoom("1001", "2001").findViewById(R.id.messageList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("还在租吗", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.msg_content_tv)).getText().toString());
    }

    // a socket message whose body is not JSON is skipped and reading goes on
    @Test
    public void unreadableSocketMessageIsSkipped() {
        // The payload is a script wrapper rather than JSON; the test passes as long as
        // onSocketData returns without throwing.
        ImConnection.getInstance().onSocketData("<script>window.parent.GJ.webim.cometMgr.recvMsg(x);</script>");
    }

    @Test
    public void emptyMessageIsNotSent() {
        ExImChatRoomActivity room = openRoom("2002", "1001");
        // Baseline of logged calls, so only calls made after the room opened are checked.
        int calls = server.getStore().calls().size();
        room.findViewById(R.id.sendButton).performClick();
        // The condition never holds, so this only pauses for as long as waitFor polls, giving any
        // request the tap might start time to reach the server.
        TestServer.waitFor(() -> false);
        assertEquals(0, ((ListView) room.findViewById(R.id.messageList)).getAdapter().getCount());
        assertFalse(server.getStore().calls().subList(calls, server.getStore().calls().size()).contains("/index.php /index.php"));
    }

    @Test
    public void lostSocketReconnectsAndFetchesWhatCameMeanwhile() throws Exception {
        signIn("3001");
        ChatBox box = server.getStore().chat();
        // the sign-in opens a receive socket for each of the app's three chat clients: one opened after the drop would take the chat
        assertTrue(TestServer.waitFor(() -> box.connects().stream().filter(q -> q.startsWith("userid=3001&")).count() >= 3));
        // With the sockets cut, the message posted below reaches the server while the user has no
        // open socket.
        box.dropSockets();
        // Sends as user 1001 straight over HTTP rather than through a room, with a JSON body that
        // names 3001 as the receiver.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/index.php?op=sendmsg&userId=1001").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"fromUser\":{\"id\":\"1001\"},\"toUser\":{\"id\":\"3001\"},\"post\":{\"id\":\"50002\"},"
                + "\"talk\":{\"channel\":0},\"msgs\":[{\"type\":0,\"contents\":[\"在的\"]}]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
        // the sockets come back after the readers' 5 s pause; what came meanwhile is fetched (by the sign-in's fetch if that came late)
        assertTrue(TestServer.waitFor(() -> box.isOnline("3001")));
        // Looked up under the sender and receiver ids joined as "1001-3001"; a non-null result
        // means the message arrived in the client.
        assertTrue(TestServer.waitFor(() -> ImDataManager.getInstance().getMsgs(null, "3001", "1001-3001") != null));
    }

    // [im-7, garield-32] a tap on the house card of a post the server no longer holds tells that its detail can't be had
    @Test
    public void houseCardOfARemovedPostTellsItsDetailCannotBeHad() throws Exception {
        // The message carries a house card for post 50099 as a url content item, sent from 1001 to
        // 4001 before 4001 signs in.
        IMChatTest.sendAs(server, "1001", "{\"fromUser\":{\"id\":\"1001\"},\"toUser\":{\"id\":\"4001\"},\"post\":{\"id\":\"50001\"},"
                + "\"talk\":{\"channel\":0},\"msgs\":[{\"type\":0,\"contents\":[[\"url\",{\"puid\":\"50099\",\"title\":\"团结湖一居\"}]]}]}");
        signIn("4001"); // the card waits on the server until the signed-in client fetches it
        assertTrue(TestServer.waitFor(() -> ImDataManager.getInstance().getMsgs(null, "4001", "1001-4001") != null));
        ListView list = (ListView) openRoom("4001", "1001").findViewById(R.id.messageList);
        // Climbs two parents from the message view to reach the card whose click is under test.
        View card = (View) list.getAdapter().getView(0, null, list).findViewById(R.id.roomMsg).getParent().getParent();
        card.performClick();
        assertTrue(TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("获取帖子详情失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureFromGalleryIsUploadedAndSentAsItsServerAddress() throws Exception {
        ExImChatRoomActivity room = openRoom("2003", "1002");
        File png = new File(room.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 pixel bitmap written as a PNG gives the picker result a real file to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set to mounted before the tap, so the room sees external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        room.findViewById(R.id.pictureLayout).performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        int sent = server.getStore().chat().sent().size();
        // Delivers the file's URI as a successful result to the pick request, which leads to the
        // upload and the send.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().sent().size() == sent + 1));
        String chat = server.getStore().chat().sent().get(sent).toString();
        // Takes the first key of the server's image store as the uploaded picture's address; the
        // sent chat text must contain it.
        String image = server.getStore().images().keySet().iterator().next();
        assertTrue(chat, chat.contains(image));
    }
}
