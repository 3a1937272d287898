package com.oblalor.android.template.data;

/**
 * Checks one entered text.
 */
public interface IDataChecker {
    boolean checkData(CharSequence input);
}
