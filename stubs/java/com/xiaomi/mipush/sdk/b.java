// Stand-in for the Xiaomi push SDK's obfuscated logger setting.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for the Xiaomi push SDK's obfuscated logger setting: a(Context, logger) sets the logger the client writes to. */
public final class b {
    static com.xiaomi.d.a.e.a_2 logger;

    public static void a(Context context, com.xiaomi.d.a.e.a_2 l) {
        logger = l;
    }
}
