/*
 * Easing directions: in, out, or in and out.
 */
package com.oblalor.android.ui;

public class EasingType {
    public enum Type {
        IN, OUT, INOUT
    }
}
