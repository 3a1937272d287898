/*
 * Identifies one category cache entry by city, category and subcategory ids.
 */
package com.oblalor.android.data;

public final class CategoryKey {
    public int cityId;
    public int categoryId;
    public int subCategoryId;
}
