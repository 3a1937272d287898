/*
 * A single-choice form field that shows a spinner of options, records the chosen entry's label or
 * id in tag, checks that a choice exists, and writes it into post and draft maps. Options come
 * either from a LinkedHashMap passed to initData or from the StoreCategoryList cached in
 * AppDataCache through initServiceData. Each selection runs checkData, which sets canBePost and
 * shows or hides the error tip. loadUserPostData adds the value only while canBePost is true.
 * ininRecoveryData selects the entry that matches the restored value, and it relies on an adapter
 * already installed by one of the init methods.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.model.StoreCategoryList;
import com.oblalor.android.publish.model.IdNamePair;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * 从post-list 中的values 显示在spinner 中
 * 
 */
public class PubNormalSpinnerView extends PubBaseView implements IPubView {

	private CustomSpinner mCustomSpinner;

	public PubNormalSpinnerView(Context mContext, AttributeSet attr, String key, String lable, String value, String hint, String tip,
			Boolean isRequired, int layoutId) {
		super(mContext, attr, key, lable, value, hint, tip, isRequired, layoutId);
		// The inflater is created here before inflating the given layout, so initView can find its
		// child views.
		inflater = LayoutInflater.from(mContext);
		convertView = inflater.inflate(layoutId, null);
		initView();
		addView(convertView);
	}

	/**
	 * xml
	 * <com.oblalor.android.publish.ui.PubNormalSpinnerView
	 */
	public PubNormalSpinnerView(Context mContext, AttributeSet attr) {
		super(mContext, attr);
		this.mContext = mContext;
		convertView = inflater.inflate(LayoutIds.pub_normal_spinner_view, null);
		// The inflated row fills the parent's width and wraps its content height.
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {
		mErrorView = convertView.findViewById(IdRes.error_tip);
		TextView textView = (TextView) convertView.findViewById(IdRes.label_text);
		textView.setText(lable);
		mCustomSpinner = (CustomSpinner) convertView.findViewById(IdRes.custom_spinner);
	}

	/**
	 * Builds one NamedItem per map entry in the map's key order, so the adapter positions follow
	 * that order. This is what ininRecoveryData relies on when it selects by index.
	 */
	public void initData(LinkedHashMap mPerValues, PubBaseTemplateActivity mActivity) {
		this.mPerValues = mPerValues;
		this.mActivity = mActivity;
		if (mPerValues != null) {
			Vector<NamedItem> checkList = new Vector<NamedItem>();
			for (String s : (Set<String>) mPerValues.keySet()) {
				checkList.add(new NamedItem(s, (String) mPerValues.get(s)));
			}
			wrapperAdapter = new ReadableSpinnerAdapter(mContext, checkList);
			mCustomSpinner.setAdapter(wrapperAdapter);
			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The listener may get a null view. In that case tag keeps its previous value,
					// but the field is still re-validated.
					NamedItem item = view == null ? null : (NamedItem) view.getTag();
					if (item != null) {
						tag = item.getLabel();
					}
					checkData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// The prompt is the label with outer whitespace trimmed and every space removed, for
			// example " Store Type " becomes "StoreType".
			mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
			// Selects the first entry so the spinner starts with a choice.
			mCustomSpinner.setSelection(0);
		}
	}

	// 用缓存的类目列表初始化 spinner
	public void initServiceData() {
		// Does nothing when no category list is cached, which leaves the spinner without an
		// adapter.
		if (AppDataCache.get("StoreCategoryList", false) != null) {
			Vector<IdNamePair> checkList = ((StoreCategoryList) AppDataCache.get("StoreCategoryList", false)).getCategories();
			wrapperAdapter = new ReadableSpinnerAdapter(mContext, checkList);
			mCustomSpinner.setAdapter(wrapperAdapter);
			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					IdNamePair item = view == null ? null : (IdNamePair) view.getTag();
					if (item != null) {
						// For categories, the stored value is the pair's id as a string, not its
						// name.
						tag = item.getId().toString();
					}
					checkData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
			mCustomSpinner.setSelection(0);
		}
	}

	@Override
	public boolean checkData() {
		// A null or empty tag fails, so the field stays blocked until some item has been selected.
		canBePost = !TextUtils.isEmpty(tag);
		if (canBePost) {
			mErrorView.setVisibility(View.GONE);
		} else {
			mErrorView.setVisibility(View.VISIBLE);
		}
		return canBePost;
	}

	@Override
	public HashMap loadUserPostData(HashMap hashMap) {
		// Only fields whose last check passed are posted.
		if (canBePost) {
			// The value is nested: key maps to mPostKeyValue, which itself maps key to tag.
			mPostKeyValue.put(key, tag);
			hashMap.put(key, mPostKeyValue);
		}
		return hashMap;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap hashMap) {
		// Unlike the post path, the draft is written whether or not the last check passed, so an
		// empty tag can be saved.
		mSaveKeyValue.put(key, tag);
		hashMap.put(key, mSaveKeyValue);
		return hashMap;
	}

	@Override
	public void ininRecoveryData(HashMap hashMap) {
		super.ininRecoveryDataByV(hashMap);
		// For each row the checks run in this order: the row text equals or contains value, which
		// selects it and stops. Otherwise a value that passes PhoneValidator is looked up among
		// the map values, and the scan continues. Otherwise the row's IdNamePair id is compared
		// with value.
		Adapter adapter = mCustomSpinner.getAdapter(); // spinner
		if (adapter != null) {
			int count = adapter.getCount();
			View item = null;
			for (int i = 0; i < count; i++) { // 遍历spinner
				// The previously built row is passed back as the convert view, so each row is
				// reused.
				item = adapter.getView(i, item, null);
				if (item instanceof TextView && !TextUtils.isEmpty(value)) {
					if (value.equals(((TextView) item).getText())
							|| (((TextView) item).getText() != null && ((TextView) item).getText().toString().contains(value))) {
						mCustomSpinner.setSelection(i); // 匹配到数据已设置
						return;
					} else if (PhoneValidator.isValid(value) && mPerValues != null) {
                        int index = 0;
                        // The index counts keys in map order, which matches the adapter positions
                        // built by initData. The last matching entry wins.
                        for (String s : (Set<String>) mPerValues.keySet()) {
                            if (s != null && value.equals(mPerValues.get(s))) {
                                if (index < mPerValues.size()) {
                                    mCustomSpinner.setSelection(index); // 匹配到数据已设置
                                }
                            }
                            index++;
                        }
					} else {
						if (item.getTag() instanceof IdNamePair) {
							IdNamePair idNamePair = (IdNamePair) item.getTag();
							if (idNamePair != null && TextUtils.equals(value, idNamePair.getId().toString())) {
								mCustomSpinner.setSelection(i); // 匹配到数据已设置
                                // When an existing post is being edited, the matched category is
                                // locked. The spinner is disabled and given the disabled
                                // background.
                                if (mActivity.getEditPost() != null) {
                                    mCustomSpinner.setEnabled(false);
                                    mCustomSpinner.setBackgroundResource(DrawableIds.spinner_disabled_bg);
                                    int paddingLeft = mContext.getResources().getDimensionPixelSize(
                                            Dimen.spinner_padding_left);
                                    int paddingRight = mContext.getResources().getDimensionPixelSize(
                                            Dimen.spinner_padding_right);
                                    // The padding is applied again after the background change,
                                    // because a new background resets the view's padding to that
                                    // drawable's own padding.
                                    mCustomSpinner.setPadding(paddingLeft, 0, paddingRight, 0);
                                }
                                return;
                            }
                        }
					}
				}
			}
		}
	}

	public void setCategoryId(int id, PubBaseTemplateActivity mActivity) {
		this.mCategoryId = id;
		this.mActivity = mActivity;
	}
}
