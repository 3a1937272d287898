/*
 * Records microphone audio to a timestamped AMR file on external storage, up to 60 seconds, and
 * reports the file and its length in whole seconds to a RecordCallback. startRecording creates the
 * MediaRecorder, shows the dialog if asked and starts a CountdownThread. stopRecording is called
 * by the caller, by the touch helper on cancel, or by the thread when time is up. It stops the
 * thread, computes the duration and releases the recorder. The cancelled flag, set by
 * VoiceTouchHelper, decides whether the callback is called at all.
 */
package com.oblalor.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.StyleIds;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.net.StorageUtil;
import com.oblalor.im.util.ToastUtil;

import java.io.File;

public final class VoiceRecorder
{
    private MediaRecorder mRecorder;
    RecordingDialog dialog;
    /**
     * Public so that VoiceTouchHelper can set it from the finger position; startRecording clears
     * it.
     */
    public boolean cancelled;
    /**
     * Set by the countdown thread when it begins, not by startRecording.
     */
    long startTime;
    boolean timeUp;
    private boolean recorderStarted;
    private int duration;
    private CountdownThread mThread;
    private boolean isRecording;
    public static String storageRoot = Environment.getExternalStorageDirectory() + "/";
    private String dirPath = storageRoot + "garield/record";
    private RecordCallback callback;

    private final int maxDuration = 60;
    /**
     * Shared with the countdown thread, which decrements it; stopRecording restores it to
     * maxDuration.
     */
    int remainingSeconds = maxDuration;
    private String filePath;

    public VoiceRecorder()
    {
    }
    
    public final boolean isRecording()
    {
        return isRecording;
    }
    
    public final boolean isCancelled()
    {
        return cancelled;
    }
    
    /**
     * Switches the dialog to the cancel view only when it is not already showing. The flavorZ
     * event is therefore logged once each time the finger leaves the button area, not on every
     * move.
     */
    public final void showCancelHint()
    {
        if (dialog != null && dialog.cancelLayout.getVisibility() == View.GONE)
        {
            if (GJApplication.flavorZ)
            {
            	DensityUtil2.onEvent("voice_bn_cancel");
            }
            
            dialog.cancelLayout.setVisibility(View.VISIBLE);
            dialog.recordLayout.setVisibility(View.GONE);
        }
    }
    
    public final void showRecordHint()
    {
        if (dialog != null && dialog.recordLayout.getVisibility() == View.GONE)
        {
            dialog.cancelLayout.setVisibility(View.GONE);
            dialog.recordLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Returns false without recording if external storage is not mounted or the recorder fails to
     * prepare or start; a failure is reported with a toast.
     */
    public final boolean startRecording(Context context, boolean showDialog, RecordCallback callback)
    {
        boolean started = false;
        if (!StorageUtil.isExternalStorageMounted())
        { // 没有SD卡
            ToastUtil.showToast(context.getResources().getString(StringRes.no_sdcard));
        } 
        else
        {
            File dirFile = new File(dirPath);
            if (!dirFile.exists())
            {
                dirFile.mkdirs();
            }
            this.callback = callback;
            isRecording = true;
            cancelled = false;
            // The file is named by the current time in milliseconds, with an .amr extension.
            filePath = dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
            mRecorder = new MediaRecorder();
            // Source, output format and encoder are set in the order MediaRecorder requires,
            // before setOutputFile and prepare.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 音输出格式
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 音频编码方式
            mRecorder.setOutputFile(filePath);
            try
            {
                mRecorder.prepare();
                mRecorder.start();
                
                if (showDialog)
                {
                    // The dialog is created once and reused for later recordings.
                    if (dialog == null)
                    {
                        dialog = new RecordingDialog(VoiceRecorder.this, context, StyleIds.voice_dialog);
                    }
                    dialog.showRecording();
                }
                mThread = new CountdownThread(this);
                mThread.start();
                // Set only after start has succeeded. stopRecording uses it to choose between full
                // processing and a bare release.
                recorderStarted = true;
                started = true;
            } 
            catch (Throwable t)
            {
                // After a failure the MediaRecorder object is kept, and the next stopRecording
                // releases it through the branch for a recorder that never started.
                recorderStarted = false;
                isRecording = false;
                ToastUtil.showToast("录制失败,请重新录制!");
            }
        }
        
        return started;
    }

    public final void stopRecording()
    {
        // Reset first so that the next recording starts from the full 60 seconds.
        remainingSeconds = maxDuration;
        isRecording = false;
        if (mRecorder != null)
        {
            if (recorderStarted)
            {
                try
                {
                    if (dialog != null)
                    {
                        dialog.dismissRecording();
                    }
                    if (mThread != null)
                    {
                        // Setting the volatile flag ends the countdown thread after its current
                        // sleep, without interrupting it.
                        mThread.stopped = true;
                        mThread = null;
                    }
                    if (!timeUp)
                    {
                        // The cast applies to the millisecond difference before the division, so
                        // the result is whole seconds rounded down: 2500 ms gives 2, and anything
                        // under 1000 ms gives 0.
                        duration = (int) (System.currentTimeMillis() - startTime) / 1000;
                    }
                    else
                    {
                        // When the countdown has run out, the length is the full 60 seconds.
                        duration = maxDuration;
                    }
                    releaseRecorder();
                    if (!cancelled)
                    {
                        // Zero seconds counts as too short: the file path is dropped and
                        // onRecordTooShort is called instead of onRecordFinished.
                        if (duration <= 0)
                        {
                            ToastUtil.showToast("录音时间太短，请重录！");
                            if (callback != null)
                            {
                                callback.onRecordTooShort();
                            }
                            filePath = null;
                        } 
                        else
                        {
                        	callback.onRecordFinished(filePath, duration);
                        }
                    }
                } 
                catch (Throwable t)
                {
                    ToastUtil.showToast("录制失败 ,失败信息=" + t.getMessage());
                    t.printStackTrace();
                }
            } 
            else
            {
                // A recorder that never started is only released.
                releaseRecorder();
            }
        }
    }

    public final boolean startRecord(Context context, boolean showDialog, RecordCallback callback)
    {
        return startRecording(context, showDialog, callback);
    }

    public final void finishRecord()
    {
        stopRecording();
    }

    /** Ends a recording under way, as finishRecord does. */
    public final void release()
    {
        stopRecording();
    }

    public final boolean isCanceled()
    {
        return isCancelled();
    }

    /**
     * Finished means not currently recording, so it is also true before the first recording.
     */
    public final boolean isFinished()
    {
        return !isRecording();
    }

    /**
     * stop can throw, for example when it is called right after start, so its failure is ignored.
     * release is attempted anyway, and the field is cleared so later calls skip both steps.
     */
    private void releaseRecorder()
    {
        if (mRecorder != null)
        {
            try
            {
                mRecorder.stop();
            } 
            catch (Throwable e)
            {
                // 停止失败时忽略
            }
            finally
            {
                try
                {
                    mRecorder.release();
                }
                catch (Throwable e)
                {
                    // 释放失败时忽略
                }
                mRecorder = null;
            }
        }
    }
}
