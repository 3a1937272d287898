package com.oblalor.android.template.data;

/**
 * Marks a category XML helper.
 */
public interface ICategory {
}
