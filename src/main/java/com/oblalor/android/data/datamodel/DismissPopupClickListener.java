package com.oblalor.android.data.datamodel;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    final ViewOwner owner;

    DismissPopupClickListener(ViewOwner paramViewOwner) {
        super();
        owner = paramViewOwner;
    }

    @Override
    public final void onClick(View paramView) {
        // Same as DismissClickListener: no effect while the share dialog is null.
        if (owner.shareDialog != null)
            owner.shareDialog.dismiss();
    }
}
