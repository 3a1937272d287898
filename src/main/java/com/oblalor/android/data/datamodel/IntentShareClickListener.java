/*
 * A click passes the owner's phone text, image URL and title to shareViaIntent, reading them at
 * click time rather than at construction.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;

final class IntentShareClickListener implements View.OnClickListener {
    final ViewOwner owner;

    IntentShareClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;
    }

    @Override
    public final void onClick(View view) {
        owner.shareViaIntent(owner.phoneText, owner.shareImgUrl, owner.shareTitle);
    }
}
