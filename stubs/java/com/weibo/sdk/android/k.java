// Stand-in for the older Weibo auth SDK's obfuscated request parameters.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the older Weibo auth SDK's obfuscated request parameters. */
public class k {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public final void a(String key, Object value) {
        values.put(key, String.valueOf(value));
    }
}
