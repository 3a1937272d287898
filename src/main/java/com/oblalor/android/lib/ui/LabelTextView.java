/*
 * TextView whose two setters post a TextWrapRunnable to the view's message queue, so the text is
 * applied later on the UI thread rather than during the call.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可在布局后显示带标签文字的TextView
 */
public class LabelTextView extends TextView {
	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public final void showLabel(final String text, final String key, final int icon){
		// Passes key and text in the value and label slots that setLabelAndValue uses, with a
		// fixed grey colour.
		this.post(new TextWrapRunnable(this, key, text, 0xFF808080));
	}

	public final void setLabelAndValue(final String label, final String value, final int color) {
		this.post(new TextWrapRunnable(this, value, label, color));
	}
}
