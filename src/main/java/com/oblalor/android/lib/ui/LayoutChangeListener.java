package com.oblalor.android.lib.ui;

/** Told when a ResizeLayout shrinks because a panel (the soft keyboard) is shown, and grows back when it is hidden. */
public interface LayoutChangeListener {
    void onPanelShown();

    void onPanelHidden();
}
