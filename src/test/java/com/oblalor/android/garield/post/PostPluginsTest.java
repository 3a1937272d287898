/*
 * Runs two post plug-ins without a network for their own data: one launches the full-screen
 * picture screen for a post, and one stores a post as a room record and removes it again. The
 * picture test builds the screen from the intent the launcher started on the application and
 * gathers every text on it by walking the view tree. Both tests share one post built from a fixed
 * JSON object.
 */
package com.oblalor.android.garield.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.garield.DisplayContentImageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The house client's post plug-ins: full-screen pictures with the post, and saving posts as room records. */
@RunWith(RobolectricTestRunner.class)
public class PostPluginsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The post's fields, with an empty thumbnail, are all the plug-ins get; the picture screen
     * shows its title.
     */
    private final GJMessagePost post = new GJMessagePost(new JSONObject(Map.of("puid", "50001", "title", "望京两居室",
            "price", "6500", "area", "85", "huxing_shi", "2", "xiaoqu_address", "望京西路", "thumb_img", "")));

    // [garield-30] image plug-in; [garield-29] post images full screen
    @Test
    public void imageLauncherShowsThePicturesWithThePost() {
        // The picture screen is set up with a non-null cachedObject on the application, the same
        // as the other screen tests.
        GJApplication.cachedObject = new Object();
        // No activity is passed, so the launcher starts the screen from the application, where the
        // next line reads its intent.
        new ImageDisplayLauncher().launch(null, 0, 2, new Vector<>(List.of("http://127.0.0.1:1/images/a.png")), post);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DisplayContentImageActivity images = Robolectric.buildActivity(DisplayContentImageActivity.class, intent).setup().get();
        // A screen that rejected its intent would finish during setup.
        assertFalse(images.isFinishing());
        List<String> texts = new ArrayList<>();
        collect(images.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("望京两居室"));
        // Two pictures (the missing one kept as a place) and the post page.
        assertTrue(texts.contains("1/3"));
    }

    // [garield-30] room-record plug-in
    @Test
    public void roomRecordHandlerSavesAndRemovesThePost() {
        RoomRecordPostHandler records = new RoomRecordPostHandler();
        boolean[] done = new boolean[1];
        // The one-element array lets the lambda record the result; checking it right after save
        // requires the callback to run before save returns.
        records.save(post, ok -> done[0] = ok);
        assertTrue(done[0] && records.isSaved(post));
        // Removal is called with no callback at all.
        records.remove(post, null);
        assertFalse(records.isSaved(post));
    }

    /**
     * Depth-first walk that adds the text of each TextView found, the root included.
     */
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
