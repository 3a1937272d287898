/*
 * CheckBox whose checked state lives in its own field. isChecked, setChecked and toggle all read
 * or write that field, and each change swaps the background between the checked and unchecked
 * drawables.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Checkable;

import com.oblalor.android.DrawableIds;

/**
 * 实现了 Checkable 接口的按钮
 */
public class CheckBoxButton extends CheckBox implements Checkable {

    /**
     * State is kept in this field, so isChecked reflects setChecked and toggle calls.
     */
    boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }


    @Override
    public void setChecked(boolean isChecked) {
        checked = isChecked;
        if (checked) {
            setBackgroundResource(DrawableIds.checkedBackground);
        } else {
            setBackgroundResource(DrawableIds.uncheckedBackground);
        }
    }


    @Override
    public void toggle() {
        // Flips the field and sets the background directly instead of going through setChecked.
        checked = !checked;
        if (checked) {
            setBackgroundResource(DrawableIds.checkedBackground);
        } else {
            setBackgroundResource(DrawableIds.uncheckedBackground);
        }
    }

    /**
     * The constructor is protected, so instances come only from subclasses or from this package.
     */
    protected CheckBoxButton(Context context) {
        super(context);
    }

}
