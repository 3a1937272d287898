package com.oblalor.android.data.datamode;

/**
 * A piece of template or post data; release() drops what it holds.
 */
public interface IData extends IReleaser {
}
