/*
 * Exercises the account screens against a stub server. Each test builds a screen through
 * Robolectric, fills its fields and clicks its buttons through the type and click helpers. It then
 * checks the screen's error views or result, the login state in LoginManager, or what the server
 * stored. Checks that depend on a server reply poll with TestServer.waitFor, while errors the
 * screen shows during the click itself are read at once. Before each test,
 * GJApplication.cachedObject is set to a fresh object.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account screens of the house client: log in, register, reset the password, feedback, settings, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Before
    public void launched() {
        GJApplication.cachedObject = new Object();
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume, so its views exist when the
        // helpers look them up.
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Fills name and password on a fresh login screen and taps login; the caller reads the outcome
     * from the returned screen.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.user_name_edit, name);
        type(login, R.id.password_edit, password);
        click(login, R.id.login_btn);
        return login;
    }

    // [garield-11] log in
    @Test
    public void rightPasswordStoresTheLogin() {
        LoginActivity login = login("agent01", "123456");
        TestServer.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.isLogin(app));
        assertEquals("1001", LoginManager.getLoginId(app));
        // The screen hands RESULT_OK back to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The toast uses its own view, so the text is read from the toastText view inside it
        // rather than from a plain toast message.
        assertEquals("登录成功", String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.toastText)).getText()));
    }

    // [garield-11] log in: wrong or missing password
    @Test
    public void wrongOrMissingPasswordShowsTheError() {
        LoginActivity login = login("agent01", "");
        TextView error = login.findViewById(R.id.password_error);
        // Read without waiting, so this error must be set during the click itself.
        assertEquals("请输入用户名和密码", error.getText().toString());
        login = login("agent01", "bad");
        TextView shown = login.findViewById(R.id.password_error);
        // This error appears after the click returns, so the test waits for it to become visible.
        assertTrue(TestServer.waitFor(() -> shown.getVisibility() == View.VISIBLE));
        assertEquals("用户名或密码错误", shown.getText().toString());
        // Neither attempt may leave a login stored.
        assertFalse(LoginManager.isLogin(app));
    }

    // [garield-12] register an account
    @Test
    public void registerStoresTheUserAndLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.right_text_btn);
        // The intent the register link starts is used to build the register screen.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.user_name_edit, "tenant7");
        type(register, R.id.password_edit, "abc123");
        type(register, R.id.confirm_password_edit, "abc123");
        click(register, R.id.register_button);
        assertTrue(TestServer.waitFor(register::isFinishing));
        // The newest user is the last entry of the server's user list.
        Map<String, Object> user = server.getStore().users().get(server.getStore().users().size() - 1);
        assertEquals("tenant7", user.get("LoginName"));
        // Registration finishes with result code 200 rather than RESULT_OK.
        assertEquals(200, shadowOf(register).getResultCode());
        assertTrue(LoginManager.isLogin(app));
    }

    // [garield-12] register: input rules
    @Test
    public void registerRulesStopBadInput() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.user_name_edit, "agent01");
        type(register, R.id.password_edit, "123456");
        click(register, R.id.register_button);
        // The password 123456 is rejected with the userpassword_rule2 text before any confirm or
        // name check.
        assertEquals(register.getString(R.string.userpassword_rule2), register.passwordError.getText().toString());
        type(register, R.id.password_edit, "abc123");
        type(register, R.id.confirm_password_edit, "abc124");
        click(register, R.id.register_button);
        assertEquals(View.VISIBLE, register.confirmPasswordError.getVisibility());
        type(register, R.id.confirm_password_edit, "abc123");
        click(register, R.id.register_button);
        // With valid passwords the name check comes back later, so it is awaited; agent01 is the
        // name the login tests sign in with, so it already exists.
        assertTrue(TestServer.waitFor(() -> register.userNameError.getVisibility() == View.VISIBLE));
        assertEquals("该用户名已被注册", register.userNameError.getText().toString());
    }

    // [garield-13] reset a forgotten password
    @Test
    public void forgotPasswordResetsItInThreeSteps() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forgot_password);
        // Cleared before the screen is built, so the wait below sees a captcha issued for this
        // device's UUID and not an older one.
        server.getStore().house().captchas.clear();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forgot, R.id.phone_edit_text, "13800000001");
        assertTrue(TestServer.waitFor(() -> server.getStore().house().captchas.containsKey(DataUtils.getUUID(app))));
        // The store maps the device UUID to its captcha, so the test types the expected answer
        // straight from the server.
        type(forgot, R.id.random_code_edit_text, server.getStore().house().captchas.get(DataUtils.getUUID(app)));
        click(forgot, R.id.next_button);
        assertTrue(TestServer.waitFor(() -> forgot.currentStep == 2));
        click(forgot, R.id.get_message_code_button);
        assertTrue(TestServer.waitFor(() -> server.getStore().house().smsCodes.containsKey("13800000001")));
        type(forgot, R.id.message_code_edit_text, "000000");
        click(forgot, R.id.next_button);
        // Waits until two calls starting with GetBackPassword are logged, so the check of 000000
        // has been answered before the step is read.
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().stream().filter(c -> c.startsWith("GetBackPassword")).count() == 2));
        // A wait expected to run out: it gives a step change time to happen, and the step must
        // still be 2 afterwards.
        TestServer.waitFor(() -> forgot.currentStep != 2);
        assertEquals(2, forgot.currentStep);
        // The code the server stored for the phone is what moves the screen on to step 3.
        type(forgot, R.id.message_code_edit_text, server.getStore().house().smsCodes.get("13800000001"));
        click(forgot, R.id.next_button);
        assertTrue(TestServer.waitFor(() -> forgot.currentStep == 3));
        type(forgot, R.id.new_password_edit_text, "new123");
        type(forgot, R.id.new_password_confirm_edit_text, "new124");
        click(forgot, R.id.next_button);
        // Mismatched new passwords are caught during the click, with no wait.
        assertEquals("两次输入不匹配", forgot.newPasswordConfirmError.getText().toString());
        type(forgot, R.id.new_password_confirm_edit_text, "new123");
        click(forgot, R.id.next_button);
        assertTrue(TestServer.waitFor(forgot::isFinishing));
        // The first stored user now holds the new password, and the reset also leaves a login
        // stored.
        assertEquals("new123", server.getStore().users().get(0).get("password"));
        assertTrue(LoginManager.isLogin(app));
    }

    // [garield-13] the captcha image shows when the screen is drawn with the host's graphics
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forgotPasswordShowsTheCaptchaImage() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        // The progress bar being gone marks the captcha load as done; native graphics let the
        // image decode into a drawable.
        assertTrue(TestServer.waitFor(() -> forgot.randomProgressBar.getVisibility() == View.GONE));
        assertNotNull(forgot.randomCodeImage.getDrawable());
    }

    // [garield-14] send feedback
    @Test
    public void feedbackIsSentOnlyWithContentAndPhone() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // typeList is filled after the screen opens, so the form is used only once it is set.
        assertTrue(TestServer.waitFor(() -> feedback.typeList != null));
        // The hints show, with their words, only for an empty field.
        assertEquals(View.GONE, feedback.phoneHint.getVisibility());
        click(feedback, R.id.feedback_button);
        assertEquals(View.VISIBLE, feedback.contentHint.getVisibility());
        assertTrue(feedback.contentHint.getText().length() > 0 && feedback.phoneHint.getText().length() > 0);
        type(feedback, R.id.feedback_edittext_content, "地图打不开");
        click(feedback, R.id.feedback_button);
        // With content typed, the phone hint now shows, so a phone number is required as well.
        assertEquals(View.VISIBLE, feedback.phoneHint.getVisibility());
        type(feedback, R.id.feedback_edittext_number, "13900000000");
        click(feedback, R.id.feedback_button);
        assertTrue(TestServer.waitFor(feedback::isFinishing));
        // The first feedback entry on the server carries the typed text under contents and the
        // number under phone.
        Map<String, Object> sent = server.getStore().house().feedback.get(0);
        assertEquals("地图打不开", sent.get("contents"));
        assertEquals("13900000000", sent.get("phone"));
    }

    // [garield-15] notification settings
    @Test
    public void notifySettingsAreSavedToTheFile() {
        NotifySetActivity set = open(NotifySetActivity.class);
        click(set, R.id.im_receive);
        assertEquals(View.GONE, set.findViewById(R.id.sub_options).getVisibility());
        click(set, R.id.right_text_btn);
        assertTrue(set.isFinishing());
        // The settings are a serialized object in a file under the app's private dir; it is read
        // back to check what the save wrote.
        GJNotificationSetting saved = (GJNotificationSetting) DensityUtil2.readObject(app.getDir(
                GJNotificationSetting.FILE_NOTIFACTION_SETTING, Context.MODE_PRIVATE) + "/" + GJNotificationSetting.FILE_NOTIFACTION_NAME);
        assertEquals(0, saved.receiveImState);
    }

    // [garield-16] about the app
    @Test
    public void aboutShowsTheVersionAndOpensLinks() {
        AboutActivity about = open(AboutActivity.class);
        assertEquals(GJApplication.versionName, ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        click(about, R.id.soft_recommend_house_broker);
        // The link opens through an ACTION_VIEW intent rather than one of the app's own screens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }
}
