/*
 * A publish-form field that shows a tappable text line and fills it through pickers: a city
 * screen, a district or area popup, a list dialog of districts or dates, a date wheel, a car model
 * screen, or a job category screen or dialog. A tap runs the private method of this class named by
 * onclickMethod, found by reflection. Each pick writes the text shown, the tag value and key and
 * value data through loadUserComboData and loadUserSaveComboData, then calls checkData.
 * loadUserPostData and loadUserSavePostData copy that data into the caller's maps, and
 * ininRecoveryData restores the text and ids from a saved record.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.jobs.control.FulltimeActivity;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.publish.control.OnActivityResultListener;
import com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.control.PubJianliTemplateActivity;
import com.oblalor.android.publish.model.JobPickInfo;
import com.oblalor.android.publish.ui.ResumePositionDialog.OnResumePositionPickListener;
import com.oblalor.android.ui.GeographyPickListener;
import com.oblalor.android.ui.ListPopupController;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * One form field whose behaviour depends on key and mCategoryId; it is also the listener for
 * ResumePositionDialog picks, which it forwards to mListener.
 */
public class PubOnclickView extends PubBaseView implements IPubView,
		OnResumePositionPickListener {
	/**
	 * The single text view that shows the current pick; every picker, checkData and the recovery
	 * code write to it.
	 */
	TextView onclickTextView;
	/**
	 * Told of district and street ids after selectArea; it is called without a null check, so it
	 * must be set before the area popup can deliver a pick.
	 */
	OnAreaPickListener mAreaListener;

	/**
	 * Keys under which city, district and street ids and names are stored and read back from a
	 * recovery record.
	 */
	private static final String KEY_CITY = "city_id";
	private static final String KEY_CITY_NAME = "city";
	private static final String KEY_DISTRICT = "district_id";
	private static final String KEY_STREET = "street_id";
	private static final String KEY_DISTRICT_NAME = "district_name";
	private static final String KEY_STREET_NAME = "street_name";

	public static final String ATTR_NAME_TAGNAME = "tagName";
	public static final String ATTR_NAME_RESUMENAME = "TargetPositions";
	public static final String ATTR_NAME_RESUMETAGID = "tagId";
	public static final String ATTR_NAME_RESUMETAG = "tag";
	public static final String ATTR_NAME_RESUMEMISID = "major_category";
	public static final String ATTR_NAME_MAJROCATENAME = "majorCategoryName";
	public static final String ATTR_NAME_SORTNAME = "sort_name";
	public static final String ATTR_NAME_TYPEID = "car_id";
	public static final String ATTR_NAME_BRANDID = "minor_category";
	public static final String ATTR_NAME_SERIESID = "tag";

	/**
	 * The one list dialog that createDialog's cancel button and ReadableSpinnerAdapter.onItemClick
	 * dismiss, so callers must store createDialog's result here before showing it.
	 */
	Dialog mDialog;

	/** Receives the district and street ids picked in the area selector. */
	public interface OnAreaPickListener {
		void onPickAreaData(int districtId, int streetId);
	}

	/**
	 * initView runs before addView and reads the label, hint, key and required flag, so those must
	 * already hold values when this constructor runs.
	 */
	public PubOnclickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater
				.inflate(LayoutIds.pubOnclickLayout, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(lp);
		initView();
		addView(convertView);
	}

	/**
	 * Binds the label, hint and error view from the inflated layout and wires the tap handler.
	 */
	@Override
	public void initView() {
		mErrorView = convertView.findViewById(IdRes.errorView);
		TextView labelTextView = (TextView) convertView
				.findViewById(IdRes.label);

		labelTextView.setText(lable);

		onclickTextView = (TextView) convertView
				.findViewById(IdRes.onclickText);

		onclickTextView.setHint(hint);
		
		// An optional findjob_area field starts as unrestricted with district and street -1, so
		// loadUserPostData has values to post even if the user never picks.
		if (!isRequired && TextUtils.equals(key, "findjob_area")) {
			onclickTextView.setText("不限");
			loadUserComboData(KEY_DISTRICT, KEY_STREET, "", "-1", "-1", "");
		}

		handleOnclickEvent(onclickTextView);
	}

	// The click handler is the method of this class named by onclickMethod, looked up by reflection
	private void handleOnclickEvent(final View contentView) {
		if (!TextUtils.isEmpty(onclickMethod)) {
			contentView.setOnClickListener(new View.OnClickListener() {
				private Method mHandler;

				@Override
				public void onClick(View v) {
					// The method is looked up once and cached; if the lookup fails the field stays
					// null and the lookup is tried again on the next tap.
					if (mHandler == null) {
						try {
							// getDeclaredMethod sees only methods declared in this class, so the
							// named method must live here and take exactly one View; setAccessible
							// lets the private pickers be called.
							mHandler = PubOnclickView.class.getDeclaredMethod(
									onclickMethod, new Class[] { View.class });
							mHandler.setAccessible(true);
						} catch (Exception e) {
							showToast("无法获取对应的操作");
							if (Logger.enabled) {
								Logger.debug("ganji", e.getMessage());
							}
						}
					}
					// Any failure inside the picker, or a missing method, is caught here and shown
					// as a toast instead of crashing the tap.
					try {
						mHandler.invoke(PubOnclickView.this,
								new Object[] { contentView });
					} catch (Exception e) {
						showToast("获取信息失败");
						Log.e("ganji", "" + e);
						if (Logger.enabled) {
							Logger.debug("ganji", e.getMessage());
						}
					}
				}

			});
		}
	}

	/**
	 * Posts the toast to the UI thread so it can be called from any thread; nothing is shown while
	 * mActivity is null, which holds until setCategoryId runs.
	 */
	final void showToast(final String s) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mActivity.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Opens the city screen with request code 103 and, on success, shows the picked city name and
	 * stores its id in tag.
	 */
	@SuppressWarnings("unused")
	private void createCompanyPickCity(final View view) {
		Intent intent = new Intent();
		intent.setAction("com.oblalor.android.control.action.CityActivity");
		intent.putExtra("extra_from_uiitem_pub", true);
		mActivity.startActivityForResultWithCallback(intent, 103,
				new OnActivityResultListener() {

					@Override
					public void onActivityResult(int requestCode,
							int resultCode, Intent data) {
						if (requestCode == 103 && Activity.RESULT_OK == resultCode) {
							String cityId = data.getStringExtra("extra_picked_cityid");
							String cityName = data.getStringExtra("extra_picked_cityname");

							((TextView) view).setText(cityName);
							// The id is saved under city_id and the name under city, matching the
							// keys that ininRecoveryData reads back.
							tag = cityId;
							loadUserSaveComboData(KEY_CITY, KEY_CITY_NAME, "", "", tag, cityName, "", "");

						}
					}
				});
	}

	/**
	 * Reached only through the reflective tap handler; opens the area popup for a copy of the city
	 * whose flags differ for categories 11 and 8.
	 */
	@SuppressWarnings("unused")
	private void selectArea(final View view) {
		City city = null;
		
		if (mCategoryId == 11 || mCategoryId == 8) {
			city = City.copyWithFlags(true, false, true, false);
		} else {
			city = City.copyWithFlags(false, false, false, true);
		}
		
		(new ListPopupController(mActivity, city)).setPickListener(new GeographyPickListener() {
        	public void onPickGeography(City city, District district, Area area) {
    			// A null district means the whole city was picked; a null area inside a district
    			// means any street, stored as -1.
    			if (district != null) {
    				// For example, a district with no area shows as the district name, a dash and
    				// the unrestricted label, with street id -1.
    				String areaName = area == null ?  "不限" : area.key;
    				int subDistrictId = -1;
    				if (area != null) {
    					subDistrictId = area.areaId;
    				}
    				onclickTextView.setText(district.name + "-" + areaName);
    				loadUserComboData(KEY_DISTRICT, KEY_STREET, "", String.valueOf(district.districtId), 
    						String.valueOf(subDistrictId), "");
    				loadUserSaveComboData(KEY_DISTRICT, KEY_STREET, KEY_DISTRICT_NAME, KEY_STREET_NAME, 
    						String.valueOf(district.districtId), String.valueOf(subDistrictId), district.name, areaName);
    				mAreaListener.onPickAreaData(district.districtId, subDistrictId);
				} else {
					// Whole-city picks store -1 for both ids and save the city name under the
					// street-name slot's key city.
					onclickTextView.setText("全" + city.cityName);
					loadUserComboData(KEY_DISTRICT, KEY_STREET, "", "-1", "-1", "");
					loadUserSaveComboData(KEY_DISTRICT, KEY_STREET, KEY_DISTRICT_NAME, KEY_CITY_NAME,
							"-1", "-1", "", city.cityName);
					mAreaListener.onPickAreaData(-1, -1);
				}
    			checkData();
        	}
        });
	}

	/**
	 * Offers the current city's districts in a list dialog; if there is no current city or it has
	 * no districts, the tap does nothing.
	 */
	@SuppressWarnings("unused")
	private void pickCarDistrict(final View view) {
		final City city = AppDataCache.getCurrentCity(mActivity);
		final Vector<District> districts = city == null ? null
				: city.districts;
		if (districts != null && districts.size() > 0) {
			mDialog = createDialog(new ReadableSpinnerAdapter(this, mActivity,
					districts));

			mDialog.show();
		}

	}

	/**
	 * Opens the car model list with request code 101; the picked brand, series and type come back
	 * through AppDataCache rather than through the result Intent.
	 */
	@SuppressWarnings("unused")
	private void pickSortName(final View view) {
		Intent intent = new Intent(mActivity,
				OptionActivitySecondhandCarBrandList.class);
		mActivity.startActivityForResultWithCallback(intent, 101,
				new OnActivityResultListener() {

					@Override
					public void onActivityResult(int requestCode,
							int resultCode, Intent data) {
						if (requestCode == 101
								&& Activity.RESULT_OK == resultCode) {
							if (AppDataCache
									.hasCache("car_type_name")) {
								String carName = "";
								try {
									Object vl = AppDataCache
											.get(
													"car_type_name",
													false);
									// For the other-models entry the shown name is built from
									// brand plus series, otherwise the type name is used as is.
									if ("其他车型".equals(vl.toString())) {
										Object bl = AppDataCache
												.get(
														"car_brand_name",
														false);
										Object cl = AppDataCache
												.get(
														"car_series_name",
														false);

										carName = bl.toString() + cl.toString();
									} else {
										carName = vl.toString();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!TextUtils.isEmpty(carName)) {
									((TextView) view).setText(carName);

									// The pattern finds a one-digit, dot, one-digit displacement,
									// and the code then takes the character before the first dot
									// through the one after it, so a name containing 1.6 yields
									// 1.6.
									Pattern p = Pattern
											.compile("\\d{1}\\.{1}\\d{1}");
									Pattern jiaoyi = Pattern.compile("MT");
									Pattern zidong = Pattern.compile("AT");
									Pattern shoudongStr = Pattern
											.compile("手动");
									Pattern zidongStr = Pattern.compile("自动");

									// These sibling fields are found by tag in the activity's form
									// and cast directly, so the form must contain gearbox,
									// air_displacement and title layouts.
									LinearLayout gearboxLayout = (LinearLayout) mActivity.formLayout
											.findViewWithTag("gearbox");

									LinearLayout displacementLayout = (LinearLayout) mActivity.formLayout
											.findViewWithTag("air_displacement");
									LinearLayout titleLayout = (LinearLayout) mActivity.formLayout
											.findViewWithTag("title");

									EditText displacementText = (EditText) displacementLayout
											.findViewById(IdRes.editText);
									if (displacementText != null
											&& p.matcher(carName).find()) {
										displacementText
												.setText(carName.substring(
														carName.indexOf(".") - 1,
														carName.indexOf(".") + 2));
									}

									LinearLayout gearboxBtns = (LinearLayout) gearboxLayout
											.findViewById(IdRes.gearboxButtons);

									// Gearbox buttons are only driven when exactly two exist;
									// performClick selects whichever one is labelled manual or
									// automatic, and both can fire if the name matches both
									// patterns.
									if (gearboxBtns != null
											&& gearboxBtns.getChildCount() == 2) {
										Button btn_one = (Button) gearboxBtns
												.getChildAt(0);
										Button btn_two = (Button) gearboxBtns
												.getChildAt(1);

										if (jiaoyi.matcher(carName).find()
												|| shoudongStr.matcher(carName)
														.find()) {
											if ("手动".equals(btn_one.getText())) {
												btn_one.performClick();
											} else if ("手动"
													.equals(btn_two.getText())) {
												btn_two.performClick();
											}
										}

										if (zidong.matcher(carName).find()
												|| zidongStr.matcher(carName)
														.find()) {
											if ("自动".equals(btn_one.getText())) {
												btn_one.performClick();
											} else if ("自动"
													.equals(btn_two.getText())) {
												btn_two.performClick();
											}
										}
									}

									String title = "";
									if (AppDataCache
											.hasCache("car_brand_name")) {
										title += AppDataCache
												.get(
														"car_brand_name",
														false).toString();
									}

									if (AppDataCache
											.hasCache("car_series_name")) {
										title += AppDataCache
												.get(
														"car_series_name",
														false).toString();
									}

									// The title is brand, series, displacement with a litre
									// suffix, then manual for MT or automatic for AT; for a name
									// with 1.6 and AT it ends in 1.6 litres, automatic.
									if (p.matcher(carName).find()) {
										title += carName
												.substring(
														carName.indexOf(".") - 1,
														carName.indexOf(".") + 2)
												+ "升";
									}
									if (jiaoyi.matcher(carName).find()) {
										title += "手动";
									}

									if (zidong.matcher(carName).find()) {
										title += "自动";
									}

									EditText titleText = (EditText) titleLayout
											.findViewById(IdRes.editText);
									titleText.setText(title);
								}

								// Each id stays empty when the cache has no entry; the first get
								// with false only tests for presence before the value is read with
								// true.
								String brandId = "";
								if (AppDataCache
										.get(
												"car_brand_id",
												false) != null) {
									brandId = AppDataCache
											.get(
													"car_brand_id",
													true).toString();

								}

								String seriesId = "";
								if (AppDataCache
										.get(
												"car_series_id",
												false) != null) {
									seriesId = AppDataCache
											.get(
													"car_series_id",
													true).toString();
								}

								String typeId = "";
								if (AppDataCache
										.get(
												"car_type_id",
												false) != null) {
									typeId = AppDataCache
											.get(
													"car_type_id",
													true).toString();
								}

								// Ids go to minor_category, tag and car_id, while the save data
								// also keeps the display name under sort_name.
								loadUserComboData(ATTR_NAME_BRANDID,
										ATTR_NAME_SERIESID, ATTR_NAME_TYPEID,
										brandId, seriesId, typeId);

								loadUserSaveComboData(ATTR_NAME_SORTNAME,
										ATTR_NAME_BRANDID, ATTR_NAME_SERIESID,
										ATTR_NAME_TYPEID, carName, brandId,
										seriesId, typeId);
							}

						}
					}
				});
	}

	/**
	 * Lists 20 days, today and the next 19, in a dialog; picks are handled by
	 * ReadableSpinnerAdapter.onItemClick.
	 */
	@SuppressWarnings("unused")
	private void pingCheTime(final View view) {
		final Calendar today = Calendar.getInstance();

		Vector<String> data = new Vector<String>();

		// Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded.
		String nows = today.get(Calendar.YEAR) + "年"
				+ (today.get(Calendar.MONTH) + 1) + "月"
				+ today.get(Calendar.DAY_OF_MONTH) + "日";
		data.add(nows);
		// Adding one DATE per pass rolls over month and year ends, so the list stays consecutive
		// across them.
		for (int i = 0; i < 19; i++) {
			today.add(Calendar.DATE, 1);
			String dateString = today.get(Calendar.YEAR) + "年"
					+ (today.get(Calendar.MONTH) + 1) + "月"
					+ today.get(Calendar.DAY_OF_MONTH) + "日";

			data.add(dateString);
		}

		mDialog = createDialog(new ReadableSpinnerAdapter(this, mActivity, data));

		mDialog.show();
	}

	/**
	 * Shows the wheel picker filled with this field's key, label and three data sets, and stores
	 * the picked text as tag.
	 */
	@SuppressWarnings("unused")
	private void selectDate(final View v) {
		final WheelDialog dialog = new WheelDialog(mActivity);
		dialog.setData(key, lable, firstdata, seconddata, thirddata);
		dialog.setOnPickListener(new WheelDialog.OnMyOnPickListener() {

			@Override
			public void onPickData(String key, String pickValues) {

				tag = pickValues;
				// The trailing space matches the other save calls in this class; ininRecoveryData
				// splits pin_che_start_time values on that space.
				loadUserSaveComboData(key, "", "", "", pickValues + " ", "", "",
						"");

				if (mActivity != null) {
					onclickTextView.setText(pickValues);

					checkData();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Builds a no-title list dialog whose list uses the given adapter both for rows and for item
	 * clicks.
	 */
	private Dialog createDialog(final ReadableSpinnerAdapter adapter) {
		final Dialog dialog = new Dialog(mActivity);
		final Window window = dialog.getWindow();
		// requestFeature must come before setContentView, or Android rejects it.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		dialog.setContentView(LayoutIds.dialogLayout);
		dialog.findViewById(IdRes.dialogDivider).setVisibility(View.GONE);

		final WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		TextView cancel = (TextView) dialog.findViewById(IdRes.dialogCancel);

		cancel.setText("取消");
		cancel.setVisibility(View.VISIBLE);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the mDialog field rather than the local dialog, which is why callers
				// assign the result there.
				mDialog.dismiss();
			}
		});

		if (lable != null) {
			final TextView titleTxt = (TextView) dialog
					.findViewById(IdRes.dialogTitle);
			// The title is the label with every space removed; with no label the whole title bar
			// is hidden.
			titleTxt.setText(lable.trim().replaceAll(" ", ""));
		} else {
			View titleBar = dialog.findViewById(IdRes.dialogTitleBar);
			titleBar.setVisibility(View.GONE);
		}

		final ListView dialogList = (ListView) dialog
				.findViewById(IdRes.dialogList);
		dialogList.setAdapter(adapter);
		dialogList.setOnItemClickListener(adapter);

		return dialog;
	}

	/**
	 * Category 11 opens the full-time job screen with request code 104; any other category shows
	 * ResumePositionDialog with this view as listener.
	 */
	@SuppressWarnings("unused")
	private void selectCategory(final View view) {
		if (mCategoryId == 11) {
			Intent intent = null;
			// The job screen class is loaded by name; if it is not found the Intent is started
			// with no target class set.
			if(GJApplication.flavorW){
				intent = new Intent();
				try {
					final Class<?> cls = Class
							.forName("com.oblalor.android.jobs.activity.JobFulltimeActivity");
					intent.setClass(mActivity, cls);
				} catch (final ClassNotFoundException e) {
				}
			}else{
				intent = new Intent(mActivity, FulltimeActivity.class);
				intent.putExtra("extra_from", 1);
			}
			((PubJianliTemplateActivity) mActivity)
					.startActivityForResultWithCallback(intent, 104,
							new OnActivityResultListener() {

								@Override
								public void onActivityResult(int requestCode,
										int resultCode, Intent data) {
									if (requestCode == 104
											&& Activity.RESULT_OK == resultCode) {
										// The pick arrives as a serialized SubCategory; its major
										// index and tag go to mListener, which must already be
										// set.
										SubCategory sub = (SubCategory) data
												.getExtras().getSerializable(
														"fulltime_three_category");
										if (null != sub) {
											mListener.onPickData(
													key, new JobPickInfo(String
															.valueOf(sub.majorScriptIndex), String
															.valueOf(sub.tag)));

											// The all-entry of a group shows the group name
											// instead, and that shown text is what gets saved
											// under TargetPositions.
											if (TextUtils.equals(sub.name,
													"全部")) {
												onclickTextView.setText(sub.groupName);
											} else {
												onclickTextView.setText(sub.name);
											}
											loadUserSaveComboData(
													ATTR_NAME_RESUMEMISID,
													ATTR_NAME_RESUMETAGID,
													ATTR_NAME_RESUMENAME, "",
													String.valueOf(sub.majorScriptIndex),
													String.valueOf(sub.tag),
													onclickTextView.getText().toString(), "");
											checkData();
										} else {
											((PubJianliTemplateActivity) mActivity)
													.toast("获取职位信息失败，请重新选择");
										}
									}

								}
							});
		} else {
			// A local dialog, separate from the mDialog field used by the list dialogs.
			ResumePositionDialog mDialog = new ResumePositionDialog(mActivity);
			mDialog.setData(mCategoryId, key);
			mDialog.setOnPickListener(this);
			mDialog.show();
		}
	}

	/**
	 * Valid when the text is non-empty; for deliver_at, tag is read as year-month-day and a date
	 * after today makes the field invalid with a tip.
	 */
	@Override
	public boolean checkData() {
		canBePost = !TextUtils.isEmpty(onclickTextView.getText());
		if ("deliver_at".equals(key) && tag != null) {
			String[] temps = tag.split("-");
			Calendar today = Calendar.getInstance();
			// Example: a tag in the current year whose month is one past the current month fails
			// the second test, so canBePost becomes false.
			try {
				if ((Integer.parseInt(temps[0]) > today.get(Calendar.YEAR))
						|| ((Integer.parseInt(temps[0]) == today
								.get(Calendar.YEAR)) && (Integer
								.parseInt(temps[1])) > (today
								.get(Calendar.MONTH) + 1))
						|| ((Integer.parseInt(temps[0]) == today
								.get(Calendar.YEAR))
								&& (Integer.parseInt(temps[1])) == (today
										.get(Calendar.MONTH) + 1) && (Integer
								.parseInt(temps[2])) > today
								.get(Calendar.DAY_OF_MONTH))) {
					// Any parse or index error is swallowed, leaving the result decided by the
					// text check alone.
					canBePost = false;
					tip = "日期不能晚于今日";
				}
			} catch (Exception e) {
			}
		}
		if (canBePost) {
			onclickTextView.setHintTextColor(mActivity.getResources().getColor(
					ColorRes.colorValid));
			mErrorView.setVisibility(View.GONE);
		} else {
			onclickTextView.setHintTextColor(mActivity.getResources().getColor(
					ColorRes.colorInvalid));
			mErrorView.setVisibility(View.VISIBLE);
		}
		return canBePost;
	}

	/**
	 * List adapter for createDialog that shows String or District items and writes the clicked
	 * item back into its owner view.
	 */
	public static class ReadableSpinnerAdapter extends ContentAdapter
			implements AdapterView.OnItemClickListener {
		final PubOnclickView owner;

		public ReadableSpinnerAdapter(PubOnclickView view, Context context,
				Vector<?> data) {
			super(context, data);
			owner = view;
		}

		/**
		 * Each row's tag holds the shown item so onItemClick can tell which value was picked
		 * without indexing the data.
		 */
		@Override
		public View getView(final int position, View reusableView,
				final ViewGroup parent) {
			if (reusableView == null) {
				reusableView = mInflater.inflate(LayoutIds.spinnerItemLayout,
						parent, false);
			}

			final TextView tv = (TextView) reusableView
					.findViewById(IdRes.spinnerItemText);

			if (tv != null) {
				Vector<?> content = mContent;
				if (content.get(position) instanceof String) {
					final String text = (String) content.get(position);
					if (text != null) {
						tv.setText(text);
						reusableView.setTag(text);
					}
				} else if (content.get(position) instanceof District) {
					final District text = (District) content.get(position);
					if (text != null) {
						tv.setText(text.getName());
						reusableView.setTag(text);
					}
				}

			}

			return reusableView;
		}

		/**
		 * Dismisses owner.mDialog first, then applies the pick according to the row tag's type,
		 * and always re-checks the field.
		 */
		@Override
		public void onItemClick(final AdapterView parent, final View v,
				final int position, final long id) {
			owner.mDialog.dismiss();

			if (v.getTag() instanceof String) {
				final String selectStr = (String) v.getTag();
				if (selectStr != null) {
					owner.onclickTextView.setText(selectStr);
					// Start times are stored as year-month-day by swapping the Chinese year and
					// month markers for dashes and dropping the day marker.
					if (TextUtils.equals(owner.key, "pin_che_start_time")) {
						owner.tag = selectStr.replace("年", "-")
								.replace("月", "-").replace("日", "");
					} else {
						owner.tag = selectStr;
					}
					// The trailing space lets ininRecoveryData take the part before it as the
					// date.
					owner.loadUserSaveComboData(owner.key, "", "", "",
							owner.tag + " ", "", "", "");
				}
			} else if (v.getTag() instanceof District) {
				final District district = (District) v.getTag();
				if (district != null) {
					owner.onclickTextView
							.setText(district.getName());

					// A district picked from the list has no street, so street is stored as -1.
					owner.loadUserComboData(KEY_DISTRICT, KEY_STREET, "",
							String.valueOf(district.districtId), "-1", "");
					owner.loadUserSaveComboData(KEY_DISTRICT, KEY_STREET,
							KEY_DISTRICT_NAME, "", String.valueOf(district.districtId), "-1",
							district.getName(), "");
				}
			}
			owner.checkData();
		}
	}

	/**
	 * Must be called before any tap, since the pickers and showToast use mActivity and
	 * mCategoryId.
	 */
	public void setCategoryId(final int categoryId,
			final PubBaseTemplateActivity activity) {
		this.mCategoryId = categoryId;
		mActivity = activity;

	}

	/**
	 * Receives job picks from selectCategory and onPickData, and restored picks from
	 * ininRecoveryData.
	 */
	OnResumePositionPickListener mListener;

	public void setOnPickListener(OnResumePositionPickListener listerner) {
		mListener = listerner;
	}

	/**
	 * Called by ResumePositionDialog; a pick without a name is ignored, but the field is still
	 * re-checked.
	 */
	@Override
	public void onPickData(String key, JobPickInfo info) {
		if (info != null && !TextUtils.isEmpty(info.name)) {
			onclickTextView.setText(info.name);
			mListener.onPickData(key, info);
			loadUserSaveComboData(ATTR_NAME_RESUMEMISID, ATTR_NAME_RESUMETAGID,
					ATTR_NAME_RESUMENAME, "", info.majorId, info.tagId, info.name, "");
		}
		checkData();
	}

	

	/**
	 * Adds nothing unless the last checkData passed; required fields first record key to tag, and
	 * optional fields only post for findjob_area.
	 */
	@Override
	public HashMap loadUserPostData(HashMap map) {
		if (canBePost) {
			if (isRequired) {
				// An empty tag leaves any entry stored earlier under key in place.
				if (!TextUtils.isEmpty(tag)) {
					mPostKeyValue.put(key, tag);
					mUserPostDataVector.put(key, mPostKeyValue);
				}
				map.putAll(mUserPostDataVector);
			} else if (!isRequired && TextUtils.equals(key, "findjob_area")) {
				map.putAll(mUserPostDataVector);
			}
		}
		return map;
	}

	/**
	 * Copies the save data unconditionally, whatever canBePost holds.
	 */
	@Override
	public HashMap loadUserSavePostData(HashMap map) {
		map.putAll(mUserPostDataSaveVector);

		return map;
	}

	public void setOnAreaPickListener(OnAreaPickListener listerner) {
		mAreaListener = listerner;
	}

	/**
	 * Restores the shown text and ids from a saved record, with one branch per key that needs more
	 * than the base class restore.
	 */
	@Override
	public void ininRecoveryData(HashMap record) {
		super.ininRecoveryData(record);

		if (TextUtils.equals(key, "findjob_position")) {
			String name = (String) record.get(ATTR_NAME_RESUMENAME);
			// A name with a pipe shows only its second part, so a value of the form a|b shows b.
			if (!TextUtils.isEmpty(name) && name.contains("|")) {
				String[] names = name.split("\\|");
				onclickTextView.setText(names[1]);
			} else {
				onclickTextView.setText(name);
			}
			String majorCategoryId = (String) record.get(ATTR_NAME_RESUMEMISID);
			String id = (String) record.get(ATTR_NAME_RESUMETAGID);
			mListener.onPickData(key, new JobPickInfo(majorCategoryId, id));
		} else if (TextUtils.equals(key, "findjob_area")) {
			String districtName = (String) record.get(KEY_DISTRICT_NAME);
			String streetName = (String) record.get(KEY_STREET_NAME);
			if (TextUtils.isEmpty(districtName)) {
				String cityName = (String) record.get(KEY_CITY_NAME);
				// The city name is cut before its last 市 character before being shown after the
				// whole-city prefix.
				if (cityName != null && cityName.contains("市")) {
					try {
						cityName = cityName.substring(0, cityName.lastIndexOf("市"));
					} catch(Exception e) {}
				}
				// With neither a district nor a city name the text and ids are left unset.
				if (TextUtils.isEmpty(cityName)) {
					return;
				} else {
					onclickTextView.setText("全" + cityName);
				}
			} else {
				onclickTextView.setText(TextUtils.isEmpty(streetName) ? districtName + "-不限" : districtName + "-" + streetName);
			}
			loadUserComboData(KEY_DISTRICT, KEY_STREET, "", (String) record.get(KEY_DISTRICT), (String) record.get(KEY_STREET), "");
		} else if (TextUtils.equals(key, "sort_name")) {
			// With no saved value, the shown name is rebuilt from the brand and series names
			// stored with a _name suffix.
			if (TextUtils.isEmpty(value)) {
				if (record.containsKey(ATTR_NAME_BRANDID + "_name")) {
					value += (String) record.get(ATTR_NAME_BRANDID + "_name");
				}
				if (record.containsKey(ATTR_NAME_SERIESID + "_name")) {
					value += (String) record.get(ATTR_NAME_SERIESID + "_name");
				}
			}
			onclickTextView.setText(value);
			String sortId = (String) record.get(ATTR_NAME_BRANDID);
			String seriesId = (String) record.get(ATTR_NAME_SERIESID);
			String typeId = (String) record.get(ATTR_NAME_TYPEID);
			
			loadUserComboData(PubOnclickView.ATTR_NAME_BRANDID, PubOnclickView.ATTR_NAME_SERIESID, PubOnclickView.ATTR_NAME_TYPEID, 
					sortId, seriesId, typeId);
		} else if (TextUtils.equals(key, "car_district")) {   // 二手车 交易地
			String districtName = (String) record.get(KEY_DISTRICT_NAME);
			if (!TextUtils.isEmpty(districtName)) {
				onclickTextView.setText(districtName);
				loadUserComboData(KEY_DISTRICT, KEY_STREET, "", (String) record.get(KEY_DISTRICT), (String) record.get(KEY_STREET), "");
			}
		} else if (TextUtils.equals(key, KEY_CITY_NAME)) {
			String cityName = (String) record.get(KEY_CITY_NAME);
			if (!TextUtils.isEmpty(cityName)) {
				onclickTextView.setText(cityName);
				loadUserComboData(KEY_CITY, KEY_CITY_NAME, "", (String) record.get(KEY_CITY), (String) record.get(KEY_CITY_NAME), "");
			}
		} else {
			if (!TextUtils.isEmpty(value)) {
				if (TextUtils.equals(key, "pin_che_start_time")) { // 拼车 出发时间
					// A saved start time is year-month-day followed by a space; only that form is
					// turned back into the Chinese date text, and tag then holds the part before
					// the space.
					if (value.contains(" ")) {
						try {
							value = value.split(" ")[0];
							String[] tmps = value.split("-");
							String pingChetTimeStr = tmps[0] + "年" + tmps[1] + "月" + tmps[2] + "日";
							onclickTextView.setText(pingChetTimeStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					onclickTextView.setText(value);
				}
				tag = value;
			}
		}
	}
}
