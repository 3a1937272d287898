// Stand-in for the Xiaomi push SDK's client.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for the Xiaomi push SDK's client: keeps ids, aliases and topics and answers each command by a broadcast to the app. */
public class MiPushClient {
    /** Command names of a topic subscription and of its removal. */
    public static String a = "subscribe-topic";
    public static String b = "unsubscribe-topic";
    public static String appId;
    public static String appKey;
    public static String regId;
    public static final Set<String> aliases = new LinkedHashSet<String>();
    public static final Set<String> topics = new LinkedHashSet<String>();

    public static void a(Context context, String id, String key) {
        appId = id;
        appKey = key;
        if (regId == null) {
            regId = UUID.randomUUID().toString();
        }
        answer(context, "register", regId);
    }

    public static void b(Context context, String alias, String category) {
        aliases.add(alias);
        answer(context, "set-alias", alias);
    }

    public static void c(Context context, String topic, String category) {
        topics.add(topic);
        answer(context, a, topic);
    }

    public static void d(Context context, String alias, String category) {
        aliases.remove(alias);
        answer(context, "unset-alias", alias);
    }

    private static void answer(Context context, String command, String argument) {
        if (com.xiaomi.mipush.sdk.b.logger != null) {
            com.xiaomi.mipush.sdk.b.logger.a(command + " " + argument);
        }
        context.sendBroadcast(new Intent("com.xiaomi.mipush.sdk.RECEIVE").setPackage(context.getPackageName())
                .putExtra("message", new MiPushCommandMessage(command, Collections.singletonList(argument))));
    }
}
