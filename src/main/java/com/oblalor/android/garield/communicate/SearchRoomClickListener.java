package com.oblalor.android.garield.communicate;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.searchroom.PublicRequestMainActivity;

final class SearchRoomClickListener implements View.OnClickListener {
	final CommunicateFragment fragment;

	SearchRoomClickListener(CommunicateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PublicRequestMainActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
