/*
 * Declares no methods, so holders can only store or pass it on.
 */
package com.oblalor.android.data;

public interface CategoryCallback {
}
