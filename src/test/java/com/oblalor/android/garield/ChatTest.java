/*
 * Drives the chat room under Robolectric against a stub server that starts once before the class
 * and stops after it. Most tests reach the room through openRoom: it loads the house detail for
 * puid 50001, waits for the post, triggers the detail's hook and builds whatever activity the
 * started intent resolves to. Before each test, a Robolectric-built GJPhoneService binder is
 * registered for bindService calls. Assertions read the server's recorded store, text found in the
 * view tree by shownText, shadowed dialogs, started intents, or the process's open file handles.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.im.activity.InputPhoneActivity;
import com.oblalor.im.chatlist.ChatMessageAdapter;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.net.DownloadListener;
import com.oblalor.im.net.FileDownloader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Chatting with a post's agent from the house detail. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Shared by every test in the class; set in startServer and read through getStore() and
     * getBaseUrl().
     */
    private static StubServer server;
    /**
     * The Robolectric application, used to build intents, resolve them through the package manager
     * and look up system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Before
    public void launched() {
        // Gives GJApplication.cachedObject a fresh non-null object before each test, so no test
        // sees the value another one left.
        GJApplication.cachedObject = new Object();
        // Any bindService call for the GJPhoneService component in the application receives the
        // binder from a service built and bound here, with a null intent passed to onBind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, GJPhoneService.class), Robolectric.setupService(GJPhoneService.class).onBind(null));
    }

    /** Opens the chat with the post's agent from the house detail. */
    private ExImChatRoomActivity openRoom() {
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra("puid", "50001")).setup().get();
        // The post comes from the stub server after setup returns, so the test polls until
        // detail.post is set before triggering the hook.
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        // The hook is expected to start an activity; the next line takes that intent from the
        // shadow.
        detail.onHookPoint();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The started intent is resolved through the package manager, and assertNotNull fails the
        // test if nothing in the manifest handles it. The resolved class name is then written
        // back, so the room gets an explicit intent that keeps the detail's extras.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        intent.setClassName(app, target.activityInfo.name);
        // setup() runs create, start and resume, so the room's views exist when the caller looks
        // them up.
        return Robolectric.buildActivity(ExImChatRoomActivity.class, intent).setup().get();
    }

    // [garield-32] chat with an agent
    @Test
    public void messageToTheAgentReachesTheChatServer() {
        ExImChatRoomActivity chat = openRoom();
        ((EditText) chat.findViewById(IdRes.inputEditText)).setText("请问周末能看房吗");
        // Sending is asynchronous, so the next line polls until the stub server has recorded at
        // least one sent message.
        chat.findViewById(IdRes.sendButton).performClick();
        assertTrue(TestServer.waitFor(() -> !server.getStore().chat().sent().isEmpty()));
        Map<String, Object> sent = server.getStore().chat().sent().get(0);
        // The recorded map is checked through its string form, so the text may sit in any key or
        // value.
        assertTrue(String.valueOf(sent).contains("请问周末能看房吗"));
        // The same payload must also carry 1001, the id that the adapter test's room key
        // "1001-50001" begins with.
        assertTrue(String.valueOf(sent).contains("1001"));
    }

    // [garield-32] the house detail's 聊天 row opens the chat with the post's agent
    @Test
    public void detailChatRowOpensTheChat() {
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra("puid", "50001")).setup().get();
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        // The row must be visible and hold a TextView whose whole text is exactly 聊天; shownText
        // does not match substrings.
        View row = detail.findViewById(R.id.ownercard_config_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertNotNull(shownText(row, "聊天"));
        row.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The started intent is resolved like in openRoom. If nothing resolves, this line throws a
        // NullPointerException instead of failing an assertion.
        assertEquals(ExImChatRoomActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    // [garield-32] a number in a message asks before it is called
    @Test
    public void numberInAMessageIsCalledAfterTheConfirm() {
        ExImChatRoomActivity chat = openRoom();
        ((EditText) chat.findViewById(IdRes.inputEditText)).setText("我的电话13800000002");
        chat.findViewById(IdRes.sendButton).performClick();
        View root = chat.getWindow().getDecorView();
        // The sent text reaches the message list asynchronously, so the test polls the decor view
        // until a TextView shows exactly that text.
        assertTrue(TestServer.waitFor(() -> shownText(root, "我的电话13800000002") != null));
        TextView text = shownText(root, "我的电话13800000002");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message must be only the number, without the rest of the message.
        assertEquals("13800000002", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a posted message, so the main looper is idled
        // before the started call intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel://13800000002", shadowOf(chat).getNextStartedActivity().getDataString());
    }

    // [garield-32] a message part that is missing is skipped; the other parts still show
    @Test
    public void missingMessagePartIsSkipped() {
        // The adapter is built with the room as its first argument, null as its second and
        // "1001-50001" as its key, separately from the room's own list.
        ChatMessageAdapter adapter = new ChatMessageAdapter(openRoom(), null, "1001-50001");
        ExIMMsg msg = new ExIMMsg();
        // One real text part and one null part. The list is copied into an ArrayList because
        // Arrays.asList alone returns a fixed-size list.
        msg.contents = new ArrayList<>(Arrays.asList(new IMTextMsg("你好"), null));
        adapter.appendMessage(msg);
        // The null part must neither throw nor add a row of its own.
        assertEquals(1, adapter.getCount());
        adapter.setMessages(new Vector<>(Arrays.asList(msg)));
        // The count stays at one through setMessages as well, so that call must not add a second
        // row beside the one appendMessage made.
        assertEquals(1, adapter.getCount());
    }

    // [garield-32] a voice press that the system cancels ends the recording as a release does
    @Test
    public void cancelledVoicePressEndsTheRecording() {
        // Set before openRoom, so the room sees mounted external storage from creation on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ExImChatRoomActivity chat = openRoom();
        // Switches the input to voice mode; voiceButton is looked up after the switch.
        chat.findViewById(IdRes.modeSwitchButton).performClick();
        TextView voice = chat.findViewById(IdRes.voiceButton);
        // A down event at point (10, 10) with time 0 must change the label to 松开结束 and show a
        // dialog.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("松开结束", voice.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A cancel event at time 50 at the same point must restore 按住说话, clear the selected state
        // and hide the dialog, as a release would.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals("按住说话", voice.getText().toString());
        assertFalse(voice.isSelected());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // [garield-32] a voice clip that the server lacks fails its download and leaves no file open
    @Test
    public void failedVoiceDownloadClosesItsFile() throws InterruptedException {
        // Holds the thread onFailed ran on, so the test can join it after polling.
        AtomicReference<Thread> failedOn = new AtomicReference<>();
        // The stub server has no clip at this path, so the download is expected to end in
        // onFailed.
        FileDownloader.download(server.getBaseUrl() + "/voice/missing.amr", new DownloadListener() {
            @Override
            public void onComplete(String fileLocalPath) {
            }

            @Override
            public void onFailed() {
                failedOn.set(Thread.currentThread());
            }
        });
        assertTrue(TestServer.waitFor(() -> failedOn.get() != null));
        // Joining waits until the failing thread ends, so any cleanup that runs after onFailed
        // returns has finished before the handles are counted.
        failedOn.get().join();
        // Counts open handles whose target path contains garield/load/sound/; any count other than
        // zero fails.
        assertEquals(0, openFilesIn("garield/load/sound/"));
    }

    /** How many of this process's open file handles point into dir (Linux lists them in /proc/self/fd). */
    private static long openFilesIn(String dir) {
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // An entry can close between listing and reading, as the directory handle used
                    // for the listing itself may; such entries fail to read and are not counted.
                    return Files.readSymbolicLink(fd).toString().contains(dir);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose whole text equals text,
     * or null. An EditText is also a TextView, so an input holding the same text matches too.
     */
    private static TextView shownText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // The instanceof check is part of the loop condition, so a view with no children ends the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // [im-13] the room's trade button asks for a phone number and records the trade with it
    @Test
    public void tradeButtonAsksForPhoneAndSendsTheTrade() {
        ExImChatRoomActivity chat = openRoom();
        // The static flag is on only around the click and is reset in finally, so it is off again
        // even if the click throws.
        GJApplication.tradeEnabled = true;
        try {
            chat.findViewById(IdRes.titleRightButton).performClick();
        } finally {
            GJApplication.tradeEnabled = false;
        }
        // The click must start InputPhoneActivity for a result with request code 1.
        ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(InputPhoneActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(1, ask.requestCode);
        // Delivers RESULT_OK with the phone extra to the room as the answer to that same intent
        // and request code.
        shadowOf(chat).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("phone", "13800000002"));
        TextView trade = chat.findViewById(IdRes.titleRightButton);
        // The trade is sent to the server first, so the test polls until the title button's label
        // changes to 成交记录.
        assertTrue(TestServer.waitFor(() -> "成交记录".equals(trade.getText().toString())));
        // The first trade the server recorded must contain the entered number.
        assertTrue(server.getStore().house().trades.get(0).contains("13800000002"));
    }
}
