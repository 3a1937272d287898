/*
 * When run, dismisses the activity's managed dialog with id 689 and discards any exception, such
 * as the one thrown when that dialog was never shown.
 */
package com.oblalor.android.garield.searchroom;

final class DismissDialogRunnable implements Runnable {
    final PublicRequestActivity activity;

    DismissDialogRunnable(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.dismissDialog(689);
        } catch (Exception e) {
        }
    }
}
