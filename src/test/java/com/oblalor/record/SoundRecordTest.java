/*
 * Checks that SoundRecord drops a note under one second and keeps a longer one. Starting and
 * stopping at once must leave no file path and call nothing back. Recording for just over a second
 * must call back once with an .amr path and duration 1, and getSoundFilePath and getDuration must
 * return the same values.
 */
package com.oblalor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A publish voice note is recorded from the microphone; one under a second is dropped. */
@RunWith(RobolectricTestRunner.class)
public class SoundRecordTest {

    @Test
    public void recordsNoteOfAtLeastOneSecond() throws Exception {
        // External storage is marked mounted before any recording is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        SoundRecord record = new SoundRecord();
        record.startRecord(activity, true, (path, duration) -> got.add(path + "," + duration));
        record.stopRecord();
        assertNull(record.getSoundFilePath());
        record.startRecord(activity, true, (path, duration) -> got.add(path + "," + duration));
        // 1100 ms is just over one second, so a duration counted in whole seconds comes out as 1.
        Thread.sleep(1100);
        record.stopRecord();
        // A single entry also shows that the short first recording made no callback.
        assertEquals(1, got.size());
        assertTrue(got.get(0).endsWith(".amr,1"));
        assertEquals(got.get(0), record.getSoundFilePath() + "," + record.getDuration());
    }
}
