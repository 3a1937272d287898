/*
 * Dialog click listener with an empty handler, for buttons that need no action beyond the dialog's
 * own behaviour.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

/** 
 * 点击后不做任何处理 
 */  
 final class DismissClickListener implements DialogInterface.OnClickListener {

	final CityLocationListener listener;
  	 
 	DismissClickListener(CityLocationListener listener) {
 		this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }  
}
