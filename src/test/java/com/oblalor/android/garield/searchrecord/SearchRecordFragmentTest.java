/*
 * Checks the saved-rooms tab, index 3 of city "12", which lists the room records stored in the
 * local database for the current user. Most tests write records straight into the room_record
 * table with RoomRecordTable.toContentValues and then read the tab's list; one collects a room
 * through its detail screen instead. Each test first deletes the whole table, because the database
 * helper outlives a test. The list's adapter is asked for rows directly, so rows can be built and
 * rebound without laying the list out.
 */
package com.oblalor.android.garield.searchrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.exwebim.MsgUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** [garield-8] The saved-rooms tab lists the rooms I collected and opens one's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SearchRecordFragmentTest {
    // Serves the post data and room images the tab and the detail screen ask for.
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void listsCollectedRoomsAndOpensDetail() throws Exception {
        CollectRecord room = new CollectRecord();
        room.puid = "50001";
        room.roomPostTitle = "望京两居室 精装修 近地铁";
        room.price = "6500";
        // The chained assignment sets all four fields to the empty string, so only puid, title and
        // price carry data.
        room.imageSrc = room.address = room.roomHuxing = room.area = "";
        // The database helper outlives a test: rooms other tests collected are dropped first.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        // Stored for the current user, as MsgUtils.getUserId gives it, so the tab lists it as that
        // user's room.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insert("room_record", RoomRecordTable.toContentValues(
                room, 1L, MsgUtils.getUserId(RuntimeEnvironment.getApplication())));
        View view = Screens.tab("12", 3).getView();
        ListView list = (ListView) view.findViewById(R.id.seeingroom__listview);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only row must open the detail for the same puid.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        android.content.Intent detail = Screens.next();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", detail.getStringExtra("puid"));
    }

    // [garield-8] a saved room's row shows its image, asked from the server in the row's size
    @Test
    public void rowShowsTheRoomImage() throws Exception {
        CollectRecord room = new CollectRecord();
        room.puid = "50001";
        room.roomPostTitle = room.price = room.address = room.roomHuxing = room.area = "";
        // The image path is the stub server's first post's thumb_img, joined to the server's base
        // URL.
        room.imageSrc = server.getBaseUrl() + "/" + server.getStore().posts().get(0).get("thumb_img");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insert("room_record", RoomRecordTable.toContentValues(
                room, 1L, MsgUtils.getUserId(RuntimeEnvironment.getApplication())));
        ListView list = (ListView) Screens.tab("12", 3).getView().findViewById(R.id.seeingroom__listview);
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.lv_icon);
        // Waits until the row's icon holds a decoded image exactly 200 pixels wide.
        assertTrue(TestServer.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 200));
    }

    // [garield-8] a room collected on its detail shows its community's address in its row
    @Test
    public void roomCollectedOnItsDetailShowsItsAddress() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        Screens.installed("12");
        // Binding GJPhoneService is answered with a binder from a Robolectric-built service, so
        // the detail screen can bind while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                RuntimeEnvironment.getApplication(), GJPhoneService.class), Robolectric.setupService(GJPhoneService.class).onBind(null));
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("puid", "50001")).setup().get();
        // The detail's post comes from the server; collecting before it is loaded would have no
        // address to save.
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        // The right title button collects the shown post into room_record.
        detail.findViewById(R.id.right_text_btn).performClick();
        // Opening the tab again reads the row the detail screen saved.
        ListView list = (ListView) Screens.tab("12", 3).getView().findViewById(R.id.seeingroom__listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("朝阳区望京西路1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
    }

    // [garield-8] a saved room without a room type shows none, also in a row that showed another room's
    @Test
    public void roomWithoutTypeShowsNoneInAReusedRow() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        for (String type : new String[] {"2室", ""}) {
            CollectRecord room = new CollectRecord();
            // The room with a type is 50001 and the one without is 50002.
            room.puid = type.isEmpty() ? "50002" : "50001";
            room.roomPostTitle = room.price = room.address = room.imageSrc = room.area = "";
            room.roomHuxing = type;
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insert("room_record", RoomRecordTable.toContentValues(
                    room, 1L, MsgUtils.getUserId(RuntimeEnvironment.getApplication())));
        }
        ListView list = (ListView) Screens.tab("12", 3).getView().findViewById(R.id.seeingroom__listview);
        // The list's order is not relied on: bare is the position of the room with no type. If
        // item 0 is 50002, bare is 0 and the other room is at 1.
        int bare = ((CollectRecord) list.getAdapter().getItem(0)).roomHuxing.isEmpty() ? 0 : 1;
        // First builds a row for the room with a type, so that row shows "2室".
        View row = list.getAdapter().getView(1 - bare, null, list);
        // Then that same row is passed in for reuse for the room without a type, whose type field
        // must come out empty, not keep the old text.
        row = list.getAdapter().getView(bare, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.huxing)).getText().toString());
    }

    @Test
    public void noRoomsShowsEmptyView() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        View view = Screens.tab("12", 3).getView();
        // With no rows the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.noDataView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.seeingroom__listview).getVisibility());
    }
}
