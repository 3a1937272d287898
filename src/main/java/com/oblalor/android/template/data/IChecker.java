package com.oblalor.android.template.data;

/**
 * Marks a data checker that can be given to a template item.
 */
public interface IChecker {
}
