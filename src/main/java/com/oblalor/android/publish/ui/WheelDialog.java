/*
 * Lets the user pick up to three numbers on scrolling wheels and reports them as one dash-joined
 * string. setData stores three comma-separated wheel specs plus a key and builds the wheels at
 * once; a null spec leaves its wheel unconfigured and its start value at -1. The key changes
 * behaviour: "deliver_at" ends the year range at the current year and keeps the day range matched
 * to the chosen month, while "ping_che_hour_mins" formats the wheels with two digits. The confirm
 * button hands the key and the string to the listener from setOnPickListener, which has to be set
 * before the user confirms.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WheelDialog extends Dialog {
	/**
	 * Start values taken from field 1 of each spec; -1 marks a wheel with no spec, which the
	 * confirm handler checks to leave that part out of the result.
	 */
	int startNum = -1;
	int secondNum = -1;
	int thirdNum = -1;

	private String firstdata;
	private String seconddata;
	private String thirddata;
	private String lable;
	String key;

	private TextView yeartext;
	private TextView monthtext;
	private TextView daytext;
	private TextView mLeftTitleText;
	private TextView mRightTitleText;
	private TextView mCancelBtn;

	private LayoutInflater inflater;
	private View convertView;
	private LinearLayout yearLayout;
	private LinearLayout monthLayout;
	private LinearLayout dayLayout;

	WheelView wv_year, wv_month, wv_day;

	WheelDialog.OnMyOnPickListener mOnPickListener;

	public WheelDialog(Context context) {
		this(context, StyleIds.dialogTheme);
	}

	public WheelDialog(Context context, int theme) {
		super(context, theme);
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(LayoutIds.wheelDialog, null);
		setContentView(convertView);
		initView();
	}

	public void setOnPickListener(WheelDialog.OnMyOnPickListener mOnPickListener) {
		this.mOnPickListener = mOnPickListener;
	}

	/**
	 * Specs have the form "label,start,end,cyclic,initialIndex", e.g. "Year,2000,2020,false,13"
	 * gives a wheel from 2000 to 2020 opened on 2013.
	 */
	public void setData(String key, String labletitle, String firstdata, String seconddata, String thirddata) {
		this.firstdata = firstdata;
		this.seconddata = seconddata;
		this.thirddata = thirddata;
		this.lable = labletitle;
		this.key = key;
		prepareShowData();
	}

	private void initView() {
		mLeftTitleText = (TextView) convertView.findViewById(IdRes.wheelLeftTitle);
		mRightTitleText = (TextView) convertView.findViewById(IdRes.wheelRightTitle);

		yearLayout = ((LinearLayout) convertView.findViewById(IdRes.wheelYearLayout));
		yeartext = ((TextView) yearLayout.findViewById(IdRes.wheelYearText));
		wv_year = (WheelView) yearLayout.findViewById(IdRes.wheelYear);

		monthLayout = (LinearLayout) convertView.findViewById(IdRes.wheelMonthLayout);
		monthtext = (TextView) monthLayout.findViewById(IdRes.wheelMonthText);
		wv_month = (WheelView) monthLayout.findViewById(IdRes.wheelMonth);

		dayLayout = (LinearLayout) convertView.findViewById(IdRes.wheelDayLayout);
		daytext = (TextView) dayLayout.findViewById(IdRes.wheelDayText);
		wv_day = (WheelView) dayLayout.findViewById(IdRes.wheelDay);

		((Button) convertView.findViewById(IdRes.wheelConfirm)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each value is the wheel's a() result plus its spec's start, e.g. 13 with
				// startNum 2000 gives 2013. The hour/minute key's minute wheel steps by ten and is
				// given in tens, e.g. item 1 from 10 gives 2 (20 minutes).
				Integer year = (wv_year.getCurrentItem() + startNum);
				String result = String.valueOf(year);

				int month = wv_month.getCurrentItem() + (TextUtils.equals(key, "ping_che_hour_mins") ? secondNum / 10 : secondNum);
				// Only the "deliver_at" branch below uses these zero-padded forms, e.g. month 3
				// becomes "03".
				String m = "0" + month;
				if (month > 9) {
					m = "" + month;
				}

				int day = wv_day.getCurrentItem() + thirdNum;
				String d = "0" + day;
				if (day > 9) {
					d = "" + day;
				}

				// For "deliver_at" the result looks like "2013-03-05"; for other keys the numbers
				// are joined unpadded, e.g. "2013-3-5", or "8-2" for hour 8 and minute value 2. A
				// part is appended only when its spec was given.
				if (key != null && key.equals("deliver_at")) {
					if (secondNum != -1) {
						result = result + "-" + m;
					}
					if (thirdNum != -1) {
						result = result + "-" + d;
					}
				} else {
					if (secondNum != -1) {
						result = result + "-" + month;
					}
					if (thirdNum != -1) {
						result = result + "-" + day;
					}
				}

				mOnPickListener.onPickData(key, result);
				dismiss();
			}
		});
		((Button) convertView.findViewById(IdRes.wheelCancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * 准备时间数据
	 */
	private void prepareShowData() {
		// Every space in the label is removed, not just the outer ones, so "Send date" shows as
		// "Senddate".
		mLeftTitleText.setText(lable.trim().replaceAll(" ", ""));

		final Calendar c = Calendar.getInstance();

		if (firstdata != null) {
			String[] date = firstdata.split(",");
			// A spec with other than five fields ends the whole method here, so the wheels after
			// it stay unconfigured too; a non-numeric field makes parseInt throw
			// NumberFormatException.
			if (date != null && date.length != 5) {
				return;
			}
			yearLayout.setVisibility(View.VISIBLE);
			yeartext.setText(date[0]);

			startNum = Integer.parseInt(date[1]);
			NumericWheelAdapter arraywheeladapter = null;
			if (TextUtils.equals(key, "ping_che_hour_mins")) {
				arraywheeladapter = new NumericWheelAdapter(startNum, Integer.parseInt(date[2]), "%02d");
				wv_year.setAdapter(arraywheeladapter);
			} else if (TextUtils.equals(key, "deliver_at")) {
				// For "deliver_at" the year wheel runs from the spec's start to the current
				// calendar year, ignoring field 2, and below it is opened on its last item, the
				// current year, instead of field 4.
				arraywheeladapter = new NumericWheelAdapter(startNum, c.get(Calendar.YEAR));
				wv_year.setAdapter(arraywheeladapter);
			} else {
				arraywheeladapter = new NumericWheelAdapter(startNum, Integer.parseInt(date[2]));
				wv_year.setAdapter(arraywheeladapter);
			}
			wv_year.setCyclic(Boolean.parseBoolean(date[3]));
			wv_year.addScrollingListener(new OnMyWheelScrollListener());

			if (TextUtils.equals(key, "deliver_at")) {
				wv_year.setCurrentItem(arraywheeladapter.getItemsCount() - 1);
			} else {
				wv_year.setCurrentItem(Integer.parseInt(date[4]));
			}
		}

		if (seconddata != null) {
			String[] date = seconddata.split(",");
			if (date != null && date.length != 5) {
				return;
			}
			monthLayout.setVisibility(View.VISIBLE);
			monthtext.setText(date[0]);
			secondNum = Integer.parseInt(date[1]);
			if (TextUtils.equals(key, "ping_che_hour_mins")) {
				wv_month.setAdapter(new NumericWheelAdapter(Integer.parseInt(date[1]), Integer.parseInt(date[2]), "%02d", 100));
			} else {
				wv_month.setAdapter(new NumericWheelAdapter(Integer.parseInt(date[1]), Integer.parseInt(date[2])));
			}

			wv_month.setCyclic(Boolean.parseBoolean(date[3]));
			wv_month.addScrollingListener(new OnMyWheelScrollListener());
			wv_month.setCurrentItem(Integer.parseInt(date[4]));
		}

		if (thirddata != null) {
			String[] date = thirddata.split(",");
			if (date != null && date.length != 5) {
				return;
			}
			dayLayout.setVisibility(View.VISIBLE);
			daytext.setText(date[0]);

			thirdNum = Integer.parseInt(date[1]);
			wv_day.setAdapter(new NumericWheelAdapter(Integer.parseInt(date[1]), Integer.parseInt(date[2])));

			wv_day.setCyclic(Boolean.parseBoolean(date[3]));
			wv_day.addScrollingListener(new OnMyWheelScrollListener());
			wv_day.setCurrentItem(Integer.parseInt(date[4]));

			if (TextUtils.equals(key, "deliver_at")) {
				// The day wheel is rebuilt at once so its range fits the opening year and month.
				updateDayView();
			}
		}
	}

	class OnMyWheelScrollListener implements OnWheelScrollListener {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 月份变化，或二月时年份变化，需要重算当月天数
			if (wheel.getId() == IdRes.wheelMonth && TextUtils.equals(key, "deliver_at") || wheel.getId() == IdRes.wheelYear
					&& TextUtils.equals(key, "deliver_at") && (wv_month.getCurrentItem()  + secondNum == 2)) {
				// && binds tighter than ||, so this fires for "deliver_at" when the month wheel
				// stops, or when the year wheel stops while the month value (item plus secondNum)
				// is 2.
				updateDayView();
			}
		}

		@Override
		public void onScrolling(WheelView wheel) {
		}
	}

	/**
	 * Rebuilds the day wheel from the third spec with its end set to the length of the chosen
	 * month. Example: year item 13 with start 2000 and month item 1 with start 1 give "2013-2-1",
	 * so the wheel runs from the spec start to 28. If parsing fails the spec's own end is kept.
	 * The wheel is reset to the spec's initial index, not the day picked before.
	 */
	final void updateDayView() {
		if (thirddata != null) {
			String[] date = thirddata.split(",");
			if (date != null && date.length != 5) {
				return;
			}
			dayLayout.setVisibility(View.VISIBLE);
			daytext.setText(date[0]);

			thirdNum = Integer.parseInt(date[1]);

			int daysnum = Integer.parseInt(date[2]);
			try {
				daysnum = getDays((wv_year.getCurrentItem() + startNum) + "-" + (wv_month.getCurrentItem() + secondNum) + "-1");
			} catch (Exception e) {
				e.printStackTrace();
			}

			wv_day.setAdapter(new NumericWheelAdapter(Integer.parseInt(date[1]), daysnum));
			wv_day.setCyclic(Boolean.parseBoolean(date[3]));
			wv_day.addScrollingListener(new OnMyWheelScrollListener());
			wv_day.setCurrentItem(Integer.parseInt(date[4]));

		}
	}

	private int getDays(String date) throws ParseException {
		return getDaysByCalendar(date);
	}

	/**
	 * An empty string gives 0; otherwise the date is parsed as yyyy-MM-dd and the month's actual
	 * maximum day is returned, e.g. 29 for "2012-2-1".
	 */
	private int getDaysByCalendar(String date) throws ParseException {
		int days = 0;
		if (!"".equals(date)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date tdate = formatter.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(tdate);
			days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		return days;
	}

	@Override
	public void show() {
		WindowManager.LayoutParams lp = WheelDialog.this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		super.show();
	}

	/**
	 * 滚轮数据选中回调函数
	 * 
	 */
	public interface OnMyOnPickListener {

		/**
		 * Receives the key given to setData and the dash-joined result built on confirm.
		 */
		public void onPickData(String LocalKey, String data);
	}

}
