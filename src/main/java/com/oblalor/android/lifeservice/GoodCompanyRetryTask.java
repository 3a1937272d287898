/*
 * Runs after a failed list request for GoodCompanyActivity. In retry mode it reloads the list.
 * Otherwise it shows a network-error toast, steps the page index back by one when it is above
 * zero, and sets the load-more footer to state 0.
 */
package com.oblalor.android.lifeservice;

final class GoodCompanyRetryTask implements Runnable {
    final GoodCompanyResponseListener holder;

    GoodCompanyRetryTask(GoodCompanyResponseListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // retrying is set by GoodCompanyConfirmListener just before it resends the request.
        if (this.holder.activity.retrying) {
            GoodCompanyActivity.reloadList(this.holder.activity);
        } else {
            this.holder.activity.toast("网络异常，请稍候重试！");
            // The guard keeps the index from going negative: 3 becomes 2, while 0 stays 0.
            if (this.holder.activity.requestParams.pageIndex > 0) {
                GoodCompanyActivity goodCompanyActivity = this.holder.activity;
                goodCompanyActivity.requestParams.pageIndex--;
            }
            this.holder.activity.loadMoreView.setState(0);
        }
    }
}
