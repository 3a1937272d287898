/*
 * Holds the name, company and head views of one inflated adapter row so that recycled rows skip
 * findViewById.
 */
package com.oblalor.android.garield.searchroom;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public TextView companyView;
	public ImageView headView;
	public TextView nameView;

	final BrokerHeadAdapter owner;

    ViewHolder(BrokerHeadAdapter adapter) {
		owner = adapter;
	}
}
