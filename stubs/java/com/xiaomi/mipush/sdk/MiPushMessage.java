// Stand-in for the Xiaomi push SDK's pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for the Xiaomi push SDK's pushed message: c() is its content. */
public class MiPushMessage implements Serializable {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public final String c() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
