/*
 * Receives the result of a delete on the full image screen as message 0, which carries a
 * BaseResult. It dismisses dialog 1 first. On success it calls onDeleted and shows a success
 * toast; otherwise it toasts the result's error message.
 */
package com.oblalor.android.publish.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.BaseResult;

final class FullImageHandler extends Handler {
    final FullImageActivity activity;
    
    FullImageHandler(final FullImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Messages that arrive after the activity is destroyed are dropped.
        if (!this.activity.destroyed) {
            switch (msg.what) {

            case 0:
                final BaseResult result =  (BaseResult) msg.obj;
                activity.dismissDialog(1);
                if (result.success) {
                    activity.onDeleted();
                    Toast.makeText(GJApplication.getInstance(), "删除成功！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GJApplication.getInstance(),
                            result.errorMsg, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                // Any message other than 0 is ignored.
                break;
            }
        }
    }
}
