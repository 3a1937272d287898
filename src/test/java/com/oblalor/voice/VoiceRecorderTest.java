/*
 * Tests VoiceRecorder with a callback that records "path,time" for a finished clip and "short" for
 * one too brief. Each test gets a new activity and a new recorder. startAndWaitForCountdown starts
 * recording and waits until startTime is set off the test thread. Tests then move startTime back
 * 3000 ms to fake a three-second clip without waiting for it. Playback is checked against a 3000
 * ms ShadowMediaPlayer clip, and the countdown by reading the dialog text from the main looper.
 */
package com.oblalor.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A voice clip is recorded from the microphone and played back; a too short or cancelled one gives no clip. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {
    /**
     * JUnit creates a new instance for each test, so the list starts empty every time.
     */
    private final List<String> got = new ArrayList<>();
    private final RecordCallback callback = new RecordCallback() {
        @Override
        public void onRecordFinished(String path, int time) {
            got.add(path + "," + time);
        }

        @Override
        public void onRecordTooShort() {
            got.add("short");
        }
    };
    private Activity activity;
    private VoiceRecorder recorder;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new VoiceRecorder();
    }

    private void startAndWaitForCountdown() throws Exception {
        assertTrue(recorder.startRecord(activity, true, callback));
        assertTrue(recorder.isRecording());
        // Until startTime is non-zero, subtracting from it would not move a real start time back.
        while (recorder.startTime == 0) {
            Thread.sleep(10);
        }
    }

    @Test
    public void recordsClipAndPlaysItBack() throws Exception {
        startAndWaitForCountdown();
        // Moving the start back 3000 ms makes finishRecord report 3 seconds, which is the ",3"
        // checked below.
        recorder.startTime -= 3000;
        recorder.finishRecord();
        assertEquals(1, got.size());
        // The path is the part before the comma.
        String path = got.get(0).split(",")[0];
        assertTrue(path.endsWith(".amr") && got.get(0).endsWith(",3"));
        assertTrue(recorder.isFinished());

        // Registers this path as a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> done = new ArrayList<>();
        // Id 7 marks this clip as the one playing until it completes.
        AudioPlayer.getInstance().play(path, done::add, 7);
        assertEquals(7, AudioPlayer.getInstance().getCurrentId());
        // Four seconds is more than the three-second clip, so completion runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, done.size());
        // After completion the current id goes back to -1, meaning nothing is playing.
        assertEquals(-1, AudioPlayer.getInstance().getCurrentId());
    }

    @Test
    public void dialogCountsDownRemainingSeconds() throws Exception {
        startAndWaitForCountdown();
        // The countdown starts at 60; this waits for its first tick.
        while (recorder.remainingSeconds == 60) {
            Thread.sleep(10);
        }
        // Gives the text update time to be queued on the main looper before it is run.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还有59秒录音时间", recorder.dialog.countText.getText().toString());
        recorder.finishRecord();
        Thread.sleep(1100);
        // After finishing and a little over a second more, the count is expected back at 60
        // instead of still falling.
        assertEquals(60, recorder.remainingSeconds);
    }

    @Test
    public void tooShortOrCancelledRecordingGivesNoClip() throws Exception {
        startAndWaitForCountdown();
        // Finishing right away gives the single "short" entry.
        recorder.finishRecord();
        startAndWaitForCountdown();
        // Even with three seconds recorded, a cancelled clip must add nothing, so cancelling takes
        // precedence over length.
        recorder.cancelled = true;
        recorder.startTime -= 3000;
        recorder.finishRecord();
        assertEquals(List.of("short"), got);
        assertFalse(recorder.isRecording());
    }
}
