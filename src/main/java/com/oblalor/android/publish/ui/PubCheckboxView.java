/*
 * Shows a single-choice group of equal-width buttons built from a label-to-value map, with the
 * chosen button's value held in tag. The constructor calls initData with no map, so buttons appear
 * only on a later initData call with values. Clicking a button deselects its siblings, selects it
 * and stores its value; for the "age" key it also enables or disables the wheel item tagged
 * "age_len" on the activity's form. checkData requires a non-empty tag, and draft recovery
 * re-selects by label or value through a click.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 
 * 单选View （类似radio）
 * 
 * 
 */
public class PubCheckboxView extends PubBaseView implements IPubView {
	
	private LinearLayout radioGroup;

	public PubCheckboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater.inflate(LayoutIds.pub_checkbox_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		this.addView(convertView);

		// 初始化数据
		initData(null, null);
	}

	@Override
	public void initView() {
		mErrorView = convertView.findViewById(IdRes.error_tip);
		radioGroup = (LinearLayout) convertView.findViewById(IdRes.radio_group);
		((TextView) convertView.findViewById(IdRes.label_text)).setText(lable);
	}

	/**
	 * 初始化数据
	 * 
	 * @param valuesData
	 * @param activity
	 */
	@SuppressWarnings("rawtypes")
	public void initData(LinkedHashMap valuesData, PubBaseTemplateActivity activity) {
		this.mPerValues = valuesData;
		this.mActivity = activity;
		try {

			if (this.mPerValues != null && this.mPerValues.size() > 0) {
				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Button button = (Button) v;
						ViewGroup parent = (ViewGroup) button.getParent();
						int count = parent.getChildCount();
						for (int i = 0; i < count; i++) {
							parent.getChildAt(i).setSelected(false);
						}
						button.setSelected(true);
						tag = button.getTag().toString();

						// 特殊处理：年龄段
						if (TextUtils.equals(key, "age") && mActivity.formLayout != null) {

							PubWheelView v2 = (PubWheelView) mActivity.formLayout.findViewWithTag("age_len");

							if (v2 != null) {
								if (button.getText().equals("年龄段")) {
									v2.enableSelect();
								} else {
									v2.noEnableSelect();
								}
							}

						}
					}
				};

				// 加入选择项
				Set<String> set = this.mPerValues.keySet();
				// Keys are copied in the map's iteration order, so index i matches both the label
				// and its position in the group.
				CharSequence[] arrays = new CharSequence[set.size()];
				set.toArray(arrays);
				for (int i = 0; i < this.mPerValues.size(); i++) {
					Button button = (Button) inflater.inflate(LayoutIds.pub_checkbox_button, null);
					button.setText(arrays[i]);
					// The button's tag holds the map value for its label; that value, not the
					// label, is what gets posted.
					button.setTag(this.mPerValues.get(arrays[i].toString()).toString());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					button.setLayoutParams(params);
					// Example: three entries get left, middle and right backgrounds; a single
					// entry gets only the left one, as i == 0 is tested first.
					if (i == 0) {
						button.setBackgroundResource(DrawableIds.checkbox_left_bg);
					} else if (i < this.mPerValues.size() - 1) {
						button.setBackgroundResource(DrawableIds.checkbox_middle_bg);
					} else {
						button.setBackgroundResource(DrawableIds.checkbox_right_bg);
					}

					button.setOnClickListener(listener);
					radioGroup.addView(button);
					// Pre-selecting the first button gives tag a value, so checkData passes even
					// if the user never clicks.
					if (i == 0) {
						button.setSelected(true);
						tag = button.getTag().toString();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * //单选验证
	 * 
	 * @return
	 */
	@Override
	public boolean checkData() {

		// Valid whenever a button has been selected, either by default or by a click.
		if (!TextUtils.isEmpty(tag)) {
			mErrorView.setVisibility(View.GONE);
			canBePost = true;
		} else {
			canBePost = false;
			mErrorView.setVisibility(View.VISIBLE);
		}
		return canBePost;
	}

	/**
	 * 加载用户表单项提交的数据
	 * 
	 * @param totalHash
	 * @return
	 */
	@Override
	public HashMap loadUserPostData(HashMap totalHash) {
		// Posts only after checkData has succeeded.
		if (canBePost) {

			mPostKeyValue.put(key, tag);
			totalHash.put(key, mPostKeyValue);
		}
		return totalHash;
	}

	/**
	 * 保存草稿
	 */
	@Override
	public HashMap loadUserSavePostData(HashMap totalHash) {
		// Drafts store the tag even when it is null or failed validation.
		mSaveKeyValue.put(key, tag);
		totalHash.put(key, mSaveKeyValue);
		return totalHash;
	}

	/**
	 * 草稿还原
	 * 
	 * @param hm
	 */
	@Override
	public void ininRecoveryData(HashMap hm) {
		super.ininRecoveryDataByV(hm);
		if (!TextUtils.isEmpty(value)) {
			Button button = null;
			boolean finded = false;
			for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
				button = (Button) this.radioGroup.getChildAt(i);

				// A draft value may be either the button label or its value, so both are compared.
				if (button.getText().equals(value) || button.getTag().toString().equals(value)) {
					finded = true;
					break;
				}

			}
			if (finded) {
				// performClick runs the shared listener, so selection, tag and the "age" wheel
				// state are all updated the same way a user tap would update them; with no match
				// the current selection stays.
				button.performClick();
			}
		}
	}

}
