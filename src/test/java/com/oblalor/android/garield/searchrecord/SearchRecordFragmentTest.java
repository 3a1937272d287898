package com.oblalor.android.garield.searchrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.TestServer;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.exwebim.MsgUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** [garield-8] The saved-rooms tab lists the rooms I collected and opens one's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SearchRecordFragmentTest {

    @Test
    public void listsCollectedRoomsAndOpensDetail() throws Exception {
        CollectRecord room = new CollectRecord();
        room.puid = "50001";
        room.roomPostTitle = "望京两居室 精装修 近地铁";
        room.price = "6500";
        room.imageSrc = room.address = room.roomHuxing = room.area = "";
        // The database helper outlives a test: rooms other tests collected are dropped first.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insert("room_record", RoomRecordTable.toContentValues(
                room, 1L, MsgUtils.getUserId(RuntimeEnvironment.getApplication())));
        View view = Screens.tab("12", 3).getView();
        ListView list = (ListView) view.findViewById(R.id.seeingroom__listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        android.content.Intent detail = Screens.next();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", detail.getStringExtra("puid"));
    }

    // [garield-8] a saved room's row shows its image, asked from the server in the row's size
    @Test
    public void rowShowsTheRoomImage() throws Exception {
        StubServer server = TestServer.start();
        try {
            CollectRecord room = new CollectRecord();
            room.puid = "50001";
            room.roomPostTitle = room.price = room.address = room.roomHuxing = room.area = "";
            room.imageSrc = server.getBaseUrl() + "/" + server.getStore().posts().get(0).get("thumb_img");
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insert("room_record", RoomRecordTable.toContentValues(
                    room, 1L, MsgUtils.getUserId(RuntimeEnvironment.getApplication())));
            ListView list = (ListView) Screens.tab("12", 3).getView().findViewById(R.id.seeingroom__listview);
            ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.lv_icon);
            assertTrue(TestServer.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 200));
        } finally {
            TestServer.stop(server);
        }
    }

    @Test
    public void noRoomsShowsEmptyView() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("room_record", null);
        View view = Screens.tab("12", 3).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.noDataView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.seeingroom__listview).getVisibility());
    }
}
