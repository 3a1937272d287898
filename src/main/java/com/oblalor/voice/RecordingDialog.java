/*
 * Dialog shown while a voice recording runs. It shows either the recording view with a countdown
 * line or the cancel hint, and it animates the microphone icon while visible. VoiceRecorder
 * switches between the two views, and the countdown handler updates the text.
 */
package com.oblalor.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

final class RecordingDialog extends AlertDialog implements DialogInterface.OnShowListener
{
    TextView countText;
    final VoiceRecorder recorder;
    private ImageView micIcon;
    private AnimationDrawable animation;
    /**
     * Created together with the dialog, so the handler is bound to the looper of the constructing
     * thread.
     */
    Handler timerHandler = new CountdownHandler(this);
    View recordLayout;
    View cancelLayout;

    public RecordingDialog(VoiceRecorder recorder, Context context, int theme)
    {
        super(context, theme);
        this.recorder = recorder;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.voice_record_dialog);
        setOnShowListener(this);
        countText = (TextView) findViewById(IdRes.record_countdown);
        micIcon = (ImageView) findViewById(IdRes.record_mic);
        recordLayout = findViewById(IdRes.record_layout);
        cancelLayout = findViewById(IdRes.cancel_layout);
    }
    
    /**
     * show runs onCreate on the first call, so the views looked up there are set before they are
     * used below.
     */
    final void showRecording()
    {
        show();
        countText.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
    }
    
    /**
     * Only a dialog that is showing is dismissed and has its animation stopped.
     */
    final void dismissRecording()
    {
        if (isShowing())
        {
            dismiss();
            if (animation != null)
            {
                animation.stop();
            }
        }
    }

    @Override
    public final void onShow(DialogInterface dialog)
    {
        // The microphone view's background must be an AnimationDrawable. Stopping it before
        // starting makes it restart from the first frame on each show.
        animation = (AnimationDrawable) micIcon.getBackground();
        animation.stop();
        animation.start();
    }
}
