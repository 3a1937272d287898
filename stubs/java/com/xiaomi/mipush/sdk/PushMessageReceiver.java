// Stand-in for the Xiaomi push SDK's receiver base.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/** Stand-in for the Xiaomi push SDK's receiver base: a message in extra "message" reaches the callback the app overrides. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra("message");
        if (message instanceof MiPushMessage) {
            a(context, (MiPushMessage) message);
        } else if (message instanceof MiPushCommandMessage) {
            a(context, (MiPushCommandMessage) message);
        }
    }

    public void a(Context context, MiPushCommandMessage message) {
    }

    public void a(Context context, MiPushMessage message) {
    }
}
