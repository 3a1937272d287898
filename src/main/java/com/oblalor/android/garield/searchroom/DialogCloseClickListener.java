/*
 * Dismisses the voice-record dialog it was built with on each click; VoiceRecordDialog attaches it
 * to its close button.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
    final VoiceRecordDialog dialog;

    DialogCloseClickListener(VoiceRecordDialog voiceRecordDialog) {
        this.dialog = voiceRecordDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
