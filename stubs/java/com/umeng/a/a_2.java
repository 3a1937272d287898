// Stand-in for the Umeng analytics agent under its obfuscated name.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Stand-in for the Umeng analytics agent under its obfuscated name: a(Context, String) records an event, a() is the start-up setting. */
public final class a_2 {
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void a() {
    }
}
