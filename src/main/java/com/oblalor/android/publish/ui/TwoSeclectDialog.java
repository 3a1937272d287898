/*
 * Shows a full-width dialog with a title, two option rows and a cancel control that only dismisses
 * it. The layout is inflated and its views looked up once in the constructor, and setData then
 * writes the three texts straight into those views, so it works before or after show().
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;

public class TwoSeclectDialog extends Dialog {

	private LayoutInflater inflater;
	private View convertView;

	private String mFirstTitle;
	private String mSecondTitle;
	private String mTitle;

	private TextView mTextViewFirst;
	private TextView mTextViewSecond;
	private TextView mTextViewTitle;

	/**
	 * Public and given no click handling here, so whatever the two options do must be attached to
	 * these rows by the code that creates the dialog.
	 */
	public LinearLayout mFirst;
	public LinearLayout mSecond;

	public TwoSeclectDialog(Context context) {
		this(context, StyleIds.dialogTheme);
	}

	public TwoSeclectDialog(Context context, int theme) {
		super(context, theme);
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(LayoutIds.twoSelectDialog, null);
		setContentView(convertView);
		initView();

	}

	private void prepareData() {
		mTextViewTitle.setText(mTitle);
		mTextViewFirst.setText(mFirstTitle);
		mTextViewSecond.setText(mSecondTitle);
	}

	private void initView() {
		mTextViewTitle = (TextView) convertView.findViewById(IdRes.twoSelectTitle);
		mTextViewFirst = (TextView) convertView.findViewById(IdRes.twoSelectFirstText);
		mTextViewSecond = (TextView) convertView.findViewById(IdRes.twoSelectSecondText);

		((TextView) convertView.findViewById(IdRes.twoSelectCancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwoSeclectDialog.this.dismiss();
			}
		});
		mFirst = (LinearLayout) convertView.findViewById(IdRes.twoSelectFirstLayout);
		mSecond = (LinearLayout) convertView.findViewById(IdRes.twoSelectSecondLayout);
	}

	// 数据外部注入
	public void setData(String title, String first, String second) {
		this.mTitle = title;
		this.mFirstTitle = first;
		this.mSecondTitle = second;
		prepareData();
	}

	@Override
	public void show() {
		// Widening the window attributes before super.show() makes the dialog span the full width
		// of its parent instead of wrapping its content.
		WindowManager.LayoutParams lp = TwoSeclectDialog.this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		super.show();
	}
}
