/*
 * Builds home-grid adapters and views directly on a plain host activity, with no server, and
 * checks what they show and which intent a tap starts. firstSectionRow turns home JSON into
 * sections through GJCategoryObj, gives them to a HomePageAdapter for category 14, and returns the
 * first row. Other tests drive CustomGridView with DataCore's bundled categories, and drive
 * CategoryIconAdapter and ActionListAdapter with hand-built CategoryItem entries. Started intents
 * are read back from the host's shadow.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.HomePageActivity;
import com.oblalor.android.data.datamodel.CategoryItem;
import com.oblalor.android.data.datamodel.GJCategoryObj;
import com.oblalor.android.data.datamodel.GJCategroyVersion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/** ui-11: the main app's home grids: category home sections and the catalogue of major categories. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridsTest {
    /** The first row that a home page adapter of category 14 builds for the given home sections. */
    private static View firstSectionRow(Activity host, String homeJson) throws Exception {
        HomePageAdapter adapter = new HomePageAdapter(host, host);
        adapter.setCategoryId(14);
        // Each object in the JSON's info array becomes one section, and getView at position 0
        // builds the row for the first one, with a fresh ListView as its parent.
        adapter.setContents(new GJCategoryObj(new JSONObject(homeJson)).getSections());
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        return adapter.getView(0, null, list);
    }

    // [ui-11] a home section's grid cell opens its category list
    @Test
    public void sectionGridCellOpensItsCategoryList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // In this mode-3 section the row holds a titled grid of two items; only the first has
        // dataSource 2 and a queryParams string naming category 14, which the click must carry as
        // extra_category_id.
        View row = firstSectionRow(host, "{\"version\":\"1\",\"info\":[{\"id\":\"s1\",\"title\":\"热门\",\"mode\":3,"
                + "\"itemList\":[{\"id\":\"1\",\"title\":\"二手家具\",\"dataSource\":2,\"dataParams\":{\"showType\":0,"
                + "\"queryParams\":\"{\\\"SearchPostsByJson2\\\":{\\\"categoryId\\\":14,\\\"majorCategoryScriptIndex\\\":1}}\"}},"
                + "{\"id\":\"2\",\"title\":\"手机\",\"dataSource\":0}]}]}");
        assertEquals("热门", ((TextView) row.findViewById(R.id.item_section_title)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.item_section_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(14, open.getIntExtra("extra_category_id", 0));
        assertEquals("二手家具", open.getStringExtra("extra_subcategory_name"));
    }

    // a hot row with fewer entries than its slots shows them and a tapped entry opens its list
    @Test
    public void hotRowWithOneEntryShowsAndOpensIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup row = (ViewGroup) firstSectionRow(host, "{\"version\":\"1\",\"info\":[{\"id\":\"s4\",\"title\":\"热门\",\"mode\":4,"
                + "\"itemList\":[{\"id\":\"1\",\"title\":\"二手家具\",\"dataSource\":2,\"dataParams\":{\"showType\":0,"
                + "\"queryParams\":\"{\\\"SearchPostsByJson2\\\":{\\\"categoryId\\\":14,\\\"majorCategoryScriptIndex\\\":1}}\"}}]}]}");
        // The single entry sits at child 1 of row child 1; row child 2 must be GONE because there
        // is no second entry to fill it.
        TextView entry = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
        assertEquals("二手家具", entry.getText().toString());
        assertEquals(View.GONE, row.getChildAt(2).getVisibility());
        entry.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("二手家具", open.getStringExtra("extra_subcategory_name"));
    }

    // the catalogue grid shows the bundled major categories; a tap hands the category to the screen
    @Test
    public void catalogueGridHandsTheTappedCategoryToItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GJCategroyVersion[] tapped = new GJCategroyVersion[1];
        CustomGridView catalogue = new CustomGridView(host, null);
        // The listener stores the tapped category in the one-element array and returns true only
        // when that category is null.
        catalogue.setClickListener((catalog, sub) -> (tapped[0] = catalog) == null);
        catalogue.init(DataCore.getLastCategoriesVersion());
        GridView grid = (GridView) catalogue.findViewById(R.id.gridViewBottom);
        // Fed from the bundled category list, the bottom grid must hold four categories, the first
        // of which is titled 房产.
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("房产", ((TextView) cell.findViewById(R.id.title_name)).getText().toString());
        grid.performItemClick(cell, 0, 7);
        // The listener must have received the category at position 0, whose category id is 7.
        assertEquals(7, tapped[0].getCatagroyId());
    }

    // a category group's entries as icons and as text rows; a tapped entry opens its post list
    @Test
    public void groupEntriesShowAsIconsAndRowsAndOpenTheirList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Vector<CategoryItem> items = new Vector<>();
        // The icon for the second entry is expected from the drawable category_icon_585, which
        // matches that entry's id of 585.
        items.add(CategoryItem.fromJson(new JSONObject("{\"id\":\"584\",\"title\":\"搬家\",\"dataSource\":2,\"dataParams\":{}}")));
        items.add(CategoryItem.fromJson(new JSONObject("{\"id\":\"585\",\"title\":\"保洁\",\"dataSource\":2,\"dataParams\":{}}")));
        GridView grid = new GridView(host);
        View icon = new CategoryIconAdapter(host, items).getView(1, null, grid);
        assertEquals("保洁", ((TextView) icon.findViewById(R.id.category_name)).getText().toString());
        assertEquals(R.drawable.category_icon_585, shadowOf(((ImageView) icon.findViewById(R.id.header_view)).getDrawable()).getCreatedFromResId());
        ActionListAdapter rows = new ActionListAdapter(host, items);
        // In mode 0 the row's image part is hidden, as the GONE check below shows.
        rows.setMode(0);
        View row = rows.getView(0, null, grid);
        assertEquals("搬家", ((TextView) row.findViewById(R.id.action_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.action_image_layout).getVisibility());
        // The row's tag holds its CategoryItem; openCategoryItem, given 5 and the host, must start
        // an intent whose subcategory id is that entry's id, 584.
        HomePageActivity.openCategoryItem((CategoryItem) row.getTag(), 5, host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(584, open.getIntExtra("extra_subcategory_id", 0));
    }
}
