/*
 * UI-thread reaction to a failed condition fetch. The loading indicator is hidden in every case.
 * Result codes 3 and 1 then show the network error notice, and any other code shows the load error
 * notice.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.http.HttpTask;

final class ErrorResponseTask implements Runnable {

    final ConditionFetchListener owner;

    final HttpTask response;

    ErrorResponseTask(ConditionFetchListener owner, HttpTask response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        // 异常
        if (response.resultCode == 3 || response.resultCode == 1) {
            owner.activity.dismissLoading();
            owner.activity.showNetworkErrorNotice();
        } else {
            owner.activity.dismissLoading();
            owner.activity.showLoadErrorNotice();
        }
    }
}
