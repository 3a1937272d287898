/*
 * Records microphone audio into an AMR-NB file named by the current time in milliseconds. While
 * recording, a dialog shows an animation and a countdown of up to 60 seconds. stopRecord releases
 * the recorder and passes the file path and the whole-second duration to the listener. It only
 * does so when the start succeeded and at least MIN_DURATION seconds passed. A background thread
 * counts oneMinuter down once per second and calls stopRecord itself when it reaches zero. As a
 * result, oneMinuter is shared by that thread, the dialog's handler and stopRecord.
 */
package com.oblalor.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.im.net.StorageUtil;
import com.oblalor.im.util.ToastUtil;

import java.io.File;

public class SoundRecord {

    public static String sdcard = Environment.getExternalStorageDirectory() + "/";

    private long startTime;
    private int duration;
    private MediaRecorder recorder;
    private String resultFilePath;
    private boolean isSuccessRecord;
    private RecordSoundAnimation rsAnimation;
    private RecordListener currentListener;
    private static final int MIN_DURATION = 1;
    /**
     * Seconds left in the countdown. stopRecord sets it back to 60, so each new recording starts
     * with a full minute.
     */
    private int oneMinuter = 60;

    private String soundFilePath = sdcard + "garield/record";

    public void startRecord(Context context, boolean showTime, RecordListener recordListener) {

        File soundFile = new File(soundFilePath);

        // The folder is created before the storage check, so it may be attempted even when
        // external storage is not mounted.
        if (!soundFile.exists()) {
            soundFile.mkdirs();
        }

        // The listener is stored even when the method returns early. Without a recorder, a later
        // stopRecord does nothing, so the listener is not called.
        currentListener = recordListener;
        if (!StorageUtil.isExternalStorageMounted()) {
            ToastUtil.showToast("sd卡不存在!");
            return;
        } else {

            startTime = System.currentTimeMillis();

            resultFilePath = soundFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";

            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder, then output file,
            // all before prepare. Otherwise it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(resultFilePath);

            try {
                recorder.prepare();
                recorder.start();

                // The dialog is created once and reused for every later recording of this
                // instance.
                if (rsAnimation == null) {
                    rsAnimation = new RecordSoundAnimation(context, R.style.publish_btn_dialog);
                }
                rsAnimation.showDialog(showTime);

                isSuccessRecord = true;

            } catch (Throwable e) {
                // The recorder is left non-null, so a later stopRecord still releases it through
                // the else branch.
                isSuccessRecord = false;
                ToastUtil.showToast("录制失败,请重新录制!");
            }
        }
    }

    public void stopRecord() {
        oneMinuter = 60;
        if (recorder != null) {
            if (isSuccessRecord) {
                try {
                    if (rsAnimation != null)
                        rsAnimation.dissDialog();
                    // The cast applies to the millisecond difference before dividing, so fractions
                    // are dropped. For example, 1500 ms gives 1 and is accepted, while 900 ms
                    // gives 0, which is below MIN_DURATION, so the recording is rejected.
                    duration = (int) (System.currentTimeMillis() - startTime) / 1000;
                    startTime = System.currentTimeMillis();
                    release();
                    // release runs before this check, so the file is fully written and the
                    // recorder freed in both outcomes.
                    if (duration < MIN_DURATION) {
                        ToastUtil.showToast("录音时间太短，请重录！");
                        resultFilePath = null;
                    } else {
                        currentListener.onSucessRecord(resultFilePath, duration);
                    }
                } catch (Throwable e) {
                    ToastUtil.showToast("录制失败 ,失败信息=" + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                release();
            }
        }
    }

    /**
     * An inner class, so it reads and changes the outer recorder's oneMinuter and can call
     * stopRecord.
     */
    private class RecordSoundAnimation extends AlertDialog implements DialogInterface.OnShowListener {

        private TextView updateTime;
        private ImageView recording;
        private AnimationDrawable anim;

        private UpdateTime update;

        /**
         * The no-argument Handler binds to the Looper of the thread that builds the dialog.
         * Messages posted by the countdown thread therefore update the TextView on that thread.
         */
        private Handler hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                updateTime.setText("还有" + oneMinuter + "秒录音时间");

            }
        };

        protected RecordSoundAnimation(Context context) {
            super(context);
        }

        public RecordSoundAnimation(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Dialog runs onCreate during the first show(), so updateTime is set before showDialog
         * changes its visibility.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.record_sound_layout);

            setOnShowListener(this);

            updateTime = (TextView) findViewById(R.id.record_time);
            recording = (ImageView) findViewById(R.id.recordImg);
        }

        void showDialog(boolean showTime) {
            show();
            if (showTime) {
                updateTime.setVisibility(View.VISIBLE);
            } else {
                updateTime.setVisibility(View.GONE);
            }

            // A new countdown thread starts each time the dialog is shown. dissDialog stops the
            // previous one through its isStop flag.
            update = new UpdateTime();
            update.start();
        }

        void dissDialog() {
            dismiss();
            if (update != null) {
                update.isStop = true;
            }

            if (anim != null) {
                anim.stop();
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The ImageView's background must be an AnimationDrawable. Calling stop before start
            // makes the animation run again on each show, because start does nothing while it is
            // already running.
            anim = (AnimationDrawable) recording.getBackground();
            anim.stop();
            anim.start();
        }

        private class UpdateTime extends Thread {
            /**
             * volatile because dissDialog writes it on another thread while run() reads it in the
             * loop.
             */
            private volatile boolean isStop = false;

            @Override
            public void run() {
                // Each pass posts a text update, sleeps about a second, then decrements. Starting
                // at 60, the value reaches 0 after 60 passes, and then this thread calls
                // stopRecord itself.
                while (!isStop) {
                    if (oneMinuter == 0) {
                        isStop = true;
                        stopRecord();
                    }
                    hander.obtainMessage().sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    oneMinuter--;

                }

            }
        }
    }

    /**
     * Any error from stop is ignored. The recorder is released and its reference cleared either way.
     */
    private void release() {

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e) {

            } finally {
                recorder.release();
                // Clearing the field makes a second stopRecord, or a stop after failure, skip the
                // recorder work.
                recorder = null;
            }
        }

    }

    /**
     * Null before any recording and after one rejected as too short. Otherwise it is the path of
     * the latest recording.
     */
    public String getSoundFilePath() {
        return resultFilePath;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Called only from stopRecord, and only for a recording that started successfully and lasted
     * at least MIN_DURATION seconds.
     */
    public static interface RecordListener {
        public void onSucessRecord(String filePath, int duration);
    }
}
