/*
 * Runs on the UI thread when the voice upload fails: closes the progress dialog, shows a retry
 * dialog with validate false, and notifies any DoneListener.
 */
package com.oblalor.android.garield.searchroom;

class UploadFailRunnable implements Runnable {

    final VoiceUploadCallback parent;

    UploadFailRunnable(VoiceUploadCallback parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.uploader.dismissProgress();
        parent.uploader.showRetryDialog(false);
        if (parent.uploader.listener != null) {
            parent.uploader.listener.onDone();
        }
    }
}
