/*
 * Callback from ActionHelper.loadAction; receives the parsed response or null.
 */
package com.oblalor.android.action;

public interface OnActionDataListener {
    public void onDataLoadCompleted(ActionResponse actionResponse);

}
