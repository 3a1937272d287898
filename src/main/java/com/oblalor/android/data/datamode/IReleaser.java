package com.oblalor.android.data.datamode;

/**
 * Something that holds resources it can let go of.
 */
public interface IReleaser {
    public void release();
}
