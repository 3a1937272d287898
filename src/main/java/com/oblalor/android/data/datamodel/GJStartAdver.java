package com.oblalor.android.data.datamodel;

/**
 * The splash advertisement: picture path and the start and expiry times it is shown between.
 */
public class GJStartAdver {
    public String imgUrl, start, expire;
}
