/*
 * Passes the vector given at construction and the tapped index to ViewOwner.openImageViewer. A tap
 * on item n therefore opens the viewer at position n of that vector; the row id is ignored.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;
import android.widget.AdapterView;

import java.util.Vector;

final class VectorItemClickListener implements AdapterView.OnItemClickListener {
	final ViewOwner owner;

	final Vector option;

	VectorItemClickListener(ViewOwner gjchatwindowview, Vector vector) {
		super();
		owner = gjchatwindowview;
		option = vector;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int nIndex,
			long nRowID) {
		ViewOwner.openImageViewer(owner, option, nIndex);
	}
}
