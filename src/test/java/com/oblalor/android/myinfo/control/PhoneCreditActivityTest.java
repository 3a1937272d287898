/*
 * Robolectric tests for binding a phone number with an SMS code against the stub server. bind()
 * drives the whole exchange: it asks for a code and waits until the server has stored one for
 * PHONE and the request button is enabled again. It then types either that stored code or a given
 * one and submits. Each test then waits on the outcome. The server starts once for the class and
 * is shared by both tests.
 */
package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** [life-14] bind the phone: an SMS code is asked for, and the code sent back binds the phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCreditActivityTest {
    private static final String PHONE = "13912345678";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, and its store is where the issued codes and
        // the bound phones are read.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Asks for a code, then sends code; the activity is returned after the answer came. */
    private static PhoneCreditActivity bind(String code) {
        GJApplication.cachedObject = new Object();
        PhoneCreditActivity a = Robolectric.buildActivity(PhoneCreditActivity.class).setup().get();
        ((EditText) a.findViewById(IdRes.phone_input)).setText(PHONE);
        a.findViewById(IdRes.get_code_button).performClick();
        // Waiting for both the stored code and the re-enabled button makes sure the request round
        // trip has finished before the code field is filled.
        assertTrue(TestServer.waitFor(() -> server.getStore().house().smsCodes.containsKey(PHONE)
                && a.findViewById(IdRes.get_code_button).isEnabled()));
        ((EditText) a.findViewById(IdRes.code_input)).setText(code == null ? server.getStore().house().smsCodes.get(PHONE) : code);
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the last child of the root layout under the content frame to submit the code. The
        // helper returns without waiting for the answer, so each caller waits for its own outcome.
        root.getChildAt(root.getChildCount() - 1).performClick();
        return a;
    }

    // [life-14] phone credit
    @Test
    public void codeFromSmsBindsPhone() {
        PhoneCreditActivity a = bind(null);
        // On the success path the activity finishes with RESULT_OK, and the server then lists
        // PHONE under this activity's device UUID.
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(PHONE, server.getStore().life().boundPhones.get(DataUtils.getUUID(a)));
    }

    @Test
    public void wrongCodeIsRefused() {
        PhoneCreditActivity a = bind("000000");
        // A wrong code shows the refusal toast, whose text is read from the toastText view of its
        // custom layout; the activity stays open.
        assertTrue(TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && "验证码错误".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.toastText)).getText().toString())));
        assertFalse(a.isFinishing());
    }
}
