// Stand-in for the Xiaomi push SDK's obfuscated pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for the Xiaomi push SDK's obfuscated pushed message: c() is its content. */
public class i implements Serializable {
    private final String content;

    public i(String content) {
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
