/*
 * Validates the promise input when it loses focus and restores its normal look when it gains
 * focus.
 */
package com.oblalor.android.publish.ui;

import android.view.View;

import com.oblalor.android.ColorRes;

final class PubBuyPromiseView$inputOnfocusChangeListener implements View.OnFocusChangeListener {
    final PubBuyPromiseView owner;

    PubBuyPromiseView$inputOnfocusChangeListener(final PubBuyPromiseView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Losing focus runs the owner's checkData; gaining focus resets the text and hint to the
        // inputText and hintText colors and shows the tip toast for this view.
        if (!hasFocus) {
            owner.checkData();
        } else {
            owner.inputEditText.setTextColor(owner.mContext.getResources()
                    .getColor(ColorRes.inputText));
            owner.inputEditText.setHintTextColor(owner.mContext.getResources()
                    .getColor(ColorRes.hintText));
            owner.showTipToast(v);
        }
    }
}
