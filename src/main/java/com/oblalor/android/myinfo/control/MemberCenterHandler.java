/*
 * Runs MemberCenterActivity's UI messages on the handler's thread, and ignores every message once
 * the activity is destroyed.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.datamodel.CategoryMeta;

/**
 * Messages of MemberCenterActivity: 2 progress shown (arg1 0) or hidden, 10 delete the chosen
 * post, 11 a post was deleted (obj) and leaves the shown list.
 */
final class MemberCenterHandler extends Handler {
    final MemberCenterActivity activity;

    MemberCenterHandler(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MemberCenterActivity a = activity;
        // Messages that arrive after destruction are dropped, so no dialog or toast is shown on a
        // destroyed activity.
        if (a.destroyed) {
            return;
        }
        switch (msg.what) {
            case 2:
                if (msg.arg1 == 0) {
                    a.showProgressDialog(a.loadingText);
                } else {
                    a.dismissProgressDialog();
                }
                break;
            case 10:
                a.loadPosts(msg.arg1);
                break;
            case 11:
                // mType 2 picks the audit tab, 1 the sold tab, and any other value the published
                // tab.
                MemberPostsFragment shown = MemberCenterActivity.mType == 2 ? a.auditFragment
                        : MemberCenterActivity.mType == 1 ? a.soldFragment : a.publishedFragment;
                // A tab whose adapter is not made yet is skipped, but the success toast still
                // shows.
                if (shown.adapter != null) {
                    shown.adapter.removeItem((CategoryMeta) msg.obj);
                }
                a.toast("删除成功");
                break;
            default:
                break;
        }
    }
}
