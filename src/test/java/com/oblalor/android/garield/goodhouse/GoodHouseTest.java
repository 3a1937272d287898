/*
 * Drives the good-house list, the post detail screen and the older content pages against a local
 * test server whose store holds two base posts. A tapped row hands its post to the next screen as
 * an AppDataCache key, and collecting writes a row to the room_record table that a remark later
 * updates. The server starts once for the class; before each test the room_record table is emptied
 * and a binding for the phone service is registered. Helpers build the list, open its first post,
 * simulate pull gestures on the detail, and flatten view texts for assertions. Tests that add
 * posts remove them in finally, so later tests see only the two base posts.
 */
package com.oblalor.android.garield.goodhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivityTest;
import com.oblalor.android.garield.DisplayContentImageActivity;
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
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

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
    /**
     * Shared by all tests; they read and grow its post store, so every addition must be removed
     * again.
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
        GJApplication.cachedObject = new Object();
        // Removes every collected room, so each collect button starts at its uncollected text and
        // hasRoomRecord sees only this test's records.
        DatabaseHelper.getInstance(app).delete("room_record", null);
        // The host binds the phone service as a device does.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, GJPhoneService.class), Robolectric.setupService(GJPhoneService.class).onBind(null));
    }

    /** Opens the good-house list, waits for the server's posts and taps the first; the intent it starts. */
    private Intent openFirstPost() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        GoodHouseFragment fragment = (GoodHouseFragment) list.getSupportFragmentManager().findFragmentById(R.id.good_house);
        // waitFor polls until the adapter exists and holds posts; the assertion fails if it
        // returns false.
        assertTrue(TestServer.waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() > 0));
        // openPostDetail takes a list position that counts header views, so adding the header
        // count selects adapter item 0, the first post.
        fragment.openPostDetail(((ListView) fragment.getListView()).getHeaderViewsCount());
        // The started activity is only recorded, not built; callers build it from this intent.
        return shadowOf(list).getNextStartedActivity();
    }

    private PostDetailActivity openDetail() {
        // Builds the detail from the first post's intent, then idles the main looper so posted
        // work has run before a test reads views.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, openFirstPost()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    // [garield-24] good-house post list
    @Test
    public void listShowsTheServerPostsAndOpensOne() {
        Intent intent = openFirstPost();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries only a cache key under "extra_post"; the post itself is read back
        // from AppDataCache.
        GJMessagePost post = (GJMessagePost) AppDataCache.get(intent.getStringExtra("extra_post"), false);
        // The opened post's puid must equal the puid of one of the server store's posts.
        assertTrue(server.getStore().posts().stream().anyMatch(p -> post.getPuid().equals(p.get("puid"))));
    }

    // [garield-24] without thumbnails (off Wi-Fi) a row marks that its post has pictures
    @Test
    public void rowWithoutThumbnailMarksItsPictures() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        GoodHouseFragment fragment = (GoodHouseFragment) list.getSupportFragmentManager().findFragmentById(R.id.good_house);
        assertTrue(TestServer.waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() > 0));
        ListView rows = (ListView) fragment.getListView();
        // Builds the first post row straight through the adapter, offset by the headers, without
        // laying out the list.
        ImageView mark = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.imageCountIcon);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The mark must both be visible and carry an image.
        assertTrue(mark.getDrawable() != null);
    }

    // [garield-24] a touch outside the search suggestions closes them and the search box shows
    @Test
    public void closingTheSuggestionsShowsTheSearchBox() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        // Opens the suggestions popup; while it shows, the search input container is hidden.
        list.findViewById(R.id.right_image_btn).performClick();
        PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, list.findViewById(R.id.center_input_container).getVisibility());
        CategoryPostListActivityTest.touchOutside(popup);
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.center_input_container).getVisibility());
    }

    // [garield-24] the keyboard's done key in the search box keeps the typed text and runs no search
    @Test
    public void doneKeyInTheSearchBoxIsLeftToTheBox() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        GoodHouseFragment fragment = (GoodHouseFragment) list.getSupportFragmentManager().findFragmentById(R.id.good_house);
        fragment.searchEdit.setText("望京");
        // The done action must leave the text as typed and must not finish the screen.
        fragment.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("望京", fragment.searchEdit.getText().toString());
        assertFalse(list.isFinishing());
    }

    // [garield-25] house post detail and collect
    @Test
    public void detailShowsThePostAndCollectsIt() {
        PostDetailActivity detail = openDetail();
        // The title names who posts it, as the server's "agent" text reads, and the city.
        assertEquals("经纪人(北京)", ((TextView) detail.findViewById(R.id.center_text)).getText().toString());
        // The same text button toggles: it shows the collect text before the click and the remark
        // text after it.
        TextView collect = detail.findViewById(R.id.right_text_btn);
        assertEquals("收藏", collect.getText().toString());
        // texts flattens all TextView texts, one per line, so contains also matches a whole title
        // line.
        assertTrue(texts(detail.findViewById(R.id.post_detail_content)).contains("望京两居室 精装修 近地铁"));
        collect.performClick();
        assertEquals("备注", collect.getText().toString());
        // 50001 is the puid of the first server post, which the click collected.
        assertTrue(RoomRecordHelper.hasRoomRecord("50001", detail));
    }

    // [garield-29] the detail shows the post's picture; a tap opens it full screen
    @Test
    public void detailPictureOpensTheViewer() {
        PostDetailActivity detail = openDetail();
        Gallery pictures = detail.findViewById(R.id.pictures);
        // The gallery holds one picture, while the viewer below reports it as 1 of 2.
        assertEquals(1, pictures.getCount());
        pictures.performItemClick(null, 0, 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(DisplayContentImageActivity.class, intent).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.image_index_text)).getText().toString());
        // The image loads from the server asynchronously, so the test waits until imgShow becomes
        // visible.
        assertTrue(TestServer.waitFor(() -> viewer.findViewById(R.id.imgShow).getVisibility() == View.VISIBLE));
    }

    // [garield-29] a chat picture opens the viewer without a post; its call button then shows no number
    @Test
    public void viewerWithoutAPostIgnoresTheCallButton() {
        Vector<String> urls = new Vector<String>();
        urls.add(server.getBaseUrl() + "/images/chat.jpg");
        // The URL list travels as an AppDataCache key under "key", and no post is passed.
        Intent intent = new Intent(app, DisplayContentImageActivity.class).putExtra("key", AppDataCache.putObject(urls));
        Activity viewer = Robolectric.buildActivity(DisplayContentImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.image_button_call).performClick();
        // The call button must show no dialog at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    // [garield-25] a pull up goes to the post the footer names, a pull down from the top to the one the header names
    @Test
    public void pullsGoToThePostsTheFooterAndHeaderName() {
        Intent intent = openFirstPost();
        String first = ((GJMessagePost) AppDataCache.get(intent.getStringExtra("extra_post"), false)).getValueByName("title");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        View content = detail.findViewById(R.id.post_detail_content);
        // A pull up from the end returns the footer text: the release prompt line, then the next
        // post's title.
        String footer = pull(detail, false);
        assertTrue(footer, footer.startsWith("松开即显示\n") && !footer.contains(first));
        // After the release, the content shows the post the footer named; its title is the footer
        // text without the prompt and the trailing newline.
        assertTrue(texts(content).contains(footer.substring("松开即显示\n".length()).trim()));
        // A pull down from the top goes back, and the header names the first post.
        assertEquals("松开即显示\n" + first + "\n", pull(detail, true));
        assertTrue(texts(content).contains(first));
    }

    // [garield-25] opened at a later row, the pulls go to the rows above and below it; another row opened starts from that row
    @Test
    public void pullsFromALaterRowGoToTheRowsAroundIt() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        GoodHouseFragment fragment = (GoodHouseFragment) list.getSupportFragmentManager().findFragmentById(R.id.good_house);
        // Exactly two posts means only the store's base posts are listed.
        assertTrue(TestServer.waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() == 2));
        int headers = ((ListView) fragment.getListView()).getHeaderViewsCount();
        // headers + 1 opens adapter item 1, the second post.
        fragment.openPostDetail(headers + 1);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Opened at item 1, the header names item 0 and the pull moves the detail there.
        assertEquals("松开即显示\n" + title(fragment, 0) + "\n", pull(detail, true));
        assertTrue(texts(detail.findViewById(R.id.post_detail_content)).contains(title(fragment, 0)));
        // Now at item 0, a pull up names item 1 and moves back to it.
        assertEquals("松开即显示\n" + title(fragment, 1) + "\n", pull(detail, false));
        // At item 1, the last of two posts, the footer shows a different prompt with an empty
        // title line.
        assertEquals("松开加载更多\n\n", pull(detail, false));
        fragment.openPostDetail(headers);
        detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Opened at item 0, the header shows its top-reached prompt with no title.
        assertEquals("已经到顶啦\n\n", pull(detail, true));
    }

    /**
     * Builds the list without waiting; callers wait for the loader or the adapter themselves.
     */
    private GoodHouseFragment openList() {
        GoodHouseActivity list = Robolectric.buildActivity(GoodHouseActivity.class, new Intent(app, GoodHouseActivity.class)).setup().get();
        return (GoodHouseFragment) list.getSupportFragmentManager().findFragmentById(R.id.good_house);
    }

    // [garield-24] on 25 posts each tap on the more row adds the next page, in order, each row once
    @Test
    public void eachMoreTapAddsTheNextPage() {
        // Adds 23 posts, making 25 with the two base posts; finally removes exactly the maps
        // added.
        List<Map<String, Object>> added = CategoryPostListActivityTest.addRentPosts(server, 23);
        try {
            GoodHouseFragment fragment = openList();
            // Trace: with rows 10 the test waits for 20 loaded, checks 10 shown, and taps more;
            // with rows 20 it waits for min(30, 25) = 25 loaded, checks 20 shown, and taps; at
            // rows 30 the loop stops. The loader stays one page ahead of the adapter.
            for (int rows = 10; rows < 25; rows += 10) {
                int loaded = Math.min(rows + 10, 25);
                assertTrue(TestServer.waitFor(() -> fragment.postLoader.getPosts().size() == loaded)); // the next page loaded ahead
                assertEquals(rows, fragment.adapter.getCount());
                ((ViewGroup) ((ListView) fragment.getListView()).findViewById(R.id.moreView)).getChildAt(0).performClick(); // the more row
            }
            // The expected order is the two base posts first, then the added posts numbered 1 to
            // 23.
            List<String> expected = new ArrayList<>(List.of("望京两居室 精装修 近地铁", "中关村一居 拎包入住"));
            for (int i = 1; i <= 23; i++) {
                expected.add("整租 " + i);
            }
            // After the last tap, all 25 rows must be shown.
            assertTrue(TestServer.waitFor(() -> fragment.adapter.getCount() == 25));
            for (int row = 0; row < 25; row++) {
                assertEquals(expected.get(row), title(fragment, row));
            }
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    // [garield-25] at the tenth and last row shown, a pull up brings the next page and shows row 11
    @Test
    public void pullUpAtTheLastRowShownShowsTheNextPagesFirstPost() {
        List<Map<String, Object>> added = CategoryPostListActivityTest.addRentPosts(server, 23);
        try {
            GoodHouseFragment fragment = openList();
            // Twenty loaded means the first page is shown and the second is already held ahead.
            assertTrue(TestServer.waitFor(() -> fragment.postLoader.getPosts().size() == 20)); // the next page loaded ahead
            // headers + 9 opens the tenth row, the last one of the first page.
            fragment.openPostDetail(((ListView) fragment.getListView()).getHeaderViewsCount() + 9);
            PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
            // The footer shows the load-more prompt with no title, since the next post is not
            // shown yet.
            assertEquals("松开加载更多\n\n", pull(detail, false));
            // Row 11 is the ninth added post, because the two base posts fill rows 1 and 2; so its
            // title ends in 9.
            assertTrue(TestServer.waitFor(() -> texts(detail.findViewById(R.id.post_detail_content)).contains("整租 9")));
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    /**
     * row is an adapter index, with no header offset.
     */
    private static String title(GoodHouseFragment fragment, int row) {
        return ((GJMessagePost) fragment.adapter.getItem(row)).getValueByName("title");
    }

    /** Drags the laid-out detail down from the top (or up from the end) past the release point and lets go; the header's (footer's) text just before. */
    private static String pull(Activity activity, boolean fromTop) {
        View decor = activity.getWindow().getDecorView();
        // The detail must be laid out at 480x800 for the pull view to measure its scroll range and
        // header.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshBase pull = activity.findViewById(R.id.pulltorefresh);
        // Scrolls to the top, or to 100000, which lies beyond the content, for the end.
        pull.getRefreshableView().scrollTo(0, fromTop ? 0 : 100000);
        // Eight moves of 50 px from y 400 make a 400 px drag that ends at y 800 going down or y 0
        // going up.
        int step = fromTop ? 50 : -50;
        // Event times rise from 0 to 9, so down, moves and up form one gesture.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 8; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, 400 + i * step, 0));
        }
        // Read before ACTION_UP, while the header or footer still shows its release text.
        String text = texts(fromTop ? pull.getHeaderLayout() : pull.getFooterLayout());
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, 400 + 8 * step, 0));
        // The slide to the other post runs while the screen is drawn.
        for (int i = 0; i < 6; i++) {
            // Six rounds of 100 ms, 600 ms in all, each followed by a draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
        return text;
    }

    // [garield-27] remark of a saved room
    @Test
    public void remarkOfACollectedRoomIsSaved() {
        PostDetailActivity detail = openDetail();
        TextView collect = detail.findViewById(R.id.right_text_btn);
        collect.performClick();
        // The first click collects; the second, now on the remark button, starts the remark
        // screen.
        collect.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        ((EditText) remark.findViewById(R.id.edit)).setText("周末看房");
        remark.findViewById(R.id.ok).performClick();
        assertTrue(remark.isFinishing());
        // Reads the remarks column of the collected room's row, selected by its puid.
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
        // Reuses the first post's cache key, so the older page shows the same post.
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
        // The dialog must show the number already decoded, and the tel URI must carry the same
        // digits.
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
        // The room variant takes the post under its own extra and source marker, cached again
        // under a new key.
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
        // The remark intent carries the post's puid under "ID".
        assertEquals(post.getPuid(), remark.getStringExtra("ID"));
    }

    private static String texts(View v) {
        // Each TextView adds its text and a newline, depth first; unlike printTexts, hidden views
        // count too.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
