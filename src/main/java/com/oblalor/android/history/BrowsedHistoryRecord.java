/*
 * Holds one browse-history entry as a mutable bean: category and subcategory ids and name,
 * virtualId, configId, a class name, display style, fromActivity, tag and field names, and filter
 * and query strings. Each getter and setter reads or writes its field directly with no checks, so
 * nulls and any int value pass through unchanged. toString joins every field, time included, into
 * one bracketed line.
 */
package com.oblalor.android.history;

/**
 * 浏览历史
 */
public final class BrowsedHistoryRecord {
    /**
     * Int fields start at 0 until their setters run, so a stored 0 cannot be told apart from a
     * value never set.
     */
    private int categoryId;
    private int subCategoryId;
    /**
     * String fields start as null and stay null until set; no setter here rejects null or empty
     * text.
     */
    private String subCategoryName;
    private String virtualId;
    private String configId;
    private String className;
    private int displayStyle;
    private int fromActivity;
    private String tagName;
    private String tagId;
    private String fieldName;
    private String filterParam;
    private String queryParams;

    /**
     * Boxed, so it can hold null; toString prints it as it stands.
     */
    private Long time;

    public final int getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(final int categoryId) {
        this.categoryId = categoryId;
    }

    public final int getSubCategoryId() {
        return subCategoryId;
    }

    public final void setSubCategoryId(final int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public final String getSubCategoryName() {
        return subCategoryName;
    }

    public final void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public final String getVirtualId() {
        return virtualId;
    }

    public final void setVirtualId(final String virtualId) {
        this.virtualId = virtualId;
    }

    public final String getConfigId() {
        return configId;
    }

    public final void setConfigId(String configId) {
        this.configId = configId;
    }

    public final String getClassName() {
        return className;
    }

    public final void setClassName(final String className) {
        this.className = className;
    }

    public final int getDisplayStyle() {
        return displayStyle;
    }

    public final void setDisplayStyle(final int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public final int getFromActivity() {
        return fromActivity;
    }

    public final void setFromActivity(final int fromActivity) {
        this.fromActivity = fromActivity;
    }

    public final String getTagName() {
        return tagName;
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public final String getTagId() {
        return tagId;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final String getFieldName() {
        return fieldName;
    }

    public final void setFieldName(final String fieldName) {
        this.fieldName = fieldName;
    }

    public final String getFilterParam() {
        return filterParam;
    }

    public final void setFilterParam(final String filterParam) {
        this.filterParam = filterParam;
    }

    public final String getQueryParams() {
        return queryParams;
    }

    public final void setQueryParams(final String queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public final String toString() {
        // String concatenation turns null fields into the text null and ints into decimal, so this
        // never fails on unset fields; the labels are plain text and need not match the field
        // names.
        return "BrowsedHistoryRecord [mCategoryId = " + categoryId + " mSubCategoryId = " + subCategoryId +
                " mSubCategoryName = " + subCategoryName + " virtureId = " + virtualId + " configId = " + configId + " className = " + className +
                " disyplayStyle = " + displayStyle + " fromActivity = " + fromActivity + " tagName = " + tagName +
                " tagId = " + tagId + " filedName = " + fieldName + " filterParam = " + filterParam +
                " queryParams = " + queryParams + " time = " + time + "]";
    }
}
