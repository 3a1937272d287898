/*
 * Combines a required spinner choice, stored under keys[0], with an on/off option group stored
 * under keys[1]. initOwnData fills the spinner from filterCharVector and keeps that map, so the
 * group's click listener can later look up the value to record. Each spinner selection records its
 * label and runs checkData, which only needs a non-empty choice. ininRecoveryData restores the
 * spinner position and, when the saved value is "1", the selected state of the group.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class Pub1SpinnerOptionButton extends PubBaseView implements IPubView {
	private CustomSpinner mCustomSpinner;
	private LinearLayout mGroupLv;

	/**
	 * Set by initOwnData and read by the click listener, so initOwnData must run before the group
	 * can be toggled.
	 */
	@SuppressWarnings("rawtypes")
	HashMap mFilterCharVector;
	String tag1;

	public Pub1SpinnerOptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		convertView = inflater.inflate(LayoutIds.ds, null);
		initView();

		addView(convertView);
	}

	@Override
	public void initView() {
		mErrorView = convertView.findViewById(IdRes.gC);
		mCustomSpinner = (CustomSpinner) convertView
				.findViewById(IdRes.mm);

		mGroupLv = (LinearLayout) convertView.findViewById(IdRes.wt);

		TextView labelTextView = (TextView) convertView
				.findViewById(IdRes.at);

		labelTextView.setText(lable);

		mGroupLv.setOnClickListener(new ViewOnClickListener());
	}

	@Override
	public boolean checkData() {
		// Valid once a choice with a non-empty label is recorded; the toggle has no effect on
		// validity.
		canBePost = !TextUtils.isEmpty(tag);

		if (canBePost) {
			mErrorView.setVisibility(View.GONE);
		} else {
			mErrorView.setVisibility(View.VISIBLE);
		}

		return canBePost;
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap loadUserPostData(HashMap hashMap) {
		// Only valid fields are copied into the post data.
		if (canBePost) {
			hashMap.putAll(mUserPostDataVector);
		}

		return hashMap;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap hashMap) {
		// Saved data is copied whether or not the choice is valid.
		hashMap.putAll(mUserPostDataSaveVector);

		return hashMap;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void ininRecoveryData(HashMap userData) {
		// Matches the saved keys[0] value against each row's NamedItem label, reusing the previous
		// row view while building them, and selects the first match.
		super.ininRecoveryDataByV(userData, keys[0]);

		// 有了value值后， 寻找正确的spinner
		Adapter adapter = mCustomSpinner.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			View view = null;
			for (int i = 0; i < count; i++) {
				view = adapter.getView(i, view, null);
				if (view instanceof TextView) {
					Object tag = view.getTag();
					if (tag instanceof NamedItem) {
						// 获得identifierTag
						NamedItem namedItem = (NamedItem) tag;
						// 找到相同的value值
						if (namedItem != null
								&& TextUtils
										.equals(this.value, namedItem.getLabel())) {
							mCustomSpinner.setSelection(i);
							break;
						}
					}
				}
			}
		}

		// Only the saved value "1" turns the group back on and records it again; any other value
		// leaves the group as it is.
		this.value = (String) userData.get(keys[1]);
		if (TextUtils.equals("1", this.value)) {
			mGroupLv.setSelected(true);
			mPostKeyValue.put(keys[1], value);
			mUserPostDataVector.put(keys[1], mPostKeyValue);
			mSaveKeyValue.put(keys[1], value);
			mUserPostDataSaveVector.put(keys[1], mSaveKeyValue);
		}
	}

	class ViewOnClickListener implements View.OnClickListener {

		@SuppressWarnings({ "rawtypes" })
		@Override
		public void onClick(View v) {
			if (v.isSelected()) {
				v.setSelected(false);
				// Turning the toggle off sets tag1 to "0" and drops the recorded toggle value.
				tag1 = String.valueOf(0);
				mPostKeyValue.remove(keys[1]);
				mUserPostDataVector.remove(keys[1]);
				mSaveKeyValue.remove(keys[1]);
				mUserPostDataSaveVector.remove(keys[1]);
			} else {
				// Turning it on records the first value of the map under keys[1], in that map's
				// iteration order, into both the post map and the save map.
				v.setSelected(true);
				LinkedHashMap filterCharSelectV = ((LinkedHashMap) mFilterCharVector
						.get(keys[1]));
				if (filterCharSelectV != null) {
					Collection values = filterCharSelectV.values();
					if(values != null){
						CharSequence[] values1 = new CharSequence[values.size()];
						values.toArray(values1);
						tag1 = String.valueOf(values1[0]);
						mPostKeyValue.put(keys[1], tag1);
						mUserPostDataVector.put(keys[1], mPostKeyValue);
						mSaveKeyValue.put(keys[1], tag1);
						mUserPostDataSaveVector.put(keys[1], mSaveKeyValue);
					}
				}
			}
		}

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initOwnData(HashMap filterCharVector, PubBaseTemplateActivity activity) {
		mActivity = activity;
		mFilterCharVector = filterCharVector;
		if (mFilterCharVector != null) {
			keys = key.split(mDivision);
			// Spinner options come from the keys[0] entry; the keys[1] entry is read only when the
			// group is clicked.
			LinkedHashMap filterCharSelectV = ((LinkedHashMap) mFilterCharVector
					.get(keys[0]));

			Vector spinnerItems = new Vector();
			Set keySet = filterCharSelectV.keySet();
			Iterator iterator = keySet.iterator();

			while (iterator.hasNext()) {
				Object objectKey = iterator.next();
				Object objectValue = filterCharSelectV.get(objectKey);
				spinnerItems
						.add(new NamedItem((String) objectKey, (String) objectValue));
			}

			wrapperAdapter = new ReadableSpinnerAdapter(mContext, spinnerItems);

			mCustomSpinner.setAdapter(wrapperAdapter);
			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					NamedItem item = (NamedItem) view.getTag();

					if (item != null) {
						tag = item.getLabel();
						mPostKeyValue.put(keys[0], tag);
						mUserPostDataVector.put(keys[0], mPostKeyValue);
						mSaveKeyValue.put(keys[0], tag);
						mUserPostDataSaveVector.put(keys[0], mSaveKeyValue);
					}

					// Validating on each selection updates the error view without waiting for
					// submit.
					checkData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});

			// The prompt is the label without spaces, and position 0 becomes the initial choice.
			mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
			mCustomSpinner.setSelection(0);

		}

	}
}
