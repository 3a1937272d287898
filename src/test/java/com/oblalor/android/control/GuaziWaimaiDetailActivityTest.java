/*
 * Tests the takeaway shop's detail screen using a message post built from inline JSON, with no
 * stub server. The open helper binds GJPhoneService by handing the binder from the service's
 * onBind to Robolectric's bindService. It then puts the post into AppDataCache, passes the value
 * returned by putTempData as "extra_post", and builds the screen. The tests check the fields, the
 * dish rows and the widths after layout.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.post.GJMessagePost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** control-23: a takeaway shop's message post, opened from the life-service list. */
@RunWith(RobolectricTestRunner.class)
public class GuaziWaimaiDetailActivityTest {
    private static GuaziWaimaiDetailActivity open(String postJson) throws Exception {
        GJApplication.cachedObject = new Object();
        Application app = RuntimeEnvironment.getApplication();
        // Registering the service's binder lets the screen's bindService call connect inside
        // Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        Intent intent = new Intent(app, GuaziWaimaiDetailActivity.class).putExtra("extra_post", AppDataCache.putTempData(new GJMessagePost(new JSONObject(postJson))))
                .putExtra("categoryName", "外卖").putExtra("cityName", "北京");
        return Robolectric.buildActivity(GuaziWaimaiDetailActivity.class, intent).setup().get();
    }

    // [control-23] takeaway detail shows price, hours and dishes
    @Test
    public void showsPriceHoursAndDishes() throws Exception {
        // "dishes" is itself a JSON-encoded string inside the post. Its two entries produce two
        // child rows, and the second has no price.
        GuaziWaimaiDetailActivity activity = open("{\"title\":\"老王快餐\",\"price\":\"15\",\"business_hour\":\"10:00-22:00\","
                + "\"address\":\"望京街1号\",\"dishes\":\"[{\\\"name\\\":\\\"宫保鸡丁\\\",\\\"price\\\":\\\"18\\\"},{\\\"name\\\":\\\"米饭\\\"}]\"}");
        assertEquals("15", ((TextView) activity.findViewById(IdRes.price_text)).getText().toString());
        // A visibility of 0 is View.VISIBLE. The hours label shows because "business_hour" is set.
        assertEquals(0, activity.findViewById(IdRes.business_hour_label).getVisibility());
        LinearLayout dishes = (LinearLayout) activity.findViewById(IdRes.dishes_list);
        assertEquals(2, dishes.getChildCount());
        assertEquals("0\uffe5", ((TextView) dishes.getChildAt(1).findViewById(IdRes.dish_price)).getText().toString());
    }

    // [control-23] the shop's chat and call buttons take room on the screen
    @Test
    public void chatAndCallButtonsHaveWidth() throws Exception {
        GuaziWaimaiDetailActivity activity = open("{\"title\":\"老王快餐\",\"person\":\"王师傅\",\"user_id\":\"2001\",\"phone\":\"13800000001\"}");
        // layOut from QuotationActivityTest runs measure and layout over the whole window, so the
        // two views checked below have real widths instead of the 0 they have before layout.
        QuotationActivityTest.layOut(activity.getWindow().getDecorView());
        assertTrue(activity.findViewById(IdRes.yA).isShown());
        assertTrue(activity.findViewById(IdRes.yA).getWidth() > 0);
        assertTrue(activity.findViewById(IdRes.yp).getWidth() > 0);
    }
}
