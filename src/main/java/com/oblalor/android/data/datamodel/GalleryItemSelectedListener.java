/*
 * Keeps a gallery's page label in step with its selection. Each selection posts a PageIndexUpdater
 * to the UI thread of the Activity whose context owns the label, and that updater shows the
 * one-based position over the count of the shared images list.
 */
package com.oblalor.android.data.datamodel;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ViewOwner owner;

	final TextView pageView;

	final Vector images;

	GalleryItemSelectedListener(ViewOwner owner, TextView textView, Vector images) {
		this.owner = owner;
		this.pageView = textView;
		this.images = images;
	}

	@Override
	public final void onItemSelected(AdapterView avd, View view, int pos, long id) {
		((Activity) pageView.getContext()).runOnUiThread(new PageIndexUpdater(this, pos));
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {
		// do nothing
	}
}
