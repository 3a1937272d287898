/*
 * Robolectric tests of browsing history and of saved filter history. The first test saves a post
 * to browse history, then opens HistoryActivity and expects one row; it clears the list through
 * the confirmation dialog and expects the empty text. The other two tests save the same category
 * 14 filter twice, once through HistoryDatabase and once through HistoryHelper. The two saves
 * differ only in name or subcategory, "3" and then "-1000", and the tests expect a single stored
 * row.
 */
package com.oblalor.android.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.post.GJMessagePost;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** [life-11] history: a post seen on a detail screen is listed under browsing history, and clearing empties it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    // [life-11] history
    @Test
    public void browsedPostIsListedAndCleared() throws Exception {
        // Only the id, title, category, major category and time fields are given; the post is
        // saved under the "browsehistory" key the activity lists.
        GJMessagePost post = new GJMessagePost(new JSONObject(
                "{\"puid\":\"50001\",\"title\":\"望京两居室\",\"CategoryId\":\"7\",\"major_category\":\"1\",\"post_at\":\"1386300000\"}"));
        post.saveToBrowseHistory(RuntimeEnvironment.getApplication(), "browsehistory");
        // Set to a fresh non-null object before the activity is built, as the other activity tests
        // here do.
        GJApplication.cachedObject = new Object();
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Idling runs any work posted during setup, so the list adapter is filled before its count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(IdRes.history_list);
        // Exactly one row: the single post saved above.
        assertEquals(1, list.getAdapter().getCount());

        // The right text button asks for confirmation first; nothing is cleared until its positive
        // button is clicked.
        a.findViewById(IdRes.right_text_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty text turns VISIBLE once the cleared list has no rows, after the looper is
        // idled.
        assertEquals(View.VISIBLE, a.findViewById(IdRes.browse_empty_text).getVisibility());
    }

    // a category 14 filter saved again as loaded back (name is the marker -1000) replaces its row
    @Test
    public void resavedCategory14FilterKeepsOneRow() {
        HistoryDatabase db = HistoryDatabase.getInstance();
        // First a normal save with name "3", then one with "-1000", the name a filter gets when
        // loaded back; both carry count 14 and the same filter.
        for (String name : new String[] { "3", "-1000" }) {
            HistoryItem item = new HistoryItem();
            item.count = 14;
            item.name = name;
            item.filters = new HashMap();
            item.filters.put("majorScriptIndex", new FilterOption2("销售", "3", "majorScriptIndex"));
            db.saveFilter(RuntimeEnvironment.getApplication(), item);
        }
        // One row means the second save replaced the first instead of adding a duplicate.
        assertEquals(1, db.loadFilter().size());
    }

    // the same for a category 14 record saved through HistoryHelper again as read back (subcategory -1000)
    @Test
    public void resavedCategory14RecordKeepsOneRow() {
        HistoryHelper helper = HistoryHelper.getInstance();
        // Same pattern through HistoryHelper: subcategory "3" first, then the "-1000" value a
        // record has when read back.
        for (String sub : new String[] { "3", "-1000" }) {
            FilterHistoryRecord record = new FilterHistoryRecord();
            record.mCategoryId = 14;
            record.mSubCategoryId = sub;
            record.mAppliedFilters = new HashMap<>();
            record.mAppliedFilters.put("majorScriptIndex", new FilterItem("销售", "3", "majorScriptIndex"));
            helper.saveFilterHistoryRecord(RuntimeEnvironment.getApplication(), record);
        }
        // Expecting 1 proves the re-saved record replaced the stored one.
        assertEquals(1, helper.getAllFilterHistoryRecord(RuntimeEnvironment.getApplication()).size());
    }
}
