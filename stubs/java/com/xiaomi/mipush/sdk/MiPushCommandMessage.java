// Stand-in for the Xiaomi push SDK's command result (the same role as h).
package com.xiaomi.mipush.sdk;

import java.util.List;

/** Stand-in for the Xiaomi push SDK's command result (the same role as h). */
public class MiPushCommandMessage extends h {
    public MiPushCommandMessage(String command, List<String> arguments) {
        super(command, arguments);
    }
}
