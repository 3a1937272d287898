package com.oblalor.voice;

/**
 * Receives the outcome of a VoiceRecorder session that was not cancelled.
 */
public interface RecordCallback
{

    /**
     * 录音完成
     * 
     * @param path
     *            录音文件所在路径
     * @param time
     *            录音时间
     */
    public abstract void onRecordFinished(String path, int time);

    /**
     * Called when the measured duration truncates to 0 seconds.
     */
    public abstract void onRecordTooShort();

}
