/*
 * Click listener that forwards every tap on the field to the owning PubWheelView's showDataTimer;
 * the clicked view is ignored.
 */
package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * Opens the wheel picker of the field.
 */
final class PubWheelView$ViewOnClickListener implements View.OnClickListener {
    final PubWheelView owner;

    PubWheelView$ViewOnClickListener(final PubWheelView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.showDataTimer();
    }
}
