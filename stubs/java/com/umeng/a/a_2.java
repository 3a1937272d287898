// Stand-in for the Umeng analytics agent under its obfuscated name.
package com.umeng.a;

/** Stand-in for the Umeng analytics agent under its obfuscated name: a() is the start-up setting. */
public final class a_2 {
    public static void a() {
    }
}
