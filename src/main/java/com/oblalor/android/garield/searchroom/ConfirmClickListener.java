/*
 * Confirms a send from a dialog: shows upload progress, then either uploads the audio for a new
 * request or sends an edited request directly.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ResponseSender owner;
	final boolean isEdit;

	ConfirmClickListener(ResponseSender owner,boolean isEdit) {
		this.owner = owner;
        this.isEdit = isEdit;
	}

    @Override
	public final void onClick(DialogInterface dialog,
			int which) {
        owner.showUploadProgress();
        if(!isEdit){
            owner.uploadAudio();
        }else{
            owner.sendRequest();
        }
	}
}
