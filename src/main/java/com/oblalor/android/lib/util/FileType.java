package com.oblalor.android.lib.util;

/** Kind of a saved file; its name is the sub-folder it goes in. */
public enum FileType {
    image
}
