package com.oblalor.android.common;

/**
 * Joins event values into one comma-separated label; a null part appears as "null".
 */
public final class ArrayJoiner {

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
