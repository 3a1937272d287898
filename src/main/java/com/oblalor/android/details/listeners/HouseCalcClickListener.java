/*
 * Opens the calculator screen seeded with the house price captured when the listener was built,
 * after logging event 835.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.calculator.CalculateActivity;

// 点击打开计算器
final class HouseCalcClickListener implements View.OnClickListener {
    final float housePrice;
    final PostDetailRenderer host;

    HouseCalcClickListener(final PostDetailRenderer postDetailRenderer, final float housePrice) {
        this.host = postDetailRenderer;
        this.housePrice = housePrice;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getEventManager().trackEvent(835);
        final Intent intent = new Intent(this.host.activity, CalculateActivity.class);
        // The price is sent as a float extra under the key housePrice, so the receiver must read
        // it with a float getter.
        intent.putExtra("housePrice", this.housePrice);
        this.host.activity.startActivity(intent);
    }
}
