package com.oblalor.android.data.datamodel;

import android.view.View;

/**
 * Shares the bound post when the share button is tapped.
 */
final class ShareClickListener implements View.OnClickListener {
    final PostShareHelper helper;

    ShareClickListener(PostShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.share();
    }
}
