/*
 * When the phone service connects, its binder is cast to PhoneStateBinder and stored as the
 * activity's callTracker. It is then given the activity's uiHandler and registered. Disconnection
 * does nothing, so callTracker keeps the last binder.
 */
package com.oblalor.android.comment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the phone-service binder on CommentDetailActivity and sends its call events to the page.
 */
final class PhoneServiceConnection implements ServiceConnection {
    final CommentDetailActivity activity;

    PhoneServiceConnection(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.callTracker = (PhoneStateBinder) service;
        activity.callTracker.setHandler(activity.uiHandler);
        activity.callTracker.register();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
