/*
 * A click shares the owner's phone text, image URL and title to Weixin, reading the fields at
 * click time and ignoring the clicked view.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;

final class WeixinShareClickListener implements View.OnClickListener {
    final ViewOwner owner;

    WeixinShareClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;

    }

    @Override
    public final void onClick(View view) {
        owner.shareToWeixin(owner.phoneText, owner.shareImgUrl, owner.shareTitle);

    }
}
