/*
 * Robolectric tests for deleting one's own post by SMS from the post detail screen. Each test
 * first puts an update config under "gJUpdateInfo" in AppDataCache, then open() caches a post and
 * starts the activity in its SMS mode. The test clicks the SMS-delete row and checks what the
 * shadow SmsManager recorded. The config must be in the cache before open() runs, and forgetConfig
 * works on that same key after each test.
 */
package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.data.datamode.GJUpdateInfo;
import com.oblalor.android.data.post.GJMessagePost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** [life-13] one of my posts opened from the SMS-delete list: its delete SMS goes to the service number. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterPostContentActivityTest {

    /**
     * Builds the activity the way the SMS-delete list opens it: the post goes into AppDataCache
     * under a fresh key, and only that key travels in the intent as "extra_post_sms", with
     * "extra_from" marking the SMS source.
     */
    private static MemberCenterPostContentActivity open() throws Exception {
        GJMessagePost post = new GJMessagePost(new JSONObject(
                "{\"puid\":\"50001\",\"id\":\"50001\",\"title\":\"望京两居室\",\"CategoryId\":\"7\",\"major_category\":\"1\",\"UUID\":\"U50001\"}"));
        String key = AppDataCache.creatKey();
        AppDataCache.savePost(key, post);
        // Set to a fresh non-null object before the activity is built, as the other helpers here
        // also do.
        GJApplication.cachedObject = new Object();
        return Robolectric.buildActivity(MemberCenterPostContentActivity.class, new Intent()
                .putExtra("extra_from", "extra_from_sms").putExtra("extra_post_sms", key)).setup().get();
    }

    @After
    public void forgetConfig() {
        // After each test, reads the "gJUpdateInfo" entry back with the flag set to true; each
        // test puts its own config under the same key before opening the activity.
        AppDataCache.get("gJUpdateInfo", true);
    }

    // [life-13] one of my posts: delete by SMS
    @Test
    public void smsDeleteSendsPrefixAndPostId() throws Exception {
        GJUpdateInfo config = new GJUpdateInfo();
        config.setMessagePhone("10690000");
        config.setPrefix("SC");
        AppDataCache.put("gJUpdateInfo", config);
        // The SIM is marked ready before the activity opens, so the click runs with a usable SIM.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        MemberCenterPostContentActivity a = open();
        a.findViewById(IdRes.sms_delete_layout).performClick();
        // Only the most recent text recorded by the shadow SmsManager is checked; it holds the
        // destination and body that the click produced.
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690000", sms.getDestinationAddress());
        // The body is the configured prefix followed directly by the UUID of the activity's own
        // smsPost, with no separator between them.
        assertEquals("SC" + a.smsPost.getUUId(), sms.getText());
    }

    @Test
    public void withoutServiceNumberNothingIsSent() throws Exception {
        // An empty GJUpdateInfo carries no service number, so the click must not send any text.
        AppDataCache.put("gJUpdateInfo", new GJUpdateInfo());
        MemberCenterPostContentActivity a = open();
        a.findViewById(IdRes.sms_delete_layout).performClick();
        // Idling the main looper runs any work the click posted before the check that no text was
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
