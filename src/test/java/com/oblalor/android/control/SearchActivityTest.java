/*
 * Tests keyword search against one shared stub server. Each test builds the search screen for the
 * keyword 望京, with extra_from 2 and an intent context taken from
 * CategoryPostListActivityTest.bindPhoneService(). Each waits until result titles appear. The
 * first test checks the single title and the found category 7, plus the picker intent that the
 * category button starts with that category selected. The second builds the picker from that
 * intent and reads its first row. The third opens the suggestions popup, searches a new keyword,
 * and checks that the popup closes and the 类别 button shows again.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** control-8: a keyword search across categories from the search history; the category with hits is listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [control-8]
    @Test
    public void keywordFindsTheCategoryListsItsPostsAndOffersTheCategories() {
        // The intent's context is whatever CategoryPostListActivityTest.bindPhoneService()
        // returns.
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), SearchActivity.class)
                .putExtra("extra_keyword", "望京").putExtra("extra_from", 2);
        com.oblalor.android.GJApplication.cachedObject = new Object();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // until waits for the condition. titles reads the result rows that the screen currently
        // shows.
        assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(activity).isEmpty()));
        assertEquals(List.of("望京两居室 精装修 近地铁"), CategoryPostListActivityTest.titles(activity));
        // The screen records category 7 as the one where the keyword was found.
        assertEquals(7, activity.categoryId);
        // The publish_btn view is the category button. It starts the category picker.
        activity.findViewById(R.id.publish_btn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCategroyActivity.class.getName(), picker.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing by accident.
        assertEquals(7, picker.getIntExtra("extra_selected_category_id", 0));
    }

    // [control-8] the category picker lists the categories the keyword was found in, with their post counts
    @Test
    public void categoryPickerNamesTheFoundCategories() {
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), SearchActivity.class)
                .putExtra("extra_keyword", "望京").putExtra("extra_from", 2);
        com.oblalor.android.GJApplication.cachedObject = new Object();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(activity).isEmpty()));
        activity.findViewById(R.id.publish_btn).performClick();
        // The picker is built from the intent the search screen recorded as started, so it gets
        // the selected category and keyword extras.
        SearchCategroyActivity picker = Robolectric.buildActivity(SearchCategroyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView categories = picker.findViewById(R.id.category_list);
        View row = categories.getAdapter().getView(0, null, categories);
        // The row shows the category name with the number of posts found in brackets, here the one
        // matching post.
        assertEquals("房产(1)", ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
    }

    // [control-8] pressing 搜索 closes the suggestions and the 类别 button shows again
    @Test
    public void searchClosesTheSuggestionsAndShowsTheCategoryButton() {
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), SearchActivity.class)
                .putExtra("extra_keyword", "望京").putExtra("extra_from", 2);
        com.oblalor.android.GJApplication.cachedObject = new Object();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(activity).isEmpty()));
        EditText search = activity.findViewById(R.id.search_edit);
        // A click on the search field opens the suggestions popup. It is read back as the
        // application's latest popup window.
        search.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        search.setText("中关村");
        // The search action closes the popup at once; the category button's return is waited for
        // below.
        activity.findViewById(R.id.search_action_icon).performClick();
        assertFalse(popup.isShowing());
        TextView category = activity.findViewById(R.id.publish_btn);
        // The category button may show only after the new search is handled, so the test waits for
        // it.
        assertTrue(CategoryPostListActivityTest.until(() -> category.getVisibility() == View.VISIBLE));
        assertEquals("类别", category.getText().toString());
    }
}
