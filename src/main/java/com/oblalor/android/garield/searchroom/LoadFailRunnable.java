/*
 * Runnable for a failed detail load: closes the progress dialog of DetailRequestHandler's activity
 * and shows a failure toast.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.im.util.ToastUtil;

class LoadFailRunnable implements Runnable {

    final DetailRequestHandler parent;

    LoadFailRunnable(DetailRequestHandler parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.activity.dismissProgressDialog();
        ToastUtil.showToast("获取房源详情失败！");
    }

}
