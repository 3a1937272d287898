package com.oblalor.android.data.datamodel;

import java.io.Serializable;

/**
 * A named list item with an optional count and picture size.
 */
public class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String label, title;
    public int count, width, height;

    public String getName() {
        return label;
    }
}
