/*
 * Runs when the user confirms the delete dialog that FragmentHandler raises for message 24. It
 * shows a progress dialog, then asks the fragment to delete the resume at the captured position.
 */
package com.oblalor.android.jobs.delivery;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final int position;

    final FragmentHandler handler;

    DeleteConfirmListener(FragmentHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        handler.fragment.activity.showProgressDialog("提交中……", true);
        handler.fragment.deleteResume(position);
    }

}
