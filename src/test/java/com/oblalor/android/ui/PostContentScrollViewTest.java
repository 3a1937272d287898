package com.oblalor.android.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.PostContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

/** ui-2: the older post page draws the content rows of a post the server sent to the list. */
@RunWith(RobolectricTestRunner.class)
public class PostContentScrollViewTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    // [ui-2]
    @Test
    public void showsPostHandedOverByTheList() throws Exception {
        GJApplication.cachedObject = new Object();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        String key = AppDataCache.creatKey();
        AppDataCache.putData(key, new GJMessagePost(new JSONObject(Json.write(server.getStore().posts().get(1)))));
        Intent intent = new Intent(app, PostContentActivity.class).putExtra("extra_from", 1).putExtra("extra_post", key);
        PostContentActivity activity = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>())
                .containsAll(List.of("中关村一居 拎包入住", "王经理"))));
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).stream().anyMatch(t -> t.endsWith("步行到地铁五分钟。")));
    }

    // [control-22] 推荐房源打开的页面按 puid 取帖子 (fromType 38)，标题显示出来
    @Test
    public void postOpenedByPuidShowsItsTitle() throws Exception {
        GJApplication.cachedObject = new Object();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PostContentActivity.class).putExtra("extra_from_activity", 38)
                .putExtra("extra_from", 38).putExtra("catagroyId", 7)
                .putExtra("puid", String.valueOf(server.getStore().posts().get(1).get("puid")));
        PostContentActivity activity = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(t -> t.startsWith("中关村一居 拎包入住"))));
    }
}
