/*
 * Dialog button handler that opens the refresh-point purchase screen. It fills the intent with the
 * post id, category, city and user held by the RefreshResponseHandler it was built with. The
 * numeric category is turned into text with String.valueOf before it is added as an extra.
 */
package com.oblalor.android.jobs.delivery;

import android.content.DialogInterface;

final class BuyRefreshClickListener implements
        android.content.DialogInterface.OnClickListener {

    final RefreshResponseHandler refreshTask;

    BuyRefreshClickListener(RefreshResponseHandler aRefreshTask) {
        refreshTask = aRefreshTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(refreshTask.owner.activity, com.oblalor.android.control.BuyRefreshActivity.class);
        intent.putExtra("puid", refreshTask.puid);
        intent.putExtra("categoryid", String.valueOf(refreshTask.jobData.category));
        intent.putExtra("cityid", refreshTask.cityId);
        intent.putExtra("userid", refreshTask.userId);
        refreshTask.owner.startActivity(intent);
    }
}
