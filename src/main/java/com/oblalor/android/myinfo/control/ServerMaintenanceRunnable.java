/*
 * PostDeleteCallback posts this when a delete reply carries a positive Code, and it shows the same
 * service-error text and title as NetworkErrorRunnable.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

final class ServerMaintenanceRunnable implements Runnable {
    final PostDeleteCallback owner;

    ServerMaintenanceRunnable(PostDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAlertDialog(owner.activity.getResources().getString(R.string.errorNetworkServiceError), owner.activity.titleText, null);
    }
}
