/*
 * Exposes two attribute resource ids from R as constants.
 */
package com.oblalor.android;

public final class AttrIds {
    public static final int firstAttr = R.attr.firstAttr;

    public static final int secondAttr = R.attr.secondAttr;
}
