/*
 * Dispatches messages to MemberCenterPostContentActivity, changing its loading view, detail view
 * and resume status label. Every message is ignored once the activity is finishing, and unknown
 * codes fall through to default and do nothing.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.data.post.GJMessagePost;

/**
 * Messages of MemberCenterPostContentActivity: 2 loading shown (arg1 0) or hidden, 100 post
 * checked (load its detail), 257/258 load failed, 259 detail loaded, 260 load finished, 261
 * resume status saved (arg1).
 */
final class PostHandler extends Handler {
    final MemberCenterPostContentActivity activity;

    PostHandler(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MemberCenterPostContentActivity a = activity;
        if (a.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                if (msg.arg1 == 0) {
                    a.showLoading();
                } else {
                    a.hideLoading();
                }
                break;
            case 100:
                // msg.obj must be a CategoryMeta; its sort order is passed to loadAgentPost as a
                // string.
                a.loadAgentPost(String.valueOf(((CategoryMeta) msg.obj).getSortOrder()));
                break;
            case 257:
                a.hideLoading();
                a.toast("网络连接失败，请稍后重试");
                break;
            case 258:
                a.hideLoading();
                // msg.obj carries the message text to show.
                a.toast((String) msg.obj);
                break;
            case 259:
                // msg.obj must be a GJMessagePost; it is stored on the activity before the detail
                // view is filled.
                a.smsPost = (GJMessagePost) msg.obj;
                a.populateDetailView();
                a.hideLoading();
                break;
            case 260:
                a.hideLoading();
                break;
            case 261:
                a.dismissProgressDialog();
                // Re-enables the boost layout; arg1 values other than 1 or 2 leave the label text
                // as it was.
                a.boostLayout.setClickable(true);
                if (msg.arg1 == 1) {
                    a.resumeStatusLabel.setText("已公开");
                } else if (msg.arg1 == 2) {
                    a.resumeStatusLabel.setText("已保密");
                }
                break;
            default:
                break;
        }
    }
}
