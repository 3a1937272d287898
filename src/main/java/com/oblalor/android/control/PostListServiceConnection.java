/*
 * Connects the category post list to a bound phone-state service and hands the service binder the
 * activity's message handler.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneStateBinder;

final class PostListServiceConnection implements ServiceConnection {

    final CategoryPostListActivity activity;

    PostListServiceConnection(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        // The IBinder must be a PhoneStateBinder; the handler is set on it before register() is
        // called, and a disconnect leaves the field unchanged.
        activity.phoneCallHelper = (PhoneStateBinder) service;
        activity.phoneCallHelper.setHandler(activity.messageHandler);
        activity.phoneCallHelper.register();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

}
