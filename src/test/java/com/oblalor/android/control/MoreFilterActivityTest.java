/*
 * Checks the "more filters" page opened from a category list's filter bar. Choices confirmed on
 * the page go back to the list as an activity result and narrow its posts. Saving a subscription
 * from the page and reopening it from the subscription list brings back the same choice. A tag
 * picked in the tree dialog shows on its button and goes into the panel's collected parameters.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.data.RssDataHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** [control-12] the "more filters" page of a category list, also editing a subscription; [ui-6] its tag tree. */
@RunWith(RobolectricTestRunner.class)
public class MoreFilterActivityTest {
    /**
     * Shared by the class; it serves the lists, filters, city file and subscriptions.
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

    // [control-12] more filters narrow the category list
    @Test
    public void choosingRoomsOnTheMoreFiltersPageNarrowsTheList() {
        // Category 7, sub category 1; before any filter is chosen, the list shows two posts.
        CategoryPostListActivity list = CategoryPostListActivityTest.open(7, 1);
        // The wait covers both the filter bar being built and the first page loading, since the
        // "more" button belongs to the bar.
        assertTrue(CategoryPostListActivityTest.until(() -> list.filterBar.getChildCount() > 0 && CategoryPostListActivityTest.titles(list).size() == 2));
        list.createMoreView().performClick(); // the bar's "more" button
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Built from the intent the "more" click started, so the page gets the list's current
        // filters.
        MoreFilterActivity more = Robolectric.buildActivity(MoreFilterActivity.class, intent).setup().get();
        // The pick's result is asserted, so the test fails if no "1室" option is found in the
        // panel.
        assertTrue(FilterActivityTest.pick(more.findViewById(R.id.filter_panel), "1室"));
        more.findViewById(R.id.confirm_btn).performClick();
        // The page finishes after it has set its result.
        assertTrue(TestServer.waitFor(more::isFinishing));
        // Results are not passed between activities that are built separately, so the more page's
        // result code goes back to the list by hand, with null data.
        shadowOf(list).receiveResult(intent, shadowOf(more).getResultCode(), null);
        // Of the two posts, only the one-room post is left.
        assertTrue(CategoryPostListActivityTest.until(() -> CategoryPostListActivityTest.titles(list).equals(List.of("中关村一居 拎包入住"))));
    }

    // [control-12] editing a subscription
    @Test
    public void aSubscriptionSavedHereIsEditedHere() {
        Screens.installed("12");
        CategoryPostListActivity list = CategoryPostListActivityTest.open(7, 1);
        RssDataHelper.initBroadcastAction(list); // as the launcher does; the city picker fetches the city file
        AtomicBoolean cityFile = new AtomicBoolean();
        // The callback's ok flag tells whether the city file loaded; the test waits for it to be
        // true before opening the filter page.
        AppDataCache.loadCityData(list, AppDataCache.getCurrentCity(list), false, (ok, task) -> cityFile.set(ok));
        assertTrue(TestServer.waitFor(cityFile::get));
        list.createMoreView().performClick();
        MoreFilterActivity more = Robolectric.buildActivity(MoreFilterActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The panel's options can arrive after setup, so the pick is tried again until it
        // succeeds.
        assertTrue(CategoryPostListActivityTest.until(() -> FilterActivityTest.pick(more.findViewById(R.id.filter_panel), "1室")));
        more.findViewById(R.id.subscribe_btn).performClick();
        // The negative button is the one that finishes the page after the subscription is saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "完成"
        assertTrue(CategoryPostListActivityTest.until(more::isFinishing));
        RssMainActivity rss = Robolectric.buildActivity(RssMainActivity.class).setup().get();
        // The subscription list is the second child of the first child of the content view.
        ListView subs = (ListView) ((ViewGroup) ((ViewGroup) rss.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The first row is the subscription saved above; its edit area opens the filter page
        // again.
        subs.getAdapter().getView(0, null, subs).findViewById(R.id.edit_layout).performClick();
        Intent edit = shadowOf(rss).getNextStartedActivity();
        assertEquals(MoreFilterActivity.class.getName(), edit.getComponent().getClassName());
        MoreFilterActivity again = Robolectric.buildActivity(MoreFilterActivity.class, edit).setup().get();
        // The reopened page restores the saved choice: the value collected under huxing_shi is
        // named "1室".
        assertEquals("1室", ((FilterOption2) again.filterPanel.collectParams().get("huxing_shi")).name);
    }

    // [ui-6] picking a second-hand tag in the tree dialog
    @Test
    public void aSecondHandTagPickedInTheTreeDialogIsShown() {
        // The returned application is used as the intent's context.
        Application app = CategoryPostListActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        // Category 14 with sub category -1, filters supported, and a SecondmarketFilter entry in
        // the filter params JSON.
        Intent intent = new Intent(app, CategoryPostListActivity.class).putExtra("extra_category_id", 14).putExtra("extra_subcategory_id", -1)
                .putExtra("extra_subcategory_name", "二手").putExtra("extra_support_filter", 1)
                .putExtra("extra_filter_params", "{\"SecondmarketFilter\":{\"categoryId\":14,\"url\":\"\"}}");
        CategoryPostListActivity list = Robolectric.buildActivity(CategoryPostListActivity.class, intent).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> list.filterBar.getChildCount() > 0));
        list.createMoreView().performClick();
        MoreFilterActivity more = Robolectric.buildActivity(MoreFilterActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The tag button is found by its label, "类别", before any tag has been picked.
        Button tag = (Button) FilterActivityTest.withText(more.findViewById(R.id.filter_panel), "类别");
        tag.performClick();
        // Clicking the tag button opens a dialog, and the tree list is read from the latest one.
        ListView tree = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The parent node is clicked first and then the child; the child is searched for in the
        // adapter again after the first click.
        pick(tree, "手机数码");
        pick(tree, "平板电脑");
        // The button's label changes to the picked child.
        assertEquals("平板电脑", tag.getText().toString());
        // The collected value is the path of the picked tag, parent first and child second.
        assertEquals("shouji/pingban", ((FilterOption2) more.filterPanel.collectParams().get("base_tag")).value);
    }

    /**
     * Clicks the first row whose node text equals the text. If no row matches, it does nothing and
     * does not fail, so the assertions after it catch a wrong pick. Both the position and the id
     * are given as i.
     */
    private static void pick(ListView tree, String text) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (text.equals(((TreeListAdapter.TreeNode) tree.getAdapter().getItem(i)).getText())) {
                tree.performItemClick(null, i, i);
                return;
            }
        }
    }
}
