/*
 * Robolectric tests for viewing picked photos of the house publish form full screen. Small PNGs
 * are written to the form's cache directory and handed to the form as a photo-picker result. Each
 * test waits for the upload helper to report every URL filled, taps a photo cell, and builds
 * FullImageActivity from the intent the form started. The first test sends the viewer's result
 * back to the form and publishes, checking that the deleted photo reaches neither the form nor the
 * stored post.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.template.control.FullImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A picked photo of the publish form viewed full screen and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [publish-8] View and delete picked photos full screen
    @Test
    public void deletedPhotoLeavesFormAndPost() throws Exception {
        PubTemplateActivity form = PubTemplateActivityTest.fill("13912345678");
        File photo = new File(form.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A tiny 8 by 8 ARGB bitmap, compressed to PNG, serves as the photo file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo));
        // The result goes straight to onActivityResult with request code 1000 and the URI list
        // under "photoUrisList".
        form.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("photoUrisList", uris));
        // The photo cells are tapped only after the upload helper reports every URL filled.
        assertTrue(TestServer.waitFor(() -> form.uploadHelper.isAllUrlsFilled()));
        LinearLayout cells = form.findViewById(R.id.pub_photos).findViewById(R.id.image_container);
        // Taps the photo image in cell 1 of the image container; the intent this starts must open
        // FullImageActivity.
        cells.getChildAt(1).findViewById(R.id.photo_image).performClick();
        Intent show = shadowOf(form).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), show.getComponent().getClassName());

        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, show).setup().get();
        // The right button, an idle main looper to run what it posted, and then the left button
        // leave the viewer finishing. Its result code and intent then go back to the form through
        // receiveResult, as on a real return.
        full.findViewById(R.id.right_image_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        full.findViewById(R.id.left_image_btn).performClick();
        assertTrue(full.isFinishing());
        shadowOf(form).receiveResult(show, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertTrue(form.getPhotoUris().isEmpty());
        // Posts are appended to the store, so the entry at index before is the one this publish
        // adds, and it must carry no "images" value.
        int before = server.getStore().posts().size();
        form.findViewById(R.id.template_btn_post).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().posts().size() > before));
        assertEquals(null, server.getStore().posts().get(before).get("images"));
    }

    @Test
    public void tappedPhotoOfFullRowOpensThatPhoto() throws Exception {
        PubTemplateActivity form = PubTemplateActivityTest.fill("13912345678");
        LinearLayout cells = form.findViewById(R.id.pub_photos).findViewById(R.id.image_container);
        ArrayList<Uri> uris = new ArrayList<>();
        // One photo is written for each cell of the container, so the whole row is filled.
        for (int i = 0; i < cells.getChildCount(); i++) {
            File photo = new File(form.getCacheDir(), "room" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(photo));
        }
        form.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("photoUrisList", uris));
        assertTrue(TestServer.waitFor(() -> form.uploadHelper.isAllUrlsFilled()));
        cells.getChildAt(3).findViewById(R.id.photo_image).performClick();
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        String shown = ((TextView) full.findViewById(R.id.center_text)).getText().toString();
        // Cell index 3 is the fourth photo, so the counter text up to and including its first '张'
        // reads "第4张".
        assertEquals("第4张", shown.substring(0, shown.indexOf('张') + 1));
    }
}
