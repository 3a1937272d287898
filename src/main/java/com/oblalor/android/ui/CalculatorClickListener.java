package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.calculator.CalculateActivity;

/**
 * Opens the calculator screen, passing the price given at construction as the float extra
 * "housePrice".
 */
final class CalculatorClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final float housePrice;

    CalculatorClickListener(PostContentScrollView paramPostContentScrollView,
            float paramFloat) {
        this.view = paramPostContentScrollView;
        this.housePrice = paramFloat;
    }

    @Override
    public final void onClick(View paramView) {
        GJApplication.getEventManager().track(835);
        Intent localIntent = new Intent(this.view.activity,
                CalculateActivity.class);
        localIntent.putExtra("housePrice", this.housePrice);
        this.view.activity.startActivity(localIntent);
    }
}
