package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.data.datamodel.CategoryNode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/** control-13: the sub categories of a major category, as the list page and the publish entry show them. */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryListActivityTest {
    /** A city is chosen before any list opens; the rows read its name once the list is drawn. */
    @Before
    public void chooseCity() {
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
    }

    @After
    public void clear() {
        DataUtils.deleteObjectByKey("last_category_nodes");
        ConfigFlags.testMode = false;
    }

    // [control-13] sub category list opens a sub category's posts
    @Test
    public void listShowsOpenSubCategoriesAndOpensTheirPosts() throws Exception {
        GJApplication.cachedObject = new Object();
        Vector<CategoryNode> categories = new Vector<>();
        categories.add(CategoryNode.fromJson(new JSONObject("{\"cid\":7,\"n\":\"房产\",\"ms\":[{\"msi\":1,\"n\":\"租房\",\"l\":true,\"p\":true},"
                + "{\"msi\":5,\"n\":\"二手房出售\",\"l\":true},{\"msi\":9,\"n\":\"写字楼\"}]}")));
        DataUtils.putCache("last_category_nodes", categories);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class).putExtra("extra_category_id", 7);
        SubCategoryListActivity activity = Robolectric.buildActivity(SubCategoryListActivity.class, intent).setup().get();
        assertEquals("房产", ((TextView) activity.findViewById(IdRes.title_text)).getText().toString());
        ListView list = (ListView) activity.findViewById(IdRes.sub_category_list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent posts = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(5, posts.getIntExtra("extra_subcategory_id", 0));
    }

    // opening a shop: the life and business service tabs list the sub categories open for publishing
    @Test
    public void shopTabsSwitchBetweenLifeAndBusinessServices() {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", -2).putExtra("extra_from_publish", true).putExtra("open_service_shop", true);
        SubCategoryListActivity activity = Robolectric.buildActivity(SubCategoryListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(IdRes.sub_category_list);
        assertEquals("搬家保洁", ((CategoryNode) list.getAdapter().getItem(0)).getName());
        activity.findViewById(IdRes.right_tab).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("商务服务", ((TextView) activity.findViewById(IdRes.title_text)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("subcategoryid", 0));
        ConfigFlags.testMode = false; // as after each test: the launcher sets it once a publish screen opens
        activity.onActivityResult(5, android.app.Activity.RESULT_OK, null); // request 5 returns OK: the tapped subcategory is published
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("subcategoryid", 0));
    }
}
