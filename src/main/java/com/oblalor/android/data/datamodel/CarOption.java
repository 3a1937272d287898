/*
 * A FilterOption2 with an extra label field; the constructor passes title, value and dimension on
 * unchanged.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

/**
 * The Class CarOption.
 */
public final class CarOption extends FilterOption2 implements Serializable {
    public String label;

    public CarOption(String title, String value, String dimension) {
        super(title, value, dimension);
    }

    private static final long serialVersionUID = -7577449318644218662L;
}
