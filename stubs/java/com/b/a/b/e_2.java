package com.b.a.b;

/** Stand-in for the obfuscated image-loader singleton: a() returns the one instance. */
public final class e_2 {
    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }
}
