/*
 * Click handler that logs a tracking event and then starts CalculateActivity, handing it the house
 * price fixed at construction under the "housePrice" extra.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.calculator.CalculateActivity;

final class CalculatorClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final float housePrice;

    CalculatorClickListener(PostContentScrollView postContentScrollView,
            float housePrice) {
        this.view = postContentScrollView;
        this.housePrice = housePrice;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged before the activity starts, so it is recorded even if the launch
        // that follows throws.
        GJApplication.getEventManager().track(835);
        Intent intent = new Intent(this.view.activity,
                CalculateActivity.class);
        intent.putExtra("housePrice", this.housePrice);
        this.view.activity.startActivity(intent);
    }
}
