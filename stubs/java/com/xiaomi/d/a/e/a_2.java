package com.xiaomi.d.a.e;

/** Stand-in for the Xiaomi push SDK's obfuscated logger interface. */
public interface a_2 {
    void a(String msg);

    void a(String msg, Throwable t);
}
