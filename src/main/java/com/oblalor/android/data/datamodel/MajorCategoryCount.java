/*
 * Plain holder for one sub-category count, filled field by field by CategorySummary.
 */
package com.oblalor.android.data.datamodel;

public final class MajorCategoryCount
{
    public int categoryId;
    public String name;
    public int size;
    public int scriptIndex;
}
