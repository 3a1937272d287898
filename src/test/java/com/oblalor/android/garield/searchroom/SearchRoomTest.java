/*
 * Drives the rent and buy request flow against a stub server: filling and publishing a request,
 * the SMS check a user needs before the first request is sent, and the screens that show the
 * answers agents send. The publish helper fills the request form and presses send, confirm presses
 * the positive button of the dialog shown last, and openAnswers chains both into the newer answers
 * screen once its rooms have come. Agents' answers are fed as chat data through ChatDataManager,
 * and the local user_request and talk_request tables, together with the stored location, are reset
 * before each test. Whether publishing goes straight to the answers or first through the SMS
 * screen depends on whether the current user is in the server's verifiedUsers set.
 */
package com.oblalor.android.garield.searchroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.android.garield.response.SendUserRequestResponse;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.im.store.ChatDataManager;

import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Publishing a rent request, verifying the phone by SMS, and the request's answers. */
@RunWith(RobolectricTestRunner.class)
public class SearchRoomTest {
    /**
     * Shared by all tests; its house store records published requests, SMS codes, verified users
     * and calls.
     */
    private static StubServer server;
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
        // Each test starts with a fresh non-null cachedObject, a static on the application class.
        GJApplication.cachedObject = new Object();
        // The database helper outlives a test, so requests and their answers saved by other tests
        // are removed here.
        DatabaseHelper.getInstance(app).delete("user_request", null);
        DatabaseHelper.getInstance(app).delete("talk_request", null);
        // A location found a minute ago, as the locating step saves it.
        app.getSharedPreferences("location_share", 0).edit().putString("location_address", "望京")
                .putString("location_LAT", "39.99").putString("location_LON", "116.47").putInt("location_area", 12)
                .putString("location_time", "" + (System.currentTimeMillis() - 60000)).commit();
    }

    /**
     * Presses the right button when the last dialog has the app's own layout, and the AlertDialog
     * positive button otherwise.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        View right = d.findViewById(IdRes.dialogRightBtn);
        if (right != null) {
            right.performClick();
        } else {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Fills the rent request (nearby, a price, a room type) and confirms it. */
    private PublicRequestActivity publish(boolean fill) {
        Intent intent = new Intent(app, PublicRequestActivity.class).putExtra("extra_category", 1);
        PublicRequestActivity a = Robolectric.buildActivity(PublicRequestActivity.class, intent).setup().get();
        View price = a.findViewById(R.id.price_container);
        // The price options are loaded first and stored as the container's tag; clicking before
        // that would offer no choices.
        assertTrue(TestServer.waitFor(() -> price.getTag() != null));
        if (fill) {
            a.findViewById(R.id.choose_area_layout).performClick();
            // The area choice opens a dialog whose nearby button uses the location stored before
            // each test.
            a.progressDialog.container.findViewById(R.id.location_nearby_btn).performClick();
            price.performClick();
            ListView options = a.customListDialog.findViewById(R.id.listView);
            // Picks the last price option in the list.
            options.performItemClick(null, options.getCount() - 1, 0);
            // The col2 cell chooses the room type.
            a.findViewById(R.id.col2).performClick();
        }
        // Send is pressed whether or not the form was filled; an unfilled form must stop here
        // without sending.
        a.findViewById(R.id.send_request).performClick();
        return a;
    }

    /** An agent's chat about the request, as the chat socket hands it to the store. */
    private IMData reply(String requestId, String contents) {
        // The contents string is put into the JSON as it stands, so it must be valid JSON array
        // items. The chat comes from agent 1001 to the current user and names the request as its
        // post id.
        return IMData.parseIMData("{\"fromUser\":{\"id\":\"1001\"},\"toUser\":{\"id\":\"" + MsgUtils.getUserId(app)
                + "\"},\"post\":{\"id\":\"" + requestId + "\"},\"talk\":{\"channel\":0},\"msgs\":[{\"id\":1,\"msgId\":1,"
                + "\"fromUserId\":\"1001\",\"type\":0,\"updateTime\":1386300000,\"contents\":[" + contents + "]}]}");
    }

    private int myRequests() {
        // Counts every row of user_request, whatever user it belongs to; the cursor is closed once
        // counted.
        Cursor c = DatabaseHelper.getInstance(app).query("user_request", null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    // [garield-17] publish a rent request
    @Test
    public void publishedRequestIsStoredAndShown() {
        // A verified user skips the SMS step, so sending goes straight to the answers screen.
        server.getStore().house().verifiedUsers.add(MsgUtils.getUserId(app));
        int mine = myRequests();
        PublicRequestActivity a = publish(true);
        confirm();
        // peek leaves the started screen in the queue for the check at the end of the test.
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // The server's last recorded request is the one just sent.
        Map<String, Object> sent = server.getStore().house().requests.get(server.getStore().house().requests.size() - 1);
        assertEquals(MsgUtils.getUserId(app), sent.get("userId"));
        assertTrue(String.valueOf(sent.get("text")).contains("望京"));
        // The second argument of the sent request carries the city index, 12, which the server's
        // data holds as a long.
        assertEquals(12L, ((Map<?, ?>) ((List<?>) sent.get("args")).get(1)).get("cityScriptIndex"));
        // Publishing also saves the request locally as one more row.
        assertEquals(mine + 1, myRequests());
        Intent response = shadowOf(a).getNextStartedActivity();
        assertEquals(ResponseActivity21.class.getName(), response.getComponent().getClassName());
    }

    // [garield-17] publish: a success reply that lacks the posted request is no success
    @Test
    public void sendReplyWithoutThePostIsNoSuccess() {
        RequestEntry entry = new RequestEntry();
        // A success flag of 1 with an empty SearchHousingRequest object must not count as success.
        entry.userData = new ByteArrayInputStream("{\"success\":1,\"data\":{\"SearchHousingRequest\":{}}}".getBytes());
        SendUserRequestResponse response = new SendUserRequestResponse();
        response.setRequestEntry(entry);
        response.parse();
        assertFalse(response.mSuccess);
    }

    // [garield-17] publish: request without choices
    @Test
    public void requestWithoutChoicesIsNotSent() {
        int sent = server.getStore().house().requests.size();
        publish(false);
        // A dialog is left showing and the server gets no new request.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sent, server.getStore().house().requests.size());
    }

    // [garield-17] publish: the place located now is kept as latitude and longitude (the server answers "lng,lat")
    @Test
    public void locatedPlaceKeepsLatitudeAndLongitude() {
        SharedPreferences prefs = app.getSharedPreferences("location_share", 0);
        // Clearing the stored location makes the area choice locate afresh.
        prefs.edit().clear().commit();
        Screens.installed(null);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        PublicRequestActivity a = Robolectric.buildActivity(PublicRequestActivity.class, new Intent(app, PublicRequestActivity.class)).setup().get();
        a.findViewById(R.id.choose_area_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The locating step stores the place only when done, so the key's presence marks the end.
        assertTrue(TestServer.waitFor(() -> prefs.contains("location_LAT")));
        // Both coordinates are stored as strings, latitude under LAT and longitude under LON, as
        // the faked fix gives them.
        assertEquals("39.99", prefs.getString("location_LAT", null));
        assertEquals("116.47", prefs.getString("location_LON", null));
        assertEquals(12, prefs.getInt("location_area", 0));
    }

    // [garield-17] publish: a buy request's prices read in the unit of the flats for sale
    @Test
    public void buyRequestPricesReadInTheFlatsUnit() {
        // Category 5 is the buy request, where the prices read in the unit of flats for sale.
        Intent intent = new Intent(app, PublicRequestActivity.class).putExtra("extra_category", 5);
        PublicRequestActivity a = Robolectric.buildActivity(PublicRequestActivity.class, intent).setup().get();
        View price = a.findViewById(R.id.price_container);
        assertTrue(TestServer.waitFor(() -> price.getTag() != null));
        price.performClick();
        ListView options = a.customListDialog.findViewById(R.id.listView);
        options.performItemClick(null, options.getCount() - 1, 0);
        // The last price option reads "520万元".
        assertEquals("520万元", a.priceSelected.getText().toString());
    }

    // [garield-17] publish: the home tab's "find house" screen offers rent, which opens the rent request
    @Test
    public void rentChoiceOpensTheRentRequest() {
        AddMsgStore.sync(app);
        // The sync writes add_msg_name1 in the app's file directory; the choice screen is opened
        // only after it exists.
        assertTrue(TestServer.waitFor(() -> app.getFileStreamPath("add_msg_name1").exists()));
        PublicRequestMainActivity choice = Robolectric.buildActivity(PublicRequestMainActivity.class).setup().get();
        choice.findViewById(R.id.public_rent_room_request).performClick();
        assertTrue(TestServer.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null));
        // The rent button starts the request screen with category 1.
        assertEquals(1, shadowOf(choice).getNextStartedActivity().getIntExtra("extra_category", -1));
    }

    // [garield-17] publish: the voice button opens the recording dialog before any voice is kept
    @Test
    public void voiceButtonOpensTheRecorder() {
        Intent intent = new Intent(app, PublicRequestActivity.class).putExtra("extra_category", 1);
        PublicRequestActivity a = Robolectric.buildActivity(PublicRequestActivity.class, intent).setup().get();
        // External storage is reported as mounted before the click, since voice is kept there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.send_text_voice_request).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceRecordDialog);
    }

    // [garield-17] clearing the sender while its upload dialog shows removes that dialog
    @Test
    public void resetSenderClosesItsUploadDialog() {
        Intent intent = new Intent(app, PublicRequestActivity.class).putExtra("extra_category", 1);
        PublicRequestActivity a = Robolectric.buildActivity(PublicRequestActivity.class, intent).setup().get();
        // ResponseSender is a single shared instance; its activity must be set before it can show
        // a dialog there.
        ResponseSender.getInstance().setActivity(a);
        ResponseSender.getInstance().showUploadProgress();
        ResponseSender.getInstance().reset();
        // After reset no progress dialog remains on the activity under its id.
        assertEquals(null, shadowOf(a).getDialogById(PublicRequestActivity.DIALOG_ID_PROGRESS));
    }

    // [garield-18] verify my phone by SMS code
    @Test
    public void firstRequestIsSentAfterTheSmsCode() {
        // With no verified users the first request leads to the SMS screen instead.
        server.getStore().house().verifiedUsers.clear();
        PublicRequestActivity a = publish(true);
        confirm();
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ValidateMsmCodeActivity.class.getName(), intent.getComponent().getClassName());
        ValidateMsmCodeActivity v = Robolectric.buildActivity(ValidateMsmCodeActivity.class, intent).setup().get();
        ((EditText) v.findViewById(R.id.edit_phone)).setText("13912345678");
        v.findViewById(R.id.button_get_validate_code).performClick();
        // The server keeps the code it sent, keyed by phone number.
        assertTrue(TestServer.waitFor(() -> server.getStore().house().smsCodes.containsKey("13912345678")));
        int sent = server.getStore().house().requests.size();
        ((EditText) v.findViewById(R.id.edit_validate_code)).setText("000000");
        v.findViewById(R.id.button_start_validate).performClick();
        // Waits for a second HousingRequestInfo call, so the wrong code's check has come back
        // before counting requests.
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().stream().filter(c -> c.startsWith("HousingRequestInfo")).count() >= 2));
        // The wrong code must not send the request.
        assertEquals(sent, server.getStore().house().requests.size());
        ((EditText) v.findViewById(R.id.edit_validate_code)).setText(server.getStore().house().smsCodes.get("13912345678"));
        v.findViewById(R.id.button_start_validate).performClick();
        assertTrue(TestServer.waitFor(() -> shadowOf(v).peekNextStartedActivity() != null));
        // The request sent after the check is recorded at index sent and carries the verified
        // phone.
        assertEquals("13912345678", server.getStore().house().requests.get(sent).get("phone"));
        assertTrue(server.getStore().house().verifiedUsers.contains(MsgUtils.getUserId(app)));
    }

    // [garield-18] once the code is sent, the get-code button counts down instead of asking again
    @Test
    public void sentCodeStartsTheCountdown() {
        ValidateMsmCodeActivity v = Robolectric.buildActivity(ValidateMsmCodeActivity.class).setup().get();
        ((EditText) v.findViewById(R.id.edit_phone)).setText("13912345670");
        TextView get = v.findViewById(R.id.button_get_validate_code);
        get.performClick();
        // The button's text turns into a countdown ending in ")重新获取".
        assertTrue(TestServer.waitFor(() -> get.getText().toString().endsWith(")重新获取")));
        assertFalse(get.isEnabled());
        // Cancelled so the countdown stops running once the test ends.
        v.countdownTimer.cancel();
    }

    // [garield-21] a request's answers; [garield-20] my request history
    @Test
    public void answersShowTheRecommendedRoomsAndHistoryListsTheRequest() {
        server.getStore().house().verifiedUsers.add(MsgUtils.getUserId(app));
        int mine = myRequests();
        PublicRequestActivity a = publish(true);
        confirm();
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent off the queue that peek only looked at.
        ResponseActivity21 answers = Robolectric.buildActivity(ResponseActivity21.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> answers.postLayout.getChildCount() > 0));
        // An agent's answer arriving now counts up.
        ChatDataManager.getInstance(app).store(reply(answers.request.requestId, "\"有合适的房子\""), false, true);
        // brokerNumText counts the agents who answered, here the single agent 1001.
        assertTrue(TestServer.waitFor(() -> "1".equals(answers.brokerNumText.getText().toString())));
        IntentHistoryActivity history = Robolectric.buildActivity(IntentHistoryActivity.class, new Intent(app, IntentHistoryActivity.class)).setup().get();
        ListView list = history.findViewById(R.id.all_request);
        // The history lists every saved request, so it grows by one from the count before
        // publishing.
        assertEquals(mine + 1, list.getAdapter().getCount());
    }

    // [garield-21] the waiting hint shown once an agent answers reads on a dark strip
    @Test
    public void waitingHintShowsOnADarkStrip() {
        // Publishes a request and opens its answers screen, waiting for its rooms.
        ResponseActivity21 answers = openAnswers();
        ChatDataManager.getInstance(app).store(reply(answers.request.requestId, "\"有合适的房子\""), false, true);
        TextView hint = answers.findViewById(R.id.txt_alert);
        // The hints take turns on a timer.
        assertTrue(TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "正在等待经纪人响应...".equals(hint.getText().toString());
        }));
        // The strip behind the hint must not be fully transparent.
        assertTrue(((ColorDrawable) answers.alertLayout.getBackground()).getAlpha() > 0);
    }

    // [garield-21] a recommended room shows its agent's company and the house's attributes
    @Test
    public void recommendedRoomShowsCompanyAndHouse() {
        ResponseActivity21 answers = openAnswers();
        // openAnswers waits for more than one child, so index 1 exists.
        View room = answers.postLayout.getChildAt(1);
        assertEquals("安居房产", ((TextView) room.findViewById(R.id.company_name)).getText().toString());
        // Community name, room count and area joined with spaces.
        assertEquals("望京花园 2室 85㎡", ((TextView) room.findViewById(R.id.summary)).getText().toString());
    }

    // [garield-20] a request whose answers were opened is pushed daily: the history offers no subscribe
    @Test
    public void openedRequestIsSubscribedInTheHistory() {
        ResponseActivity21 answers = openAnswers();
        IntentHistoryActivity history = Robolectric.buildActivity(IntentHistoryActivity.class, new Intent(app, IntentHistoryActivity.class)).setup().get();
        ListView list = history.findViewById(R.id.all_request);
        // Row 0 is the only request, since the tables are cleared before each test.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("望京", ((TextView) row.findViewById(R.id.txt_request_area)).getText().toString());
        // The subscribe button is hidden for a request whose answers were opened.
        assertEquals(View.GONE, row.findViewById(R.id.txt_subscribe).getVisibility());
    }

    // [garield-21] the older answers screen, opened from a my-requests row, shows the request and the agents nearby
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
    public void myRequestRowShowsItsNearbyAgents() throws Exception {
        server.getStore().house().verifiedUsers.add(MsgUtils.getUserId(app));
        PublicRequestActivity a = publish(true);
        confirm();
        // getNextStartedActivity removes the answers screen the publish started, so the tab's
        // click below is the next one Screens.next reads.
        assertTrue(TestServer.waitFor(() -> shadowOf(a).getNextStartedActivity() != null));
        ListView list = Screens.tab("12", 1).getView().findViewById(R.id.all_request);
        // Position 0 is the request just published.
        list.performItemClick(null, 0, 0);
        ActivityController<ResponseActivity> controller = Robolectric.buildActivity(ResponseActivity.class, Screens.next()).setup();
        ResponseActivity answers = controller.get();
        assertEquals("望京", ((TextView) answers.findViewById(R.id.request_area)).getText().toString());
        assertTrue(TestServer.waitFor(() -> answers.galleryLayout.getChildCount() > 0));
        // Turned, the screen is made again and still shows its request.
        assertEquals("望京", ((TextView) controller.recreate().get().findViewById(R.id.request_area)).getText().toString());
    }

    // [garield-21] the older answers screen with no request to load shows the empty answers, not an endless progress dialog
    @Test
    public void answersWithoutARequestShowEmptyNotLoading() {
        ResponseActivity answers = Robolectric.buildActivity(ResponseActivity.class, new Intent(app, ResponseActivity.class)).setup().get();
        // Without a request the progress dialog is either never made or not showing.
        assertTrue(answers.progressDialog == null || !answers.progressDialog.isShowing());
        // The empty-answers layout shows instead of waiting.
        assertEquals(View.VISIBLE, answers.thirdLayout.getVisibility());
    }

    // [garield-34] chat data kept in the house DB; [garield-22] one agent's answer; [garield-23] heads of agents
    @Test
    public void agentReplyLinksToTheRequestAndShowsInItsDetail() {
        server.getStore().house().verifiedUsers.add(MsgUtils.getUserId(app));
        PublicRequestActivity a = publish(true);
        confirm();
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // The answers screen receives a key, not the request; takeTempObject looks it up with that
        // key.
        String key = shadowOf(a).getNextStartedActivity().getStringExtra("request_key");
        HistoryRequest request = (HistoryRequest) MsgUtils.takeTempObject(key, true);
        // The answer holds a text and a url message for post puid 5, which the detail lists as its
        // one room.
        ChatDataManager.getInstance(app).store(reply(request.requestId, "\"有合适的房子\",[\"url\",{\"title\":\"望京两居\",\"puid\":\"5\"}]"), false, true);
        // Storing the chat must link it to the request by one row in talk_request.
        Cursor c = DatabaseHelper.getInstance(app).query("talk_request", null, TalkRequestTable.requestIdClause(request.requestId).toString(), null);
        assertEquals(1, c.getCount());
        c.close();
        // A broadcast whose action ends with IntentHistoryActivity.UPDATE_DATA tells the history
        // to refresh.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> String.valueOf(i.getAction()).endsWith("IntentHistoryActivity.UPDATE_DATA")));
        // The detail screen reads its request back from the temp store under "detail".
        MsgUtils.putTempObject("detail", request);
        ActivityController<ResponseDetailActivity> controller = Robolectric.buildActivity(ResponseDetailActivity.class,
                new Intent(app, ResponseDetailActivity.class).putExtra("request_key", "detail")).setup();
        ResponseDetailActivity detail = controller.get();
        // One agent answered with one room.
        assertEquals(1, detail.brokerAdapter.agents.size());
        assertEquals(1, detail.roomAdapter.getCount());
        // The heads of the agents who answered, as the answers screen opens them.
        new RoomIntentBuilder().startBrokerList(detail, request.requestId);
        BrokerHeadListActivity heads = Robolectric.buildActivity(BrokerHeadListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Runs pending main-thread work so the grid has been filled before it is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((android.widget.GridView) heads.findViewById(R.id.broker_header_gridview)).getAdapter().getCount());
        // Turned, the screen is made again and still shows the request's answer.
        assertEquals(1, controller.recreate().get().roomAdapter.getCount());
    }

    /** A verified user's published request, confirmed, on the answers screen it opens once its rooms have come. */
    private ResponseActivity21 openAnswers() {
        server.getStore().house().verifiedUsers.add(MsgUtils.getUserId(app));
        PublicRequestActivity a = publish(true);
        confirm();
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        ResponseActivity21 answers = Robolectric.buildActivity(ResponseActivity21.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // More than one child means the rooms have come, so callers can read child 1.
        assertTrue(TestServer.waitFor(() -> answers.postLayout.getChildCount() > 1));
        return answers;
    }
}
