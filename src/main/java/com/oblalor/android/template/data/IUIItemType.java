package com.oblalor.android.template.data;

/**
 * Marks the template item types.
 */
public interface IUIItemType {
}
