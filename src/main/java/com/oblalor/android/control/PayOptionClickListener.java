/*
 * Click handler for a buy-refresh option row that records the option, makes its radio button the
 * only checked one, and shows its price.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.oblalor.android.IdRes;

final class PayOptionClickListener implements View.OnClickListener {
    final BuyRefreshActivity activity;

    private PayOptionClickListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    PayOptionClickListener(BuyRefreshActivity buyRefreshActivity, byte b) {
        this(buyRefreshActivity);
    }

    @Override
    public final void onClick(View view) {
        // Views whose tag is not a BuyRefreshOption are ignored, so the selection and price stay
        // unchanged.
        if (view.getTag() instanceof BuyRefreshOption) {
            this.activity.selectedOption = (BuyRefreshOption) view.getTag();
            int childCount = this.activity.optionContainer.getChildCount();
            // Every row's radio button is cleared first, so afterwards the clicked row is the only
            // one checked.
            for (int i = 0; i < childCount; i++) {
                ((RadioButton) ((LinearLayout) this.activity.optionContainer.getChildAt(i)).findViewById(IdRes.btn_checkbox)).setChecked(false);
            }
            ((RadioButton) view.findViewById(IdRes.btn_checkbox)).setChecked(true);
            this.activity.priceText.setText(BuyRefreshActivity.formatHtml("<font color='#FF5500'>" + this.activity.selectedOption.price + "</font>元"));
        }
    }
}
