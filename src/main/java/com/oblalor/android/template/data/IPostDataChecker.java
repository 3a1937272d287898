package com.oblalor.android.template.data;

/**
 * Checks whether the entered data may be posted.
 */
public interface IPostDataChecker {
    boolean checkData();
}
