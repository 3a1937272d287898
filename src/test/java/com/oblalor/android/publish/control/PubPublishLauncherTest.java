/*
 * Robolectric tests for PubPublishLauncher, which turns a category and subcategory into the
 * publish screen to start. Before each test, a bare GJActivity host is built with Beijing as the
 * city and a category list cached under "last_category_nodes". launch() runs the launcher and
 * returns the next intent the host started, or null when there is none. The cache entry and
 * ConfigFlags.testMode are reset after each test.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.jobs.control.FulltimeActivity;

import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the publish form for a category, with the job-category check first. */
@RunWith(RobolectricTestRunner.class)
public class PubPublishLauncherTest {
    private GJActivity host;

    @Before
    public void openHost() throws Exception {
        GJApplication.cachedObject = new Object();
        // ConfigFlags.testMode is cleared before the host is built, and launch() clears it again
        // before each launch.
        ConfigFlags.testMode = false;
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        cacheCategories();
        host = Robolectric.buildActivity(GJActivity.class).setup().get();
    }

    /** The category list as the app caches it: house (7) with rent (1) open for publishing, sale (5) not. */
    static void cacheCategories() throws Exception {
        // Category 7 lists subcategories 1 and 5, and only 1 carries the same true flag that the
        // category itself has.
        Vector<CategoryNode> categories = new Vector<>();
        categories.add(CategoryNode.fromJson(new JSONObject(
                "{\"cid\":7,\"n\":\"房产\",\"p\":true,\"ms\":[{\"msi\":1,\"n\":\"租房\",\"p\":true},{\"msi\":5,\"n\":\"二手房出售\"}]}")));
        DataUtils.putCache("last_category_nodes", categories);
    }

    private Intent launch(int category, int sub, int fromType) {
        ConfigFlags.testMode = false;
        new PubPublishLauncher(host, category, sub, fromType).startPublish();
        // getNextStartedActivity returns null when the launcher started nothing, and the refusal
        // cases rely on that.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The launcher marks an open publish screen in a shared flag; the category list is cached app-wide. */
    @After
    public void clearPublishing() {
        DataUtils.deleteObjectByKey("last_category_nodes");
        ConfigFlags.testMode = false;
    }

    // [publish-1] Pick the right publish form for a category
    @Test
    public void opensHouseFormWithCategoryNames() {
        // The category and subcategory names in the intent are looked up from the cached nodes.
        Intent form = launch(7, 1, 3);
        assertEquals(PubTemplateActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(7, form.getIntExtra("categoryid", 0));
        assertEquals("房产", form.getStringExtra("categoryname"));
        assertEquals("租房", form.getStringExtra("subcategoryname"));
    }

    @Test
    public void openFormBlocksASecondOpenAndLeavesTheEnvironmentAlone() {
        assertEquals(PubTemplateActivity.class.getName(), launch(7, 1, 3).getComponent().getClassName());
        // GJApplication.testMode must still be false after the launch.
        assertFalse(GJApplication.testMode);
        // Called directly rather than through launch(), so ConfigFlags.testMode is not cleared
        // first. With the first form still marked open, no second screen starts.
        new PubPublishLauncher(host, 7, 1, 3).startPublish();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void recruitAsksJobCategoryResumeSkipsLoginUnknownCategoryOpensNothing() {
        assertEquals(FulltimeActivity.class.getName(), launch(2, 0, 3).getComponent().getClassName());
        // Category 2 starts FulltimeActivity for a result with request code 1217, before any
        // recruit form.
        assertEquals(1217, shadowOf(host).getNextStartedActivityForResult().requestCode);
        assertEquals(PubJianliTemplateActivity.class.getName(), launch(11, 0, 3).getComponent().getClassName());
        // Category 99 is absent from the cached list, and subcategory 5 of category 7 lacks the
        // flag; neither starts anything.
        assertNull(launch(99, 0, 3));
        assertNull(launch(7, 5, 3));
    }
}
