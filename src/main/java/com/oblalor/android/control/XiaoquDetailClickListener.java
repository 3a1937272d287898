package com.oblalor.android.control;

import android.view.View;

/**
 * Each click calls loadXiaoquDetail, with no state checked first.
 */
final class XiaoquDetailClickListener implements View.OnClickListener {
    final XiaoquDetailActivity activity;

    XiaoquDetailClickListener(XiaoquDetailActivity xiaoquDetailActivity) {
        this.activity = xiaoquDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadXiaoquDetail();
    }
}
