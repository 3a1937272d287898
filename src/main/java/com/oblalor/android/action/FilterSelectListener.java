package com.oblalor.android.action;

/**
 * Told when an operation item shown by an ActionView is clicked.
 */
public interface FilterSelectListener {
    void onActionClick(ActionItem action);
}
