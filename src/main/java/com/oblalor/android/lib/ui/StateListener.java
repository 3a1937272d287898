/*
 * Callback telling whether something is now shown or hidden.
 */
package com.oblalor.android.lib.ui;

public interface StateListener {
  
  public void onStateChanged(boolean isShown);
}
