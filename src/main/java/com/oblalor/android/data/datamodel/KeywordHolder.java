package com.oblalor.android.data.datamodel;

/**
 * The Class KeywordHolder.
 */
public final class KeywordHolder {
    /** The keyword. */
    public String keyword;
}
