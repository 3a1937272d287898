/*
 * Robolectric tests for PubTemplateActivity posting house listings in category 7 to a stub server,
 * plus public static helpers that the other tests in this package reuse. open puts a city with one
 * district and one area in place, saves a login, builds the form from an intent with category,
 * subcategory and fromType 2, then waits for the server-built layout. fill opens subcategory 1 and
 * picks the area, compound, title, price and contact, with the phone left to the caller so a bad
 * number can be passed. Each test clicks post and reads the last map the server stored. The tests
 * also cover editing a post, restoring a two-input row, photo upload, the shared-rent form, and
 * failed checks that send nothing.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.ui.Pub2InputView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Publishing a house post through the server's template form, with photos. */
@RunWith(RobolectricTestRunner.class)
public class PubTemplateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, so its store builds up and lastPost always
        // reads the newest entry.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The form as PubPublishLauncher opens it for a signed-in user in Beijing. */
    public static <T extends PubBaseTemplateActivity> T open(Class<T> screen, int category, int sub) {
        GJApplication.cachedObject = new Object();
        ConfigFlags.testMode = false;
        // The city holds only 朝阳 with only 望京 inside it, so index 0 at each level of the area
        // dialog is exactly that pair.
        City city = new City("12", "北京", 0, 12);
        District district = new District(city, 0, "朝阳");
        district.areas.add(new Area(district, 0, "望京"));
        city.districts.add(district);
        DataUtils.setCurrentCity(city);
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // fromType 2 opens a blank new-post form; the edit test below passes 5 with an
        // extra_editpost_key instead.
        intent.putExtra("categoryid", category).putExtra("subcategoryid", sub).putExtra("fromType", 2);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // The wait result is not asserted here, so a form that never appears is still returned and
        // the caller's first lookup fails instead.
        TestServer.waitFor(() -> a.formLayout != null && a.formLayout.isShown());
        return a;
    }

    /**
     * The row id finds the form row and the input id finds the field inside it; rows differ, for
     * example pub_xiaoqu uses input_text while the others use inputEditText.
     */
    public static void type(Activity a, int row, int input, String text) {
        ((EditText) a.findViewById(row).findViewById(input)).setText(text);
    }

    /** Picks 朝阳-望京 in the form's area row, as its tree dialog offers them. */
    public static void pickArea(Activity a, int row) {
        // Clicking the row's text opens the tree dialog that the next line reads as the latest
        // dialog.
        a.findViewById(row).findViewById(R.id.onclickText).performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The first click picks 朝阳 at the top level, and the same ListView then lists its areas,
        // so the second click at index 0 picks 望京.
        places.performItemClick(null, 0, 0);
        places.performItemClick(null, 0, 0);
    }

    public static PubTemplateActivity fill(String phone) {
        PubTemplateActivity a = open(PubTemplateActivity.class, 7, 1);
        pickArea(a, R.id.pub_area);
        type(a, R.id.pub_xiaoqu, R.id.input_text, "望京花园");
        type(a, R.id.pub_title, R.id.inputEditText, "朝阳一居室");
        type(a, R.id.pub_price, R.id.inputEditText, "3000");
        type(a, R.id.pub_person, R.id.inputEditText, "李先生");
        type(a, R.id.pub_phone, R.id.inputEditText, phone);
        return a;
    }

    private Map<String, Object> lastPost() {
        // Takes the last stored post; on an empty store get(-1) throws IndexOutOfBoundsException.
        return server.getStore().posts().get(server.getStore().posts().size() - 1);
    }

    // [publish-2] Publish a generic post, then my posts lists it under audit
    @Test
    public void publishesHousePostAndOpensMyPosts() {
        int before = server.getStore().posts().size();
        PubTemplateActivity a = fill("13912345678");
        a.findViewById(R.id.template_btn_post).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().posts().size() > before));
        assertEquals("朝阳一居室", lastPost().get("title"));
        assertEquals("1001", lastPost().get("user_id"));
        assertEquals("7", lastPost().get("CategoryId"));
        // publishState 0 together with the stored puid shows the form saw the server's answer, not
        // only that the request left.
        assertTrue(TestServer.waitFor(() -> a.publishState == 0 && a.puid.equals(lastPost().get("puid"))));
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getBooleanExtra("extra_send_to_member_key", false));
        // 发帖后进入“我的帖子”的审核中一栏，服务器把新帖放在审核中
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class, mine).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id plus the
        // index, so ":1" is the second page, the audit list, whose view's first child is the
        // ListView.
        ListView audit = (ListView) ((ViewGroup) center.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.member_pager + ":1").getView()).getChildAt(0);
        assertTrue(TestServer.waitFor(() -> audit.getAdapter().getCount() > 0 && audit.getAdapter().getItem(0) != null));
        assertEquals("朝阳一居室", ((TextView) audit.getAdapter().getView(0, null, audit).findViewById(R.id.postTitle)).getText().toString());
        // A fresh form keeps the contact name from the last post, but the title starts empty.
        PubTemplateActivity next = open(PubTemplateActivity.class, 7, 1);
        assertEquals("李先生", ((EditText) next.findViewById(R.id.pub_person).findViewById(R.id.inputEditText)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.pub_title).findViewById(R.id.inputEditText)).getText().toString());
    }

    // [publish-2] The picked area goes out with the post, and editing the post shows it again
    @Test
    public void pickedAreaIsPublishedAndShownWhenEditing() throws Exception {
        PubTemplateActivity a = fill("13912345678");
        a.findViewById(R.id.template_btn_post).performClick();
        // Polling on district_name both waits for the post and checks that the picked area went
        // out with it.
        assertTrue(TestServer.waitFor(() -> "朝阳".equals(lastPost().get("district_name"))));
        String key = AppDataCache.creatKey();
        // The stored map is saved as a GJMessagePost under a fresh key, and the edit intent
        // carries that key so the form loads this post.
        AppDataCache.savePost(key, new GJMessagePost(new JSONObject(lastPost())));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PubTemplateActivity.class).putExtra("categoryid", 7)
                .putExtra("subcategoryid", 1).putExtra("fromType", 5).putExtra("extra_editpost_key", key);
        PubTemplateActivity e = Robolectric.buildActivity(PubTemplateActivity.class, edit).setup().get();
        assertTrue(TestServer.waitFor(() -> e.formLayout != null && e.formLayout.isShown()));
        assertEquals("朝阳-望京", ((TextView) e.findViewById(R.id.pub_area).findViewById(R.id.onclickText)).getText().toString());
    }

    // A two-input row gets its second saved value back even when the first was left empty
    @Test
    public void twoInputRowRestoresSecondValueAlone() {
        PubTemplateActivity a = open(PubTemplateActivity.class, 7, 1);
        // Each attribute holds two parts split by %%%, one per input, so the first input gets key
        // floor and the second gets total_floor.
        Pub2InputView row = new Pub2InputView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.lable, "楼层")
                .addAttribute(R.attr.key, "floor%%%total_floor").addAttribute(R.attr.hint, "第%%%共")
                .addAttribute(R.attr.tip, "所在层%%%总层数").addAttribute(R.attr.checkString, "3#@#@#2%%%3#@#@#2").build());
        // Only total_floor has a saved value, so the first input has nothing to restore.
        a.recoveryParams = new HashMap(Map.of("total_floor", "6"));
        a.restoreView(row);
        assertEquals("6", ((EditText) row.findViewById(R.id.second_input)).getText().toString());
    }

    @Test
    public void xiaoquFieldTakesTypingFromTheKeyboard() {
        PubTemplateActivity a = open(PubTemplateActivity.class, 7, 1);
        // onCheckIsTextEditor returning true means the input method treats the compound field as a
        // typing target, not as a picker that only opens on click.
        assertTrue(a.findViewById(R.id.pub_xiaoqu).findViewById(R.id.input_text).onCheckIsTextEditor());
    }

    // [publish-7] Upload picked images
    @Test
    public void uploadsPickedPhotoAndPublishesIt() throws Exception {
        PubTemplateActivity a = fill("13912345678");
        LinearLayout cells = a.findViewById(R.id.pub_photos).findViewById(R.id.image_container);
        // Tapping the first photo cell starts the picker; its intent is kept so the result can be
        // delivered against it.
        cells.getChildAt(0).findViewById(R.id.photo_image).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is written into the cache dir so the upload reads a real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photoUrisList", uris));
        // Both conditions must hold: every picked photo has its uploaded URL, and the server
        // stored an image.
        assertTrue(TestServer.waitFor(() -> a.uploadHelper.isAllUrlsFilled() && !server.getStore().images().isEmpty()));
        a.findViewById(R.id.template_btn_post).performClick();
        // The images field is compared as a string because the stored value's type isn't fixed; it
        // must contain the server's upload path.
        assertTrue(TestServer.waitFor(() -> String.valueOf(lastPost().get("images")).contains("images/upload-")));
    }

    // [publish-2] A shared-rent post goes out through its own form
    @Test
    public void publishesSharedRentPost() {
        int before = server.getStore().posts().size();
        // Subcategory 3 is the one the post sends back as major_category "3".
        PubTemplateActivity a = open(PubTemplateActivity.class, 7, 3);
        pickArea(a, R.id.pub_area);
        type(a, R.id.pub_xiaoqu, R.id.input_text, "望京西园");
        type(a, R.id.pub_title, R.id.inputEditText, "望京合租次卧");
        type(a, R.id.pub_price, R.id.inputEditText, "1500");
        type(a, R.id.pub_person, R.id.inputEditText, "王女士");
        type(a, R.id.pub_phone, R.id.inputEditText, "13912345678");
        a.findViewById(R.id.template_btn_post).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().posts().size() > before));
        assertEquals("望京合租次卧", lastPost().get("title"));
        assertEquals("3", lastPost().get("major_category"));
    }

    @Test
    public void requiredFieldWrongPhoneOrFailedUploadSendNothing() {
        int before = server.getStore().posts().size();
        // The phone "12345" fails the format check, so the first click only marks the phone row.
        PubTemplateActivity a = fill("12345");
        a.findViewById(R.id.template_btn_post).performClick();
        View phoneError = a.findViewById(R.id.pub_phone).findViewById(R.id.errorView);
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        // back in the wrong field, its tip replaces the error mark
        EditText phone = a.findViewById(R.id.pub_phone).findViewById(R.id.inputEditText);
        // Focus is given by calling the listener directly, which is what makes the error mark go
        // away.
        phone.getOnFocusChangeListener().onFocusChange(phone, true);
        assertEquals(View.GONE, phoneError.getVisibility());
        type(a, R.id.pub_phone, R.id.inputEditText, "13912345678");
        // With the phone fixed and the title cleared, the next click moves the error to the title
        // row.
        type(a, R.id.pub_title, R.id.inputEditText, "");
        a.findViewById(R.id.template_btn_post).performClick();
        assertEquals(View.GONE, phoneError.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pub_title).findViewById(R.id.errorView).getVisibility());
        type(a, R.id.pub_title, R.id.inputEditText, "朝阳一居室");
        ArrayList<Uri> missing = new ArrayList<>();
        // This file is never written, so its upload must fail.
        missing.add(Uri.fromFile(new File(a.getCacheDir(), "gone.jpg")));
        // Request code 1000 with photoUrisList delivers the result directly; uploadError is set
        // once the upload of the missing file fails.
        a.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("photoUrisList", missing));
        assertTrue(TestServer.waitFor(() -> a.uploadError != null));
        a.findViewById(R.id.template_btn_post).performClick();
        // With the upload failed, the click leaves publishState off 1 and stores nothing, so the
        // count still equals before.
        assertTrue(a.publishState != 1);
        assertEquals(before, server.getStore().posts().size());
    }
}
