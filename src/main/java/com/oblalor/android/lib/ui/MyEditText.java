/*
 * EditText that hides the soft keyboard again when a tap near the right-hand compound drawable,
 * while an error is set, was what brought the keyboard up.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyEditText extends EditText {
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager) this.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		
		//是否已经调用键盘
		boolean active = false ;
		
		// Sampled before super, since super's handling of the tap may activate the keyboard.
		if(event.getAction() == MotionEvent.ACTION_UP){
			//键盘弹起前激活状态
			active = im.isActive(this);
		}
		
		boolean res = super.onTouchEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_UP) { 
    		//键盘弹起后激活状态  
			if (this.getError() != null
					&& this.getCompoundDrawables()[2] != null) {
    	        // The zone starts 25 pixels left of the right compound padding and drawable
    	        // padding. Example: width 400, compound right padding 60 and drawable padding 10
    	        // give x >= 305.
    	        if (event.getX() >= this.getWidth()
    	                - this.getCompoundPaddingRight() - this.getCompoundDrawablePadding() -25) {
    	        	//不需要重复调用键盘
    	        	if(!active && im.isActive(this)){
						// Hides only a keyboard this tap activated; one that was already open
						// stays.
						im.hideSoftInputFromWindow(this.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
    	        	}
    	        }
    	    }
    	}
		
		return res;
	}

	protected MyEditText(Context context) {
		super(context);
	}

}
