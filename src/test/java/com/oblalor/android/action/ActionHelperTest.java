/*
 * Builds ActionEntity objects from banner JSON, runs ActionHelper.gotoAction from a plain host
 * activity and inspects the intent it starts. The sign field picks the target: 1 opens
 * ActionActivity, 2 opens WebViewActivity with a title, and 5 opens CategoryPostListActivity with
 * the category and preset filters.
 */
package com.oblalor.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A banner's action opens its page in the app's web screens, or the channel of its category. */
@RunWith(RobolectricTestRunner.class)
public class ActionHelperTest {
    private Activity host;

    @Before
    public void setUp() {
        GJApplication.cachedObject = new Object();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent follow(String json) throws Exception {
        ActionHelper.gotoAction(host, new ActionEntity(new JSONObject(json)));
        // Each call consumes the next started intent, so a second follow reads only its own
        // action.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void webActionsOpenTheirPageInTheApp() throws Exception {
        Intent action = follow("{\"url\":\"http://a.example/act\",\"sign\":1,\"adverid\":\"9\"}");
        assertEquals(ActionActivity.class.getName(), action.getComponent().getClassName());
        // The intent is fed to a real ActionActivity, so the test checks the URL its web view
        // actually loaded and not just the extras.
        ActionActivity page = Robolectric.buildActivity(ActionActivity.class, action).setup().get();
        assertEquals("http://a.example/act", shadowOf(page.webView).getLastLoadedUrl());

        Intent web = follow("{\"url\":\"http://a.example/w\",\"sign\":2,\"title\":\"活动\"}");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://a.example/w", shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals("活动", browser.titleView.getText().toString());
        ((LinearLayout) browser.titleView.getParent()).getChildAt(0).performClick();
        // The click just above is on the first child of the title view's parent, and it finishes
        // the browser screen.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageActionJumpsToCategoryListWithFilters() throws Exception {
        Intent list = follow("{\"url\":\"1007\",\"sign\":5,\"title\":\"租房\",\"categoryId\":7,"
                + "\"majorCategoryScriptIndex\":1,\"ext_info\":\"{\\\"categoryId\\\":7,\\\"majorCategoryScriptIndex\\\":1,\\\"price\\\":\\\"2\\\"}\"}");
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(7, list.getIntExtra("extra_category_id", 0));
        assertEquals(1, list.getIntExtra("extra_subcategory_id", 0));
        // ext_info is a JSON string nested inside the JSON; its price 2 arrives as the preset
        // filters string, which DataUtils.get decodes back into a map.
        Map<?, ?> filters = (Map<?, ?>) DataUtils.get(list.getStringExtra("extra_preset_applied_filters"), false);
        assertEquals("2", filters.get("price"));
    }
}
