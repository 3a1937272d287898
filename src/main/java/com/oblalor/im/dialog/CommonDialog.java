/*
 * Shows a message with one or two buttons in a dialog with no title and a transparent background,
 * built from an inflated layout. Each button click goes through a wrapper listener that runs the
 * caller's callback and then dismisses the dialog. Each show call inflates a fresh view.
 */
package com.oblalor.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

/**
 * 带回调的通用对话框
 *
 */
public final class CommonDialog extends Dialog {

	private LayoutInflater inflater;

	public CommonDialog(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void showView(View view) {
		Window window = getWindow();
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the inflated layout's own background
		// visible.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(view);
		show();
	}

	public final void showSingleButtonDialog(String msg,
			View.OnClickListener firstListener) {
		View view = inflater.inflate(LayoutIds.dialog_one_button, null);
		// A null message keeps whatever text the layout already holds.
		if (msg != null) {
			((TextView) view.findViewById(IdRes.dialog_message)).setText(msg);
		}
		view.findViewById(IdRes.dialog_first_button).setOnClickListener(
				new SingleButtonClickListener(this, firstListener));
		showView(view);
	}

	public final void showTwoButtonDialog(String msg,
			View.OnClickListener firstListener, View.OnClickListener secondListener) {
		View view = inflater.inflate(LayoutIds.dialog_two_buttons, null);
		if (msg != null) {
			((TextView) view.findViewById(IdRes.dialog_message)).setText(msg);
		}
		view.findViewById(IdRes.dialog_first_button).setOnClickListener(
				new FirstButtonClickListener(this, firstListener));
		view.findViewById(IdRes.dialog_second_button).setOnClickListener(
				new SecondButtonClickListener(this, secondListener));
		showView(view);
	}
}
