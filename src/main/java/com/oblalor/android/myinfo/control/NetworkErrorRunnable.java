/*
 * PostDeleteCallback posts this when a delete reply fails with a result code other than 1 or 3,
 * and it shows a plain service-error alert with the activity's title text.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

final class NetworkErrorRunnable implements Runnable {
    final PostDeleteCallback owner;

    NetworkErrorRunnable(PostDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAlertDialog(owner.activity.getResources().getString(R.string.errorNetworkServiceError), owner.activity.titleText,null);
    }
}
