/*
 * Runnable that writes "position/total" into the listener's page label, e.g. index 2 of 5 images
 * gives "3/5", then redraws it.
 */
package com.oblalor.android.data.datamodel;

final class PageIndexUpdater implements Runnable {
	final GalleryItemSelectedListener parent;

	final int index;

	PageIndexUpdater(GalleryItemSelectedListener the, int updatePos) {
		parent = the;
		index = updatePos;
	}

	@Override
	public final void run() {
		parent.pageView.setText((index + 1) + "/" + parent.images.size());
		parent.pageView.invalidate();
	}
}
