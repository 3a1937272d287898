/*
 * Cancel action for the location-failed dialog built by CityHandler; clicking it runs no code.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class GpsFailCancelClickListener implements DialogInterface.OnClickListener {
	
	final CityHandler handler;

	GpsFailCancelClickListener(CityHandler handler) {
		this.handler = handler;
	} 
	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	}
}
