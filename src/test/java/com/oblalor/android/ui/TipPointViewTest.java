/*
 * Tests the page dots of FullImageActivity. Three gallery entries that point at one image on the
 * stub server are stored under a DataUtils key, and the activity opens at index 1. The test checks
 * for three dots and a matching caption. It then deletes the current picture and expects a toast
 * and two dots.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** ui-12: the full-screen picture pager shows one page dot per picture; deleting one drops its dot. */
@RunWith(RobolectricTestRunner.class)
public class TipPointViewTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void deletingPictureDropsItsDot() {
        GJApplication.cachedObject = new Object();
        // The three entries share one URL, so the test checks counts rather than image content.
        Vector<GalleryEntity> photos = new Vector<>();
        for (int i = 0; i < 3; i++) {
            GalleryEntity photo = new GalleryEntity();
            photo.imageUrl = server.getBaseUrl() + "/images/seed-50001.png";
            photos.add(photo);
        }
        String key = DataUtils.creatKey();
        DataUtils.putData(key, photos);
        // image_data carries the key and image_position the zero-based start index, so position 1
        // gives the caption for picture 2 of 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("image_data", key).putExtra("image_position", 1);
        FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        TipPointView dots = activity.findViewById(R.id.tip_point);
        // One child per picture: 3 dots.
        assertEquals(3, dots.getChildCount());
        assertEquals("第2张  (共3张)", ((TextView) activity.findViewById(R.id.center_text)).getText().toString());
        // This title-bar button removes the shown picture. The idle call that follows runs the
        // posted work that shows the toast and redraws the dots.
        activity.findViewById(R.id.right_image_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // One dot is gone with the deleted picture, leaving 2.
        assertEquals(2, dots.getChildCount());
    }
}
