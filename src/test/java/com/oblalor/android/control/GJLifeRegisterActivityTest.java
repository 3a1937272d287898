/*
 * Tests the registration form against the shared stub server. Both submit overloads fill in the
 * name, both password fields and a fixed e-mail, then tap register. The caller decides whether to
 * wait for the server. Checks cover the result returned to the caller, the user added to the
 * store, and the inline error texts for refused input. A "userid" extra in the intent changes what
 * happens on success: the screen starts the login screen, which signs in on its own.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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

/** control-4: registering with a user name, password and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class GJLifeRegisterActivityTest {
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
     * Uses a plain intent with no extras, which is the ordinary registration path.
     */
    private static GJLifeRegisterActivity submit(String name, String password, String confirm) {
        return submit(new Intent(RuntimeEnvironment.getApplication(), GJLifeRegisterActivity.class), name, password, confirm);
    }

    private static GJLifeRegisterActivity submit(Intent intent, String name, String password, String confirm) {
        GJApplication.cachedObject = new Object();
        GJLifeRegisterActivity activity = Robolectric.buildActivity(GJLifeRegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.registerUsernameInput)).setText(name);
        ((EditText) activity.findViewById(R.id.registerPasswordInput)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPasswordInput)).setText(confirm);
        ((EditText) activity.findViewById(R.id.emailInput)).setText("zhang@mail.com");
        activity.findViewById(R.id.registerButton).performClick();
        return activity;
    }

    @Test
    public void validFormStoresTheUserAndReturnsTheLogin() {
        GJLifeRegisterActivity activity = submit("zhangsan01", "abc123", "abc123");
        assertTrue(TestServer.waitFor(activity::isFinishing));
        // On success the screen finishes with result code 200 and returns the new name in the
        // "username" extra.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("zhangsan01", shadowOf(activity).getResultIntent().getStringExtra("username"));
        // Stored users are maps keyed by field name, such as "LoginName" and "email".
        assertTrue(server.getStore().users().stream().anyMatch(u -> "zhangsan01".equals(u.get("LoginName"))
                && "zhang@mail.com".equals(u.get("email"))));
    }

    // [control-4]
    @Test
    public void anAnonymousUserRegistersAndIsSignedIn() {
        // With "userid" 998 the screen starts the login screen after registering. Building that
        // screen from the started intent lets it log in by itself, which shows up as a "userLogin"
        // entry in the server's call log.
        GJLifeRegisterActivity activity = submit(new Intent(RuntimeEnvironment.getApplication(), GJLifeRegisterActivity.class)
                .putExtra("userid", "998"), "wangwu01", "abc123", "abc123");
        assertTrue(TestServer.waitFor(activity::isFinishing));
        Intent started = shadowOf(activity).getNextStartedActivity();
        GJLifeLoginActivity login = Robolectric.buildActivity(GJLifeLoginActivity.class, started).setup().get();
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertTrue(server.getStore().calls().stream().anyMatch(c -> c.startsWith("userLogin")));
    }

    @Test
    public void phoneAsNameOrPlainPasswordIsRefused() {
        GJLifeRegisterActivity activity = submit("13800000001", "abc123", "abc123");
        // The phone-number name is rejected as soon as the form is tapped, with no wait for the
        // server.
        assertEquals(activity.getString(R.string.username_exists_msg), text(activity, R.id.registerUsernameErrorView));
        activity = submit("lisi2014", "abcdef", "abcdef");
        // The letters-only password error appears only after the main looper has run its pending
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.password_invalid_msg), text(activity, R.id.registerPasswordErrorView));
        assertTrue(!activity.isFinishing());
    }

    private static String text(GJLifeRegisterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
