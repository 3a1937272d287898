package com.oblalor.android.data.constant;

/**
 * Marks the template classes that start screens for a result; their request codes are declared
 * where they are used.
 */
public interface RequestCodeKey {
}
