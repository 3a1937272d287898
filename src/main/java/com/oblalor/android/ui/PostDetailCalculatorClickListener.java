/*
 * Opens the loan calculator with the price of the house on the detail page, after tracking event
 * 835.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.calculator.CalculateActivity;

final class PostDetailCalculatorClickListener implements View.OnClickListener {
    final float housePrice;

    final PostDetailView holder;

    PostDetailCalculatorClickListener(final PostDetailView holder, final float housePrice) {
        this.holder = holder;
        // Fixed at construction, so the calculator gets the price the view was built with, sent as
        // the float extra "housePrice".
        this.housePrice = housePrice;
    }

    @Override
    public final void onClick(final View view) {
        GJApplication.getEventManager().trackEvent(835);
        final Intent intent = new Intent(this.holder.activity, CalculateActivity.class);
        intent.putExtra("housePrice", this.housePrice);
        this.holder.activity.startActivity(intent);
    }
}
