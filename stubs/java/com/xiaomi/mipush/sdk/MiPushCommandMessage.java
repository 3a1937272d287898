// Stand-in for the Xiaomi push SDK's command result.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the Xiaomi push SDK's command result: b() the command, c() its arguments. */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final List<String> arguments;

    public MiPushCommandMessage(String command, List<String> arguments) {
        this.command = command;
        this.arguments = arguments;
    }

    public final String b() {
        return command;
    }

    public final List<String> c() {
        return arguments;
    }

    @Override
    public String toString() {
        return command + " " + arguments;
    }
}
