package com.oblalor.android.lib.ui;

/**
 * Listener for monitoring events about drawers.
 */
public interface DrawerListener {

}
