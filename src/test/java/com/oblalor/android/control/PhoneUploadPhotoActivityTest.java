/*
 * Tests for the phone-upload screen, against a stub server that is started before the class and
 * stopped after it. In the main path a typed code is submitted and accepted by the server, and the
 * screen opens CameraPicker for a result. A faked picker result returns one file Uri, and the
 * upload button sends it. The stub store then records the calls made under uploadImageByCode and
 * checkPcCode, which the test reads back. The second test submits a code the server does not hold
 * and expects an error dialog and no picker.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.camera.CameraPicker;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Phone upload: a code from the computer side, then the chosen photos uploaded against it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUploadPhotoActivityTest {
    /**
     * Started once for the class; its store is read to check what the screen sent.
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

    // [control-34] upload photos against a typed code
    @Test
    public void typedCodeOpensPickerAndPhotoIsUploaded() throws Exception {
        GJApplication.cachedObject = new Object();
        PhoneUploadPhotoActivity a = Robolectric.buildActivity(PhoneUploadPhotoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.code_edit)).setText("246810");
        a.findViewById(R.id.submit_code_button).performClick();
        // The code check runs asynchronously, so the test peeks without consuming until the picker
        // launch shows up, then takes it.
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraPicker.class.getName(), picker.getComponent().getClassName());
        // The picker receives photoRemain as an int extra, and 6 is expected before any photo has
        // been chosen.
        assertEquals(6, picker.getIntExtra("photoRemain", 0));
        File photo = new File(a.getCacheDir(), "photo.jpg");
        // Writes a four-byte file into the cache dir; that length is checked again on the server
        // side after the upload.
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        ArrayList<Uri> chosen = new ArrayList<>(List.of(Uri.fromFile(photo)));
        // Answers the picker launch as if CameraPicker returned RESULT_OK with the chosen Uris
        // under photoUrisList.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photoUrisList", chosen));
        Button upload = a.findViewById(R.id.upload_button);
        upload.performClick();
        // The button text changes to 完成上传 once the upload ends; waiting on it keeps the store
        // reads below from running too early.
        assertTrue(TestServer.waitFor(() -> "完成上传".contentEquals(upload.getText())));
        List<Map<String, String>> uploads = server.getStore().control().sent("uploadImageByCode");
        assertEquals("246810", uploads.get(0).get("code"));
        // The stored image is looked up by the id the upload recorded, and a length of 4 shows the
        // whole file content arrived.
        assertEquals(4, server.getStore().images().get(uploads.get(0).get("image")).length);
        // finishing (a moment later: quicker taps are refused) tells the computer side the upload is complete
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        upload.performClick();
        List<Map<String, String>> checks = server.getStore().control().sent("checkPcCode");
        // The confirm is sent asynchronously, so the last recorded checkPcCode call is polled
        // until it carries confirm 1.
        assertTrue(TestServer.waitFor(() -> "1".equals(checks.get(checks.size() - 1).get("confirm"))));
        assertEquals("246810", checks.get(checks.size() - 1).get("code"));
    }

    // a code the computer side never showed is refused, and no picker opens
    @Test
    public void unknownCodeIsRefused() {
        GJApplication.cachedObject = new Object();
        PhoneUploadPhotoActivity a = Robolectric.buildActivity(PhoneUploadPhotoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.code_edit)).setText("13579");
        a.findViewById(R.id.submit_code_button).performClick();
        assertTrue(TestServer.waitFor(() -> {
            // getLatestDialog is null until a dialog has been shown, so the lambda checks it
            // before looking up the message view.
            TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "验证码错误或失效，请重新输入！".contentEquals(message.getText());
        }));
        // Null shows that no activity was started for a result after the refusal.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
