/*
 * Counts a recording's remaining seconds down once per second on its own thread and posts a tick
 * to the dialog's handler after each decrement. It stops the recording when the count reaches
 * zero. The thread ends when the recorder sets its volatile stopped flag or when the count runs
 * out.
 */
package com.oblalor.voice;

final class CountdownThread extends Thread
{
    final VoiceRecorder recorder;
    volatile boolean stopped = false;

    CountdownThread(VoiceRecorder recorder)
    {
        this.recorder = recorder;
    }

    @Override
    public final void run()
    {
        recorder.startTime = System.currentTimeMillis();
        recorder.timeUp = false;
        while (!stopped)
        {
            // Starting from 60, the count reaches 0 after 60 ticks, so time runs out on the next
            // pass. timeUp makes stopRecording record the full 60 seconds.
            if (recorder.remainingSeconds == 0)
            {
                recorder.timeUp = true;
                stopped = true;
                recorder.stopRecording();
            }

            try
            {
                sleep(1000);
            } 
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // A stopped recording has reset the count for the next one; it is left as it is.
            if (stopped)
            {
                break;
            }
            recorder.remainingSeconds--;
            if (recorder.dialog != null)
            {
                recorder.dialog.timerHandler.sendEmptyMessage(0);
            }
        }
    }
}
