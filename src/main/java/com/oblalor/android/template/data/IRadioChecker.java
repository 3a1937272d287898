package com.oblalor.android.template.data;

import android.widget.RadioGroup;

/**
 * Checks that a choice is made in a radio group.
 */
public interface IRadioChecker {
    boolean checkData(RadioGroup radioGroup);
}
