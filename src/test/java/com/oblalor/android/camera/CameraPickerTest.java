/*
 * Opens CameraPicker with three photos still allowed and follows its album button to
 * GJAlbumActivity. It then feeds back a result naming one real JPEG file and checks that finishing
 * the picker returns that file as a file URI.
 */
package com.oblalor.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.album.GJAlbumActivity;
import com.oblalor.android.data.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** [life-18] take or pick photos: a photo picked in the album comes back from the picker. */
@RunWith(RobolectricTestRunner.class)
public class CameraPickerTest {

    // [life-18] take or pick photos
    @Test
    @SuppressWarnings("unchecked")
    public void albumPhotoIsReturned() throws Exception {
        // A real 40 by 30 JPEG is written so the returned path points at an existing image file.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // External storage is reported as mounted before the picker is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GJApplication.cachedObject = new Object();
        CameraPicker picker = Robolectric.buildActivity(CameraPicker.class,
                new Intent().putExtra("photoRemain", 3).putExtra("photoCount", 0)).setup().get();
        picker.findViewById(IdRes.albumButton).performClick();
        Intent album = shadowOf(picker).getNextStartedActivity();
        assertEquals(GJAlbumActivity.class.getName(), album.getComponent().getClassName());
        // photoRemain is passed on to the album unchanged.
        assertEquals(3, album.getIntExtra("photoRemain", 0));

        ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
        // The picked paths go back under image_data, wrapped by DataUtils.put rather than passed
        // as the list itself.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("image_data", DataUtils.put(picked)));
        // Picking a photo enables the done button.
        assertTrue(picker.findViewById(IdRes.doneButton).isEnabled());
        picker.findViewById(IdRes.doneButton).performClick();
        // The result carries photoUrisList as a serializable list of Uri, which is why the
        // unchecked cast is suppressed on the method.
        List<Uri> uris = (List<Uri>) shadowOf(picker).getResultIntent().getSerializableExtra("photoUrisList");
        assertEquals(Uri.parse("file://" + photo.getAbsolutePath()), uris.get(0));
    }
}
