/*
 * Runs on the UI thread after LocatingCallback has parsed a city lookup reply. It switches the map
 * screen's address panel between a no-address message and a highlighted address line, and it
 * enables the finish button only when an address exists.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.oblalor.android.garield.R;

final class AddressUpdater implements Runnable {
	final String address;
	final LocatingCallback owner;

	AddressUpdater(LocatingCallback locatingCallback, String loc) {
		owner = locatingCallback;
		address = loc;
	}

	@Override
	public final void run() {
		// 更新位置信息
		if (address == null || address.equals("")) {
			owner.activity.nowLocationView.setVisibility(View.GONE);
			owner.activity.addressView.setVisibility(View.VISIBLE);
			owner.activity.pg1.setVisibility(View.GONE);
			owner.activity.addressView.setText(R.string.map_no_address);
		} else {
			owner.activity.failedView.setVisibility(View.GONE);
			owner.activity.addressView.setVisibility(View.VISIBLE);
			owner.activity.nowLocationView.setVisibility(View.GONE);
			// The finish button turns white and clickable only in this branch, so a location can
			// be returned only after a non-empty address has come back.
			owner.activity.finishButton.setTextColor(owner.activity.finishButton.getResources().getColor(R.color.white));
			owner.activity.finishButton.setClickable(true);
			owner.activity.locationIcon.setAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.map_center_animation));
			owner.activity.pg1.setVisibility(View.GONE);
			// The whole address is coloured green. The text is then rebuilt from empty as a fixed
			// prefix character, the coloured address and the map_find_house_text string.
			SpannableString span = new SpannableString(address);
			span.setSpan(new ForegroundColorSpan(Color.GREEN), 0, address
					.length(), 33);
			owner.activity.addressView.setText("");
			owner.activity.addressView.append("\u5728");
			owner.activity.addressView.append(span);
			owner.activity.addressView.append(owner.activity.getResources().getString(R.string.map_find_house_text));
		}
	}
}
