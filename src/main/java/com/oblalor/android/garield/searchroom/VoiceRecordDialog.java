/*
 * Dialog that holds the press-to-record voice control. onCreate inflates its layout, wires the
 * record text to VoiceRecordTouchListener and wires the close button to DialogCloseClickListener.
 * The package-visible views and the animation are set there and shared with the touch listener,
 * the recorder callback and the done runnable, so they stay null until the dialog is created.
 */
package com.oblalor.android.garield.searchroom;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.garield.R;

final class VoiceRecordDialog extends AlertDialog {
    private ImageView closeButton;
    ImageView amplitudeIcon;
    TextView recordText;
    AnimationDrawable animation;
    final PublicRequestActivity activity;

    protected VoiceRecordDialog(PublicRequestActivity publicRequestActivity, Context context) {
        super(context);
        this.activity = publicRequestActivity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_sound_layout);
        closeButton = (ImageView) findViewById(R.id.close_dialog);
        amplitudeIcon = (ImageView) findViewById(R.id.ami_icon);
        recordText = (TextView) findViewById(R.id.record_view);
        recordText.setOnTouchListener(new VoiceRecordTouchListener(this));
        closeButton.setOnClickListener(new DialogCloseClickListener(this));
    }
}
