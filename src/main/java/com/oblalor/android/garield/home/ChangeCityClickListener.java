/*
 * Opens CityActivity when the city title is tapped, passing from_where 1 and the push-up animation
 * resource as extras, then records "bn_change_city". The title text is reloaded from AppDataCache
 * in HomePageFragment.onResume.
 */
package com.oblalor.android.garield.home;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.CityActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;

final class ChangeCityClickListener implements View.OnClickListener {
	
	final HomePageFragment fragment;

	ChangeCityClickListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.fragment.getActivity(), CityActivity.class);
		intent.putExtra("from_where", 1);
		intent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
		this.fragment.getActivity().startActivity(intent);
		DensityUtil2.onEvent("bn_change_city");
	}
}
