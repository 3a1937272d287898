/*
 * Callback receiving the ActionEntity a user selected.
 */
package com.oblalor.android.action;

public interface OnActionClickListener {
    public void onClick(ActionEntity entity);
}
