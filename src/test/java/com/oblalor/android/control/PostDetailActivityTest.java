/*
 * Tests for the post detail page, reached the way a user reaches it. CategoryPostListActivityTest
 * opens category 7's list from the shared stub server, a row is clicked, and the intent that click
 * starts is used to build PostDetailActivity. The tests then click the page's controls and check
 * the intents it starts, the dialogs it shows and what the stub store records. Some tests edit the
 * store's first post, or add comments and posts, before opening the page. Nothing in the class
 * removes those edits, so later tests in the class see them.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentDetailActivityTest;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.webim.IMChatRoomActivity;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.JobsData;
import stubserver.StubServer;

/** control-21: a post's detail page, opened from a row of the category list. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    /**
     * Started once for the class; tests seed and read data through its store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens the detail of the list's second row as a tap on it does. */
    static PostDetailActivity openSecondRow() {
        return openRow(1);
    }

    /**
     * The list is expected to hold two titles, so row can be 0 or 1.
     */
    static PostDetailActivity openRow(int row) {
        CategoryPostListActivity list = CategoryPostListActivityTest.open(7, 1);
        // The list fills asynchronously, and until polls until both titles are shown before any
        // row is clicked.
        assertTrue(CategoryPostListActivityTest.until(() -> CategoryPostListActivityTest.titles(list).size() == 2));
        ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
        // A real row view from the adapter is passed, so the click goes through the list's item
        // listener with position and id both equal to row.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // The intent the row click started is checked here and then replayed to build the detail
        // page.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
    }

    @Test
    public void rowOpensDetailOfThatPost() {
        // Row 1 is the stored post whose title and contact name are expected below.
        Activity detail = openSecondRow();
        assertEquals("中关村一居 拎包入住", ((TextView) detail.findViewById(R.id.oJ)).getText().toString());
        assertEquals("王经理", ((TextView) detail.findViewById(R.id.lS)).getText().toString());
    }

    @Test
    public void collectAsksForLoginThenStoresFavourite() {
        PostDetailActivity detail = openSecondRow();
        detail.findViewById(R.id.collect_button).performClick();
        // Without a login, the collect button only leads to the login screen, and no favourite is
        // stored yet.
        assertEquals(GJLifeLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Saving login values for user 1001 directly lets the second click collect without going
        // through the login screen.
        LoginHelper.saveLoginValue(detail, "1001", "agent01", "s1", "t1", "w1");
        detail.findViewById(R.id.collect_button).performClick();
        List<Map<String, String>> favorites = JobsData.of(server.getStore()).favorites();
        // The favourite reaches the store through an asynchronous server call, so the list is
        // polled until it holds one entry.
        assertTrue(TestServer.waitFor(() -> favorites.size() == 1));
        // 50002 is the puid of the second row's post, and loginId comes from the login saved
        // above.
        assertEquals("50002", favorites.get(0).get("puid"));
        assertEquals("1001", favorites.get(0).get("loginId"));
    }

    // [ui-1] the detail page's actions: report, chat and call
    @Test
    public void actionsOpenReportChatAndCall() {
        PostDetailActivity detail = openSecondRow();
        detail.findViewById(R.id.vq).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives a cache key rather than the post, and looking that key up in
        // AppDataCache must give back the same post the page holds.
        assertEquals(detail.post, AppDataCache.get(report.getStringExtra("key"), false));
        detail.findViewById(R.id.yA).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(IMChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        detail.findViewById(R.id.yp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // tel: followed by the seller's number from the stored post.
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    // [ui-1] the button beside the seller's number reads 发短信 and writes them an SMS
    @Test
    public void messageButtonWritesTheSellerAnSms() {
        PostDetailActivity detail = openSecondRow();
        android.widget.ImageView sms = detail.findViewById(R.id.J);
        assertEquals("发短信", sms.getContentDescription().toString());
        sms.performClick();
        // The SMS intent uses smsto: with the same number that the call uses.
        assertEquals("smsto:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    // [life-5] the seller's comment entry counts the comments held about them and opens their comment detail
    @Test
    public void commentEntryOpensTheSellersCommentDetail() {
        // Adds one comment about owner 1001 before the page opens. That single entry gives 1人评价 on
        // the page and, on the comment detail, a 100% rate with 好评 1.
        server.getStore().life().comments.add(Map.of("ownerId", 1001L, "ownerType", 1L, "commentType", 1L, "commentGrade", 1L, "content", "很专业"));
        PostDetailActivity detail = openSecondRow();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dn).getVisibility());
        assertEquals("1人评价", ((TextView) detail.findViewById(R.id.nK)).getText().toString());
        detail.findViewById(R.id.bn).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());
        CommentDetailActivityTest.bindPhoneService();
        Activity comments = Robolectric.buildActivity(CommentDetailActivity.class, next).setup().get();
        assertEquals("王经理", ((TextView) comments.findViewById(R.id.nameText)).getText().toString());
        assertEquals("100%", ((TextView) comments.findViewById(R.id.rateText)).getText().toString());
        assertEquals("好评 1", ((TextView) comments.findViewById(R.id.goodCount)).getText().toString());
    }

    // [im-15] the share row shows and opens the share dialog
    @Test
    public void shareRowShowsAndOpensShareDialog() {
        PostDetailActivity detail = openSecondRow();
        // layOut measures and lays out the window, so that isShown and getHeight reflect a real
        // layout instead of the 0 height an unlaid view reports.
        QuotationActivityTest.layOut(detail.getWindow().getDecorView());
        View share = detail.findViewById(R.id.yf);
        assertTrue(share.isShown());
        assertTrue(share.getHeight() > 0);
        share.performClick();
        // The dialog title 分享 is what identifies the share dialog.
        assertEquals("分享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
    }

    // [ui-13] the list of a seller's numbers
    @Test
    public void sellerWithTwoNumbersIsCalledOnTheChosenOne() {
        // Two numbers separated by a comma, the second written with spaces.
        server.getStore().posts().get(0).put("phone", "13800000001,010 6000 0003");
        // Row 0 is opened for the post edited through posts().get(0).
        PostDetailActivity detail = openRow(0);
        detail.findViewById(R.id.yp).performClick();
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // With two numbers, the call control shows a list dialog with one row per number instead
        // of dialling straight away.
        assertEquals(2, numbers.getCount());
        shadowOf(numbers).performItemClick(1);
        // Worked example: picking 010 6000 0003 dials tel:01060000003, with the spaces removed.
        assertEquals("tel:01060000003", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    // [ui-1] images
    @Test
    public void storedPostsPictureShowsAboveItsTitle() {
        PostDetailActivity detail = openSecondRow();
        View pictures = detail.findViewById(R.id.xF).findViewById(R.id.pL);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // One gallery item is expected, matching the single picture of the second row's stored
        // post.
        assertEquals(1, ((Gallery) pictures.findViewById(R.id.nv)).getCount());
    }

    @Test
    public void galleryTapOpensViewerThatPagesToLastImage() {
        // Two comma-separated thumbnails on the first post give the viewer two pages.
        server.getStore().posts().get(0).put("ThumbImageUrls", "images/a.png,images/b.png");
        PostDetailActivity detail = openRow(0);
        Gallery gallery = detail.findViewById(R.id.xF).findViewById(R.id.nv);
        // Clicking gallery item 0 starts the image viewer, which is then built from that intent.
        gallery.performItemClick(null, 0, 0);
        Activity viewer = Robolectric.buildActivity(DisplayContentImageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Worked example: paging to item 1 of 2 shows 2/2, because the index text counts from one.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_index_text)).getText().toString());
    }

    // [ui-1] a second-hand post's detail shows its pictures as a thumbnail strip
    @Test
    public void secondHandDetailShowsThumbnails() {
        // Copies the first post into a new mutable map, so the copy can be changed without
        // altering the original entry.
        Map<String, Object> bike = new java.util.HashMap<>(server.getStore().posts().get(0));
        // The copy gets its own puid and CategoryId 14, so that it is listed under category 14
        // rather than 7.
        bike.putAll(Map.of("puid", "60009", "title", "九成新自行车", "CategoryId", "14", "major_category", "1", "ThumbImageUrls", "images/c.png"));
        server.getStore().posts().add(bike);
        CategoryPostListActivity list = CategoryPostListActivityTest.open(14, 1);
        // Category 14's list is expected to show exactly one title here.
        assertTrue(CategoryPostListActivityTest.until(() -> CategoryPostListActivityTest.titles(list).size() == 1));
        ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
        int row = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup strip = detail.findViewById(R.id.jj).findViewById(R.id.kn);
        // The single ThumbImageUrls entry gives one thumbnail child, and the strip must be
        // visible.
        assertEquals(1, strip.getChildCount());
        assertTrue(strip.isShown());
    }
}
