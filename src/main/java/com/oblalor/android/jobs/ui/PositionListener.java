/*
 * Callback through which a chosen position index is reported to whoever implements it.
 */
package com.oblalor.android.jobs.ui;

public interface PositionListener {

	public void onPositionSelected(int postion);
}
