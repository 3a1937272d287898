/*
 * A click shares the owner's phone text, image URL and title to Sina, reading the three fields
 * when the click happens.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;

final class SinaShareClickListener implements View.OnClickListener {
    final ViewOwner owner;

    SinaShareClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;

    }

    @Override
    public final void onClick(View view) {
        owner.shareToSina(owner.phoneText, owner.shareImgUrl, owner.shareTitle);

    }
}
