/*
 * Covers registration with a phone number and an SMS code, using the stub server's recorded codes.
 * openWithCode types the phone and asks for a code. It waits until the server holds a code for
 * that phone, types it in and moves on to the password step. The first test starts from the login
 * screen, registers with matching passwords and finds the new user in the server store. It then
 * hands the register result back to login, which must finish with RESULT_OK. The other tests check
 * that a wrong code shows an error without adding a user, and that a short or mismatched password
 * makes no register call.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-3: registering with a phone number and its SMS code, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * One phone is used for every test. The server's smsCodes map is keyed by it.
     */
    private static final String PHONE = "13911112222";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /**
     * Returns the screen at the password step, with the phone and the server's code already
     * entered.
     */
    private static RegisterActivity openWithCode() {
        GJApplication.cachedObject = new Object();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("extra_from", 0)).setup().get();
        type(activity, R.id.phone_input, PHONE);
        activity.findViewById(R.id.get_code_button).performClick();
        // The code is read from the server's store, not from the device. So the wait is for the
        // server to have recorded one for this phone.
        assertTrue(TestServer.waitFor(() -> server.getStore().house().smsCodes.containsKey(PHONE)));
        type(activity, R.id.code_input, server.getStore().house().smsCodes.get(PHONE));
        activity.findViewById(R.id.next_panel).performClick();
        return activity;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // [control-3]
    @Test
    public void phoneCodeAndPasswordRegisterTheUserAndCloseTheLogin() {
        GJApplication.cachedObject = new Object();
        GJLifeLoginActivity login = Robolectric.buildActivity(GJLifeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GJLifeLoginActivity.class)).setup().get();
        login.findViewById(R.id.registerText).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // This only checks where the login screen's intent points. The register screen itself is
        // built fresh by openWithCode.
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        RegisterActivity activity = openWithCode();
        type(activity, R.id.passwordInput, "abc123");
        type(activity, R.id.confirmPasswordInput, "abc123");
        activity.findViewById(R.id.registerButton).performClick();
        assertTrue(TestServer.waitFor(activity::isFinishing));
        // Finds a stored user whose LoginName is the phone number.
        assertNotNull(server.getStore().users().stream().filter(u -> PHONE.equals(u.get("LoginName"))).findFirst().orElse(null));
        // receiveResult delivers the register screen's result code and intent to the login screen,
        // as the answer to the intent it started.
        shadowOf(login).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    // [control-3] a code other than the one sent to the phone is refused
    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity activity = openWithCode();
        // The count is taken first because earlier tests may already have added this phone's user
        // to the shared store.
        int users = server.getStore().users().size();
        // Replaces the correct code with a wrong one after the next step has already been passed.
        type(activity, R.id.code_input, "000000");
        type(activity, R.id.passwordInput, "abc123");
        type(activity, R.id.confirmPasswordInput, "abc123");
        activity.findViewById(R.id.registerButton).performClick();
        EditText code = activity.findViewById(R.id.code_input);
        // The error appears only after the server's reply, so the test waits for it.
        assertTrue(TestServer.waitFor(() -> "验证码错误".equals(String.valueOf(code.getError()))));
        assertEquals(users, server.getStore().users().size());
    }

    @Test
    public void shortOrMismatchedPasswordIsNotSent() {
        RegisterActivity activity = openWithCode();
        // Counts the server calls whose names start with "register", to compare with the count at
        // the end.
        long before = server.getStore().calls().stream().filter(c -> c.startsWith("register")).count();
        type(activity, R.id.passwordInput, "abc");
        type(activity, R.id.confirmPasswordInput, "abc");
        activity.findViewById(R.id.registerButton).performClick();
        // The three-character password is rejected at once. The error is checked without waiting
        // because no server answer is involved.
        assertEquals("密码长度为6-16位", String.valueOf(((EditText) activity.findViewById(R.id.passwordInput)).getError()));
        type(activity, R.id.passwordInput, "abc123");
        type(activity, R.id.confirmPasswordInput, "abc124");
        activity.findViewById(R.id.registerButton).performClick();
        assertEquals("两次输入的密码不一致", String.valueOf(((EditText) activity.findViewById(R.id.confirmPasswordInput)).getError()));
        // Running the main looper first means that any request posted by the two clicks would show
        // up in the final count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.getStore().calls().stream().filter(c -> c.startsWith("register")).count());
    }
}
