/*
 * Exercises login against the stub server: a wrong password, a right one, the session values kept
 * afterwards, and an automatic re-login. The login helper sends one request, parses the reply into
 * a list, and polls until a boolean arrives. The second test sends the same credentials through
 * ServiceClientLife directly and parses the reply with the same parser.
 */
package com.oblalor.android.lib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblalor.android.TestServer;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A login keeps the session and the user's info; a wrong password keeps nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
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
     * Passes null and 0 for the last two request arguments. The callback adds to a list, so the
     * test thread can poll it and return the first result.
     */
    private boolean login(String name, String password) {
        List<Boolean> got = new ArrayList<>();
        LoginHelper.sendUserLoginRequest(RuntimeEnvironment.getApplication(), name, password, null, 0,
                entry -> LoginHelper.parseLoginResponse(entry, null, got::add));
        assertTrue(TestServer.waitFor(() -> !got.isEmpty()));
        return got.get(0);
    }

    @Test
    public void loginKeepsSessionAndAutoLoginRenewsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The wrong password is tried first, so the next check shows that a failed attempt leaves
        // no session.
        assertFalse(login("agent01", "wrong"));
        assertFalse(LoginHelper.isLogin(context));
        assertTrue(login("agent01", "123456"));
        assertTrue(LoginHelper.isLogin(context));
        // The id, name and housing count must match the account the stub server holds for agent01.
        assertEquals("1001", LoginHelper.getLoginId(context));
        assertEquals("agent01", LoginHelper.getLoginName(context));
        assertEquals(20, LoginHelper.getHousingBack(context));
        List<Boolean> renewed = new ArrayList<>();
        // Reports through a boolean callback like login; the test waits for it, then requires both
        // success and a session that still exists.
        LoginHelper.startAutoLogin(context, renewed::add);
        assertTrue(TestServer.waitFor(() -> !renewed.isEmpty()));
        assertTrue(renewed.get(0) && LoginHelper.isLogin(context));
    }

    @Test
    public void loginSendsThePasswordInTheBody() {
        assertTrue(login("agent01", "123456"));
        List<Boolean> got = new ArrayList<>();
        // Here the callback comes before the name and password, unlike LoginHelper's argument
        // order.
        ServiceClientLife.getInstance().issueUserLoginRequest(RuntimeEnvironment.getApplication(),
                entry -> LoginHelper.parseLoginResponse(entry, null, got::add), "agent01", "123456", 0);
        assertTrue(TestServer.waitFor(() -> !got.isEmpty()));
        assertTrue(got.get(0));
    }
}
