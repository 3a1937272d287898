/*
 * Base LinearLayout for publish form rows. Its constructor reads each row's key, label, tip, hint,
 * check string, required flag, layout and counts from styled attributes. Subclasses fill in its
 * shared state: the post and save maps, the split per-input arrays and the recovered value. The
 * ininRecoveryData variants look up a stored entry by key, unwrap its "t" or "v" JSON field into
 * value, and then call specialConvertValue, which adjusts prices by unit. It also provides a tip
 * popup, helpers that record several keys at once into the shared maps, and a spinner adapter that
 * shows the names of NamedItem or IdNamePair entries.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleableRes;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.model.IdNamePair;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.json.JSONObject;

public class PubBaseView extends LinearLayout {

	protected Boolean isCompareTime;
	protected Boolean isRequired;
	protected String key;
	protected String lable;
	protected String tag;
	protected String tip;
	protected String checkString;
	protected String hint;
	protected int resLayout;
	protected String[] checkStrings;
	protected String[] hints;
	protected String[] tips;
	protected String[] keys;

	protected String firstdata;

	protected String seconddata;

	protected String thirddata;

	protected String onclickMethod;

	protected View mErrorView;
	protected View convertView;
	protected PubBaseTemplateActivity mActivity;

	protected HashMap mUserPostDataVector = new HashMap();

	/**
	 * Shared by every key in mUserPostDataVector; each put adds to the single map all those
	 * entries point to.
	 */
	protected LinkedHashMap mPostKeyValue = new LinkedHashMap();

	protected HashMap mUserPostDataSaveVector = new HashMap();

	/**
	 * Plays the same shared role for the save maps that mPostKeyValue plays for the post maps.
	 */
	protected LinkedHashMap mSaveKeyValue = new LinkedHashMap();

	protected CharSequence mCurrentCheckString = null;

	protected int mCategoryId;

	protected int mSubCategoryId;

	protected LayoutInflater inflater;

	protected Context mContext;

	/**
	 * Separates the parts within one input's check string, while mDivision separates the values of
	 * different inputs.
	 */
	protected String mSplitStr = "#@#@#";

	protected String mDivision = "%%%";

	/**
	 * Holds the result of the most recent check and gates whether loadUserPostData copies data.
	 */
	protected boolean canBePost = false;

	public static final int PUBLISH_TO_CONVERT = 1;// 发布时转换数据成固定格式

	public static final int RECOVERY_TO_CONVERT = 2;// 恢复时转换数据成固定格式

	private HashMap mRecoveryPostData;

	protected LinkedHashMap mPerValues;

	protected int num;

	protected int maxNum;

	/**
	 * Receives the recovered entry. It stays null when the key is missing and keeps the raw string
	 * when the entry is not JSON.
	 */
	protected String value = "";
	protected ReadableSpinnerAdapter wrapperAdapter;

	/**
	 * Computed from a static Calendar created once when the class loads, so these hold that date
	 * rather than the date each view is built.
	 */
	protected int year = calendar.get(Calendar.YEAR);

	protected int month = calendar.get(Calendar.MONTH);

	protected int day = calendar.get(Calendar.DAY_OF_MONTH);

	private static Calendar calendar = Calendar.getInstance();

	PopupWindow popupWindow;

	public PubBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = LayoutInflater.from(context);
		initAttribute(context, attrs);
	}

	public String getKey() {
		return key;
	}

	/**
	 * Returns tag, not the value field.
	 */
	public String getValue() {
		return tag;
	}

	/**
	 * Unlike the other constructor, this one sets no mContext or inflater and reads no styled
	 * attributes.
	 */
	public PubBaseView(Context context, AttributeSet attrs, String key, String lable, String tip, String checkString,
			String hint, Boolean isRequried, int resLayout) {

		super(context, attrs);

		this.key = key;
		this.lable = lable;
		this.tip = tip;
		this.checkString = checkString;
		this.hint = hint;
		this.isRequired = isRequried;
		this.resLayout = resLayout;

	}

	/**
	 * Reads attributes by their index in StyleableRes.Publish. Defaults are required = true,
	 * compare-time = true, num = 0, maxNum = 8 and layout pub_base_view.
	 */
	protected void initAttribute(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.Publish); // 把自定义属性的值(可能)保存为的TypedArray
		key = a.getString(4); // 获取属性值
		lable = a.getString(2);
		tip = a.getString(1);
		checkString = a.getString(0);
		hint = a.getString(3);
		onclickMethod = a.getString(8);
		firstdata = a.getString(5);
		seconddata = a.getString(6);
		thirddata = a.getString(7);
		isRequired = a.getBoolean(10, true);
		isCompareTime = a.getBoolean(11, true);
		num = a.getInteger(12, 0);
		maxNum = a.getInteger(13, 8);
		resLayout = a.getResourceId(9, LayoutIds.pub_base_view);
		// The TypedArray must be recycled after use so the framework can reuse it.
		a.recycle();
	}

	/**
	 * The "t" field wins over "v": {"t":"Three","v":"3"} gives "Three". A missing key makes
	 * JSONObject throw, and the catch leaves value null. A non-JSON string is kept as it is.
	 */
	protected void ininRecoveryData(HashMap recoveryPostData) {
		mRecoveryPostData = recoveryPostData;
		try {
			value = (String) recoveryPostData.get(key);
			JSONObject jsonObject = new JSONObject(value);
			if (jsonObject.has("t")) {
				value = jsonObject.optString("t", "");
			}
			else if (jsonObject.has("v")) {
				value = jsonObject.optString("v", "");
			}
		} catch (Exception e) {
		}
		specialConvertValue(RECOVERY_TO_CONVERT);
	}

	/**
	 * Same as ininRecoveryData, but "v" wins over "t", so the same example gives "3".
	 */
	protected void ininRecoveryDataByV(HashMap recoveryPostData) {
		mRecoveryPostData = recoveryPostData;
		try {
			value = (String) recoveryPostData.get(key);
			JSONObject jsonObject = new JSONObject(value);
			if (jsonObject.has("v")) {
				value = jsonObject.optString("v", "");
			}
			else if (jsonObject.has("t")) {
				value = jsonObject.optString("t", "");
			}
		} catch (Exception e) {
		}
		specialConvertValue(RECOVERY_TO_CONVERT);
	}

	/**
	 * Looks up the entry by the given key, but specialConvertValue still keys on the field key.
	 */
	protected void ininRecoveryData(HashMap recoveryPostData, String key) {
		mRecoveryPostData = recoveryPostData;
		try {

			value = (String) recoveryPostData.get(key);
			JSONObject jsonObject = new JSONObject(value);
			if (jsonObject.has("t")) {
				value = jsonObject.optString("t", "");
			}
			else if (jsonObject.has("v")) {
				value = jsonObject.optString("v", "");
			}
		} catch (Exception e) {

		}
		specialConvertValue(RECOVERY_TO_CONVERT);
	}

	protected void ininRecoveryDataByV(HashMap recoveryPostData, String key) {
		mRecoveryPostData = recoveryPostData;
		try {

			value = (String) recoveryPostData.get(key);
			JSONObject jsonObject = new JSONObject(value);
			if (jsonObject.has("v")) {
				value = jsonObject.optString("v", "");
			}
			else if (jsonObject.has("t")) {
				value = jsonObject.optString("t", "");
			}
		} catch (Exception e) {

		}
		specialConvertValue(RECOVERY_TO_CONVERT);
	}

	/**
	 * Climbs exactly three parents and searches from there, returning null if any ancestor is
	 * missing.
	 */
	protected View findNearestView(View parent, int id) {
		View target = (View) parent.getParent();
		if (target != null) {
			target = (View) target.getParent();
			if (target != null) {
				target = (View) target.getParent();
				if (target != null) {
					return target.findViewById(id);
				}
			}
		}
		return null;
	}

	/**
	 * 判断是否是一个对象的子对象
	 */
	protected boolean isContainerChild(View child) {
		// findViewById also matches the child itself, so this is true only when neither the child
		// nor its descendants have an error_view.
		TextView view = (TextView) child.findViewById(IdRes.error_view);
		return view == null;
	}

	protected void isShowContainerError(View parentView, String text) {
	}

	protected void isHideContainerError(View parentView, String text) {
	}

	/**
	 * The popup is created on first use and reused afterwards, with only its text replaced. The x
	 * offset centers the tip under parent and shifts it left 30dp: a 600px parent, 200px-wide text
	 * and 30dp = 60px give 300 - 100 - 60 = 140.
	 */
	private void showWindow(View parent) {

		if (popupWindow == null) {
			TextView tipTextView = (TextView) inflater.inflate(LayoutIds.pub_tip_popup, null);
			popupWindow = new PopupWindow(tipTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		TextView tipTextView = (TextView) popupWindow.getContentView();
		tipTextView.setText(tip);

		// 这里可以设置点击屏幕其它地方弹出窗口消失
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		getContext().getSystemService(Context.WINDOW_SERVICE);
		float with = tipTextView.getPaint().measureText(tip.toString());

		int offsetX = parent.getWidth() / 2 - (int) with / 2 - DensityUtil2.dipToPx(30.0F);

		// Raises the popup 7px so it slightly overlaps the anchor.
		int offsetY = -7;

		popupWindow.showAsDropDown(parent, offsetX, offsetY);
	}

	/**
	 * Acts only while the error view is visible: it hides the error, shows the tip, and dismisses
	 * the tip after 3 seconds if it is still showing.
	 */
	protected void showTipToast(final View view) {
		if (mErrorView.isShown()) {
			mErrorView.setVisibility(View.GONE);

			showWindow(view);

			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (popupWindow.isShowing()) {
						try {
							popupWindow.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, 3000L);

		}
	}

	/**
	 * Applies only when key is "price". On recovery it reconverts the stored "v" amount from its
	 * "u" unit to the unit shown in unit_text. On publish it rescales tag for one category and
	 * subcategory pair.
	 */
	protected void specialConvertValue(int convertType) {

		// 价格的单位换算
		if (TextUtils.equals(key, "price")) {
			if (convertType == RECOVERY_TO_CONVERT) {
				if (convertView != null) {
					TextView unitView = (TextView) convertView.findViewById(IdRes.unit_text);
					if (unitView != null) {
						String startUnit = unitView.getText().toString();
						if (!TextUtils.isEmpty(startUnit)) {
							// 存储的数据中也有我们选择的单位，如果相同，则显示在此单位的价格
							// 如果不同，则转换单位
							try {

								// Rereads the raw stored entry because value may already hold the
								// unwrapped "t" text.
								value = (String) mRecoveryPostData.get(key);
								JSONObject jsonObject = new JSONObject(value);
								value = jsonObject.optString("v", "");
								String unit = jsonObject.optString("u", "");
								if (!TextUtils.equals(startUnit, unit)) {
									// Scales by 10000 and formats with "#.#", keeping at most one
									// decimal: 25000 becomes "2.5" and 12345 becomes "1.2". Any
									// other pair of units leaves the plain "v" amount.
									if (TextUtils.equals(unit, "元") && TextUtils.equals(startUnit, "万元")) {
										Double price = Double.valueOf(value);
										price /= 10000.00;
										value = new DecimalFormat("#.#").format(price);
									} else if (TextUtils.equals(unit, "万元") && TextUtils.equals(startUnit, "元")) {
										Double price = Double.valueOf(value);
										price *= 10000.00;
										value = new DecimalFormat("#.#").format(price);
									}
								}

							} catch (Exception ex) {

							}
						}
					}
				}
			} else if (convertType == PUBLISH_TO_CONVERT && mCategoryId == 6 && mSubCategoryId == 1) {
				// String.valueOf on a Double keeps a decimal part: "2.5" becomes "25000.0". Text
				// that is not numeric leaves tag unchanged.
				try {
					Double price = Double.valueOf(tag);
					price *= 10000.00;
					tag = String.valueOf(price);
				} catch (Exception ex) {

				}

			}
		}
	}

	/**
	 * Skips empty keys. Every key recorded shares mPostKeyValue, so each entry in
	 * mUserPostDataVector sees all the pairs.
	 */
	protected void loadUserComboData(String key, String key1, String key2, String postFistData, String postSecondData,
									 String postThirdData) {
		if (!TextUtils.isEmpty(key)) {
			mPostKeyValue.put(key, postFistData);
			mUserPostDataVector.put(key, mPostKeyValue);
		}

		if (!TextUtils.isEmpty(key1)) {
			mPostKeyValue.put(key1, postSecondData);
			mUserPostDataVector.put(key1, mPostKeyValue);
		}

		if (!TextUtils.isEmpty(key2)) {
			mPostKeyValue.put(key2, postThirdData);
			mUserPostDataVector.put(key2, mPostKeyValue);
		}
	}

	/**
	 * Works like loadUserComboData for up to four keys, writing into mSaveKeyValue and
	 * mUserPostDataSaveVector.
	 */
	protected void loadUserSaveComboData(String firstKey, String secKey, String thirdKey, String forthKey,
			String firstKeyContent, String secContent, String thirdContent, String forthContent) {
		if (!TextUtils.isEmpty(firstKey)) {
			mSaveKeyValue.put(firstKey, firstKeyContent);
			mUserPostDataSaveVector.put(firstKey, mSaveKeyValue);
		}

		if (!TextUtils.isEmpty(secKey)) {
			mSaveKeyValue.put(secKey, secContent);
			mUserPostDataSaveVector.put(secKey, mSaveKeyValue);
		}

		if (!TextUtils.isEmpty(thirdKey)) {
			mSaveKeyValue.put(thirdKey, thirdContent);
			mUserPostDataSaveVector.put(thirdKey, mSaveKeyValue);
		}

		if (!TextUtils.isEmpty(forthKey)) {
			mSaveKeyValue.put(forthKey, forthContent);
			mUserPostDataSaveVector.put(forthKey, mSaveKeyValue);
		}
	}

	/**
	 * Spinner rows show item names and tag each row with its item, so a selection can be read back
	 * from the view.
	 */
	public class ReadableSpinnerAdapter extends ContentAdapter {

		public ReadableSpinnerAdapter(Context context, Vector vector) {
			super(context, vector);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses recycled rows. An item of any other type leaves the recycled row's old text
			// in place.
			if (convertView == null) {
				view = mInflater.inflate(LayoutIds.pub_spinner_item, parent, false);
			} else {
				view = convertView;
			}

			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				if (textView != null) {
					if (mContent.get(position) instanceof NamedItem) {
						NamedItem item = (NamedItem) mContent.get(position);
						if (item != null) {
							textView.setText(item.getName());
							view.setTag(item);
							textView.setDuplicateParentStateEnabled(true);
						}
					} else if (mContent.get(position) instanceof IdNamePair) {
						IdNamePair item = (IdNamePair) mContent.get(position);
						if (item != null) {
							textView.setText(item.getName());
							view.setTag(item);
							textView.setDuplicateParentStateEnabled(true);
						}
					}
				}
			}

			return view;
		}
	}

}
