/*
 * Tests the password-recovery screen, built under Robolectric against a stub server that is
 * started once and shared by every test in the class. The openWithPhone helper builds the screen,
 * waits for the image code to load, types a phone number and a code, and taps the reset button.
 * Tests then wait for activity.step to change, or for the latest dialog to close and a toast to
 * appear. The server's store lives for the whole class, so SMS codes and changed passwords stay in
 * place between tests.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** control-5: recovering a password with phone and image code, SMS code, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    /**
     * Shared by every test and created by startServer, so each test reads and changes the same
     * store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens the screen, waits for the image code the server shows and submits it with the phone (or the given code). */
    private static ForgotPasswordActivity openWithPhone(String phone, String... code) {
        // Every build of a screen in these tests is preceded by giving cachedObject a fresh
        // object.
        GJApplication.cachedObject = new Object();
        // Clearing the captchas means the entry read below can only come from this screen's own
        // image-code request, not from one left by an earlier test.
        server.getStore().house().captchas.clear();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)).setup().get();
        // The image code arrives asynchronously, so the helper polls for the drawable. Asserting
        // the waitFor result fails the test if the image never comes.
        assertTrue(TestServer.waitFor(() -> activity.codeIcon.getDrawable() != null));
        assertTrue(activity.codeIcon.isShown());
        type(activity, R.id.phone_input, phone);
        // With no code argument, the helper reads the code the server stored under this device's
        // UUID, so the check passes. Passing a code such as "0000" exercises the refusal path
        // instead.
        type(activity, R.id.code_input, code.length > 0 ? code[0] : server.getStore().house().captchas.get(DataUtils.getUUID(activity)));
        // The same reset button submits each of the three steps.
        activity.findViewById(R.id.reset_password_button).performClick();
        return activity;
    }

    private static void type(ForgotPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void threeStepsSetTheNewPasswordAndLogIn() {
        String phone = "13800000001";
        ForgotPasswordActivity activity = openWithPhone(phone);
        // Step 2 is reached only after the server has accepted the phone number and the image
        // code.
        assertTrue(TestServer.waitFor(() -> activity.step == 2));
        activity.findViewById(R.id.get_sms_code_button).performClick();
        // The SMS code is read back from the server's store once it has been recorded for this
        // phone.
        assertTrue(TestServer.waitFor(() -> server.getStore().house().smsCodes.containsKey(phone)));
        type(activity, R.id.sms_code_input, server.getStore().house().smsCodes.get(phone));
        activity.findViewById(R.id.reset_password_button).performClick();
        assertTrue(TestServer.waitFor(() -> activity.step == 3));
        type(activity, R.id.new_password_input, "newpass88");
        type(activity, R.id.confirm_password_input, "newpass88");
        activity.findViewById(R.id.reset_password_button).performClick();
        assertTrue(TestServer.waitFor(activity::isFinishing));
        // The store's first user gets the new password, and login id "1001" is saved, so the reset
        // also signs the user in.
        assertEquals("newpass88", server.getStore().users().get(0).get("password"));
        assertEquals("1001", LoginHelper.getLoginId(activity));
    }

    // [control-5] the image code is loaded from the server the setting names, and checked there
    @Test
    public void wrongImageCodeIsRefused() {
        ForgotPasswordActivity activity = openWithPhone("13800000001", "0000");
        // The wait result is not asserted here. The step and toast checks follow once the progress
        // dialog has closed.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("验证码错误", ReportActivityTest.toastText());
        assertEquals(1, activity.step);
    }

    // [control-5] the image code is drawn where the host decodes bitmaps as a device does
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageCodeShowsWhenDecodedNatively() {
        // The captchas are not cleared here, because only the loaded image and the hidden spinner
        // are checked.
        GJApplication.cachedObject = new Object();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)).setup().get();
        assertTrue(TestServer.waitFor(() -> activity.codeIcon.getDrawable() != null));
        assertEquals(View.GONE, activity.captchaProgress.getVisibility());
    }

    @Test
    public void unboundPhoneStaysOnFirstStep() {
        // The toast below shows that this number is not bound to any account in the store.
        ForgotPasswordActivity activity = openWithPhone("13700000000");
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该手机号未绑定账号", ReportActivityTest.toastText());
        assertEquals(1, activity.step);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_one_content).getVisibility());
    }
}
