package com.oblalor.android.data.datamodel;

import android.view.View;

final class SecondOptionClickListener implements View.OnClickListener {
    final ViewOwner owner;

    SecondOptionClickListener(ViewOwner paramViewOwner) {
        super();
        owner = paramViewOwner;

    }

    @Override
    public final void onClick(View paramView) {
        // Same action as popup position 1, but the share dialog is left open.
        owner.shareToSina(owner.phoneText, owner.shareImgUrl, owner.shareTitle);

    }
}
