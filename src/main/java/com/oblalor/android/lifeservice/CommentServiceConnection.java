/*
 * Connects LifeFragment to a bound PhoneStateBinder. On connect it stores the binder on the
 * fragment, gives it the fragment's handler, then registers it; a disconnect does nothing.
 */
package com.oblalor.android.lifeservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneStateBinder;

final class CommentServiceConnection implements ServiceConnection {
    final LifeFragment fragment;

    CommentServiceConnection(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Any bound IBinder other than a PhoneStateBinder throws ClassCastException at this cast.
        this.fragment.phoneStateBinder = (PhoneStateBinder)service;
        this.fragment.phoneStateBinder.setHandler(this.fragment.handler);
        this.fragment.phoneStateBinder.register();
    }
}
