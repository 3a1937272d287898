/*
 * Holds a title and an untyped list of entries for one category.
 */
package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

public final class CategoryInfo {
    public ArrayList entries;
    public String title;
}
