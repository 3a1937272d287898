package com.oblalor.android.garield.communicate;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.im.dialog.CommonDialog;

final class TalkLongClickListener implements AdapterView.OnItemLongClickListener {
	final CommunicateFragment fragment;

	TalkLongClickListener(CommunicateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		CommonDialog dialog = new CommonDialog(fragment.getActivity());
		dialog.showSingleButtonDialog("操作", new TalkDeleteListener(this, position));
		return true;
	}
}
