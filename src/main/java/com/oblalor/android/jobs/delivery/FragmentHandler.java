/*
 * Dispatches MyWantedJobFragment messages on the thread the handler was built on. Senders such as
 * LoadListCallback and the fragment post numbered messages, and each case turns one into a dialog,
 * a network request or a UI update. Row positions travel in arg1 and index the fragment's items
 * vector. Any message that arrives after the fragment has set destroyed is dropped.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.jobs.data.ResumeItem;
import com.oblalor.android.jobs.data.ResumeListItem;
import com.oblalor.android.jobs.data.ResumeQuota;

final class FragmentHandler extends android.os.Handler {

    final MyWantedJobFragment fragment;

    FragmentHandler(MyWantedJobFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        int what = msg.what;
        // onDestroy sets destroyed and nulls items and adapter. Without this check, a reply
        // arriving late would run the cases below against that cleared state.
        if (fragment.destroyed) {
            return;
        }
        switch (what) {
            case 23:
                fragment.activity.showProgressDialog("\u6b63\u5728\u83b7\u53d6\u4fe1\u606f", true);
                fragment.requestPostDetail(msg.arg1);
                break;
            case 24:
                int position24 = msg.arg1;
                // Deletion is not started here. DeleteConfirmListener starts it only after the
                // user confirms the dialog.
                fragment.activity.showConfirmDialog("确认删除此信息？", new DeleteConfirmListener(this, position24));
                break;
            case 25:
                fragment.loadData();
                break;
            // Sent to end every load, successful or not. It rebuilds the list from items and hides
            // the spinner.
            case 16:
                fragment.updateListView();
                fragment.hideLoading();
                break;
            // Only stores the order. Nothing is reloaded, and the adapter read sortOrder when it
            // was built.
            case 20:
                int order = msg.arg1;
                fragment.sortOrder = order;
                break;
            case 18:
                fragment.activity.showProgressDialog("提交中……", true);
                fragment.refreshResume(msg.arg1);
                break;
            case 22:
                fragment.activity.showProgressDialog("提交中……", true);
                fragment.setResumeStatus(msg.arg1, msg.arg2);
                break;
            case 19:
                ResumeQuota quota = (ResumeQuota) msg.obj;
                fragment.applyResumeData(quota);
                break;
            // Flips the item's status locally between 1 and 2 and sets statusText to match. Any
            // other status is left as it is, but the list is still rebuilt.
            case 32:
                int position32 = msg.arg1;
                ResumeItem current32 = (ResumeItem) fragment.items.elementAt(position32);
                if (current32 != null) {
                    int detailStatus = current32.status;
                    if (detailStatus == 1) {
                        current32.status = 2;
                        fragment.statusText.setText("已保密");
                    } else if (detailStatus == 2) {
                        current32.status = 1;
                        fragment.statusText.setText("已公开");
                    }
                    fragment.updateListView();
                }
                break;
            case 33:
                Object resumeFeedObj = msg.obj;
                ResumeListItem resumeFeed = (ResumeListItem) resumeFeedObj;
                fragment.openFeedback(resumeFeed);
                break;
        }
    }

}
