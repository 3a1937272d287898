package com.oblalor.android.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final PostDetailView parent;

    ReloadClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // Reload is done by having the activity create its adapter again.
        parent.activity.onSendSmsClick();
    }
}
