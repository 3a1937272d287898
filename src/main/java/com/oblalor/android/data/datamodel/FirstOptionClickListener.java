package com.oblalor.android.data.datamodel;

import android.view.View;

final class FirstOptionClickListener implements View.OnClickListener {
    final ViewOwner owner;

    FirstOptionClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;

    }

    @Override
    public final void onClick(View view) {
        // Same action as popup position 0, but the share dialog is left open.
        owner.shareToWeixin(owner.phoneText, owner.shareImgUrl, owner.shareTitle);

    }
}
