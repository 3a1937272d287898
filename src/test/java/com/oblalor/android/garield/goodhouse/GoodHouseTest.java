package com.oblalor.android.garield.goodhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RoomPostContentActivity;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.garield.searchrecord.FavoritePostContentActivity;
import com.oblalor.android.garield.searchrecord.RemarkActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The good-house list, a house post's detail, collecting it and its remark. */
@RunWith(RobolectricTestRunner.class)
public class GoodHouseTest {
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
        GJApplication.cachedObject = new Object();
        DatabaseHelper.getInstance(app).delete("room_record", null);
        // The host binds the phone service as a device does.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, GJPhoneService.class), Robolectric.setupService(GJPhoneService.class).onBind(null));
    }

    /** Opens the good-house list, waits for the server's posts and taps the first; the intent it starts. */
    private Intent openFirstPost() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        GoodHouseFragment fragment = (GoodHouseFragment) list.getSupportFragmentManager().findFragmentById(R.id.good_house);
        assertTrue(TestServer.waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() > 0));
        fragment.openPostDetail(((ListView) fragment.getListView()).getHeaderViewsCount());
        return shadowOf(list).getNextStartedActivity();
    }

    private PostDetailActivity openDetail() {
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, openFirstPost()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    // [garield-24] good-house post list
    @Test
    public void listShowsTheServerPostsAndOpensOne() {
        Intent intent = openFirstPost();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        GJMessagePost post = (GJMessagePost) AppDataCache.get(intent.getStringExtra("extra_post"), false);
        assertTrue(server.getStore().posts().stream().anyMatch(p -> post.getPuid().equals(p.get("puid"))));
    }

    // [garield-25] house post detail and collect
    @Test
    public void detailShowsThePostAndCollectsIt() {
        PostDetailActivity detail = openDetail();
        // The title names who posts it, as the server's "agent" text reads, and the city.
        assertEquals("经纪人(北京)", ((TextView) detail.findViewById(R.id.center_text)).getText().toString());
        TextView collect = detail.findViewById(R.id.right_text_btn);
        assertEquals("收藏", collect.getText().toString());
        assertTrue(texts(detail.findViewById(R.id.post_detail_content)).contains("望京两居室 精装修 近地铁"));
        collect.performClick();
        assertEquals("备注", collect.getText().toString());
        assertTrue(RoomRecordHelper.hasRoomRecord("50001", detail));
    }

    // [garield-27] remark of a saved room
    @Test
    public void remarkOfACollectedRoomIsSaved() {
        PostDetailActivity detail = openDetail();
        TextView collect = detail.findViewById(R.id.right_text_btn);
        collect.performClick();
        collect.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        ((EditText) remark.findViewById(R.id.edit)).setText("周末看房");
        remark.findViewById(R.id.ok).performClick();
        assertTrue(remark.isFinishing());
        Cursor c = DatabaseHelper.getInstance(app).query("room_record", new String[] {"remarks"}, RoomRecordTable.puidWhere("50001").toString(), null);
        assertTrue(c.moveToFirst());
        assertEquals("周末看房", c.getString(0));
        c.close();
    }

    // [garield-26] older post content page collects
    @Test
    public void olderContentPageCollectsThePost() {
        String key = openFirstPost().getStringExtra("extra_post");
        String puid = ((GJMessagePost) AppDataCache.get(key, false)).getPuid();
        Intent intent = new Intent(app, PostContentActivity.class).putExtra("extra_post", key);
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
        // Each field row reads with its label from the field list, not with the field's key.
        assertTrue(texts(page.getWindow().getDecorView()).contains("区域:"));
        TextView collect = page.findViewById(R.id.right_text_btn);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("备注", collect.getText().toString());
        assertTrue(RoomRecordHelper.hasRoomRecord(puid, page));
    }

    // [garield-26] older content page: the poster's number, sent encoded by the server, is the one dialled
    @Test
    public void olderContentPageCallsThePostersNumber() {
        Intent intent = new Intent(app, PostContentActivity.class).putExtra("extra_post", openFirstPost().getStringExtra("extra_post"));
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
        page.findViewById(IdRes.phone_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000001", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:13800000001", shadowOf(page).getNextStartedActivity().getDataString());
    }

    // [garield-26] the room and favourite variants of the content page: collect, then the saved room's remark
    @Test
    public void roomVariantCollectsAndFavouriteVariantOpensTheRemark() {
        String key = openFirstPost().getStringExtra("extra_post");
        GJMessagePost post = (GJMessagePost) AppDataCache.get(key, false);
        RoomPostContentActivity room = Robolectric.buildActivity(RoomPostContentActivity.class, new Intent(app, RoomPostContentActivity.class)
                .putExtra("extra_from", "extra_from_sms").putExtra("extra_post_sms", AppDataCache.putObject(post))).setup().get();
        TextView collect = room.findViewById(R.id.right_text_btn);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("备注", collect.getText().toString());
        assertTrue(RoomRecordHelper.hasRoomRecord(post.getPuid(), room));
        FavoritePostContentActivity saved = Robolectric.buildActivity(FavoritePostContentActivity.class,
                new Intent(app, FavoritePostContentActivity.class).putExtra("extra_post", key).putExtra("remarks_key", "r1")).setup().get();
        saved.findViewById(R.id.right_text_btn).performClick();
        Intent remark = shadowOf(saved).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals(post.getPuid(), remark.getStringExtra("ID"));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
