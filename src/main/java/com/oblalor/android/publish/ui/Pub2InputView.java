/*
 * Builds a form row with two text inputs. Labels, hints, keys, tips and validation settings come
 * from attribute strings that the base class has already read, with one part per input separated
 * by mDivision. initView must run after the base constructor, because it splits lable, hint, key,
 * tip and checkString. When an input loses focus, checkData cleans and validates it and writes it
 * into the shared post maps. loadUserPostData copies those maps out only if the last check passed.
 * loadUserSavePostData and ininRecoveryData save and restore each input's text under the key
 * stored in that input's tag.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.PhoneValidator;

import java.util.HashMap;
import java.util.regex.Pattern;

public class Pub2InputView extends PubBaseView implements IPubView {
	private EditText inputEditText;
	private EditText inputEditText1;
	public Pub2InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout is inflated with a null root, so its root layout params are not applied; the
		// params set just below supply full width and content height instead.
		convertView = inflater.inflate(LayoutIds.pub_2_input_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		convertView.setLayoutParams(lp);
		// initView looks up children inside convertView, so it has to run before convertView is
		// attached and after the base constructor has filled lable, key, hint, tip and
		// checkString.
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {

		mErrorView = convertView.findViewById(IdRes.error_view);

		TextView lableTextView = (TextView) convertView.findViewById(IdRes.label_text);
		TextView lableTextView1 = (TextView) convertView.findViewById(IdRes.unit_text);

		TextView tipTextView = (TextView) convertView.findViewById(IdRes.second_label_text);
		TextView tipTextView1 = (TextView) convertView.findViewById(IdRes.second_unit_text);

		// With the delimiter present the label must split into at least four parts: for example
		// "A%%%B%%%C%%%D" gives the first label, the first unit, the second label and the second
		// unit, in that order.
		if (lable.contains(mDivision)) {
			String[] values = lable.split(mDivision);
			lableTextView.setText(values[0]);
			lableTextView1.setText(values[1]);
			tipTextView.setText(values[2]);
			tipTextView1.setText(values[3]);
		}

		inputEditText = (EditText) convertView.findViewById(IdRes.first_input);
		inputEditText1 = (EditText) convertView.findViewById(IdRes.second_input);

		inputEditText.setOnFocusChangeListener(new inputOnfocusChangeListener());
		inputEditText1.setOnFocusChangeListener(new inputOnfocusChangeListener());

		mCurrentCheckString = null;

		// All four strings must contain mDivision; otherwise neither input gets a hint, key, tip
		// or pattern tag.
		if (checkString.contains(mDivision) && hint.contains(mDivision) && key.contains(mDivision)
				&& tip.contains(mDivision)) {

			checkStrings = checkString.split(mDivision);
			hints = hint.split(mDivision);
			keys = key.split(mDivision);
			String[] tips = tip.split(mDivision);

			// -100 and -1 mean "not given". They are declared outside the loop, so if parsing
			// fails partway for the second input, values already parsed (including the first
			// input's) stay in effect.
			int maxLength = -100;
			int inputType = -1;

			for (int index = 0; index < checkStrings.length; index++) {
				// Each per-input check string has the form maxLength, input type and pattern
				// joined by mSplitStr. For example "6#@#@#2#@#@#P" gives a 6-character limit,
				// input type 2 and pattern P.
				String[] value = checkStrings[index].split(mSplitStr);
				try {
					maxLength = Integer.valueOf(value[0]).intValue();
					inputType = Integer.valueOf(value[1]).intValue();
					mCurrentCheckString = value[2];
				} catch (Exception exception) {

				}

				// Only indexes 0 and 1 are handled; any further check-string parts are ignored.
				switch (index) {
				case 0:
					if (maxLength != -100) {
						InputFilter[] s1 = new InputFilter[] { new InputFilter.LengthFilter(maxLength) };
						inputEditText.setFilters(s1);
					}
					// An input type of 1 is skipped, so the layout's own input type stays in
					// force.
					if (inputType != -1 && inputType != 1) {
						inputEditText.setInputType(inputType);
					}
					inputEditText.setHint(hints[0]);
					// Key, tip and pattern are stored as view tags so the focus listener,
					// checkData and checkInputString can work from the View alone.
					inputEditText.setTag(IdRes.tag_key, keys[0]);
					inputEditText.setTag(IdRes.tag_tip, tips[0]);
					inputEditText.setTag(IdRes.tag_check_string, mCurrentCheckString);
					break;
				case 1:
					if (maxLength != -100) {
						InputFilter[] s1 = new InputFilter[] { new InputFilter.LengthFilter(maxLength) };
						inputEditText1.setFilters(s1);
					}
					if (inputType != -1 && inputType != 1) {
						inputEditText1.setInputType(inputType);
					}
					inputEditText1.setHint(hints[1]);
					inputEditText1.setTag(IdRes.tag_key, keys[1]);
					inputEditText1.setTag(IdRes.tag_tip, tips[1]);
					inputEditText1.setTag(IdRes.tag_check_string, mCurrentCheckString);
					break;
				}

			}

		}
	}

	/**
	 * Validates one input and records its cleaned text under the input's key tag. It returns the
	 * shared canBePost flag and recolors both inputs to match it.
	 */
	public boolean checkData(View view) {
		view.getTag(IdRes.tag_tip);
		String key = (String) view.getTag(IdRes.tag_key);
		String saveValue = null;
		if (view != null) {
			EditText editText = (EditText) view;
			String text = editText.getText().toString();
			String value = "";
			if (!TextUtils.isEmpty(text)) {
				// Removes tabs, carriage returns, line feeds and spaces, so "12 34\n" becomes
				// "1234". The cleaned text is then written back into the field.
				value = Pattern.compile("\t|\r|\n| ").matcher(text).replaceAll("");
				value = value.replace(" ", "");
			}

			if (!TextUtils.isEmpty(value)) {
				saveValue = value;
			}

			editText.setText(value);
			// An empty optional input counts as valid and is stored with a null value.
			if (isRequired == false && TextUtils.isEmpty(value)) {
				Logger.debug("pubdev", "如果不是必填，且没填写是可以发帖的");
				canBePost = true;
			} else {
				canBePost = checkInputString(value, view);
				if (canBePost) {
					// 第一个输入框的数值不能大于第二个输入框的数值，且都不能为0
					CharSequence hint = mContext.getString(StringRes.range_key);
					// For the row whose key equals the range_key string, the first input's number
					// must not exceed this input's number, and neither may be 0. For example 3 and
					// 10 pass, while 12 and 10, or 0 and 5, fail. Text that is not an integer also
					// fails.
					if (TextUtils.equals(key, hint)) {
						int remarkRealNum = 0;
						try {
							remarkRealNum = Integer.valueOf(inputEditText.getText().toString()).intValue();
						} catch (NumberFormatException e) {
							remarkRealNum = 0;
							canBePost = false;
						}
						int remarkTotalnum = 0;
						try {
							remarkTotalnum = Integer.valueOf(saveValue).intValue();
						} catch (NumberFormatException e) {
							remarkTotalnum = 0;
							canBePost = false;
						}
						if (remarkRealNum > remarkTotalnum || remarkRealNum == 0 || remarkTotalnum == 0) {
							canBePost = false;
						}
					}
				}
			}
		}

		// Both inputs take the same color, so a failure in either one marks both as errors.
		if (canBePost) {
			inputEditText.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_normal));
			inputEditText1.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_normal));

			inputEditText.setTextColor(mContext.getResources().getColor(ColorRes.text_normal));
			inputEditText1.setTextColor(mContext.getResources().getColor(ColorRes.text_normal));
			mErrorView.setVisibility(View.GONE);	
			// mUserPostDataVector maps every key to the same mPostKeyValue map, which accumulates
			// all key/value pairs.
			mPostKeyValue.put(key, saveValue);
			mUserPostDataVector.put(key, mPostKeyValue);
		}else{
			mErrorView.setVisibility(View.VISIBLE);
			inputEditText.setTextColor(mContext.getResources().getColor(ColorRes.text_error));
			inputEditText1.setTextColor(mContext.getResources().getColor(ColorRes.text_error));
			inputEditText.setHintTextColor(mContext.getResources().getColor(ColorRes.text_error));
			inputEditText1.setHintTextColor(mContext.getResources().getColor(ColorRes.text_error));
		}

		return canBePost;

	}

	/**
	 * Returns true for an empty value only when the row is optional. A non-empty value is checked
	 * against the pattern in the view's tag through PhoneValidator.matches, and it passes when no
	 * pattern is set.
	 */
	public boolean checkInputString(CharSequence value, View view) {
		String number = null;
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			number = (String) editText.getTag(IdRes.tag_check_string);
		}

		boolean ok = true;
		if (!TextUtils.isEmpty(value)) {
			if (!TextUtils.isEmpty(number)) {
				ok = PhoneValidator.matches(number, value);
			}
		} else {
			if (!isRequired) {
				return true;
			} else {
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public HashMap loadUserPostData(HashMap userPostData) {

		// Only fields whose last check passed add their data here.
		if (canBePost) {

			userPostData.putAll(mUserPostDataVector);
		}
		return userPostData;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap userSavePostData) {

		// Both keys map to the same mSaveKeyValue, which holds both inputs' raw, uncleaned text.
		mSaveKeyValue.put(inputEditText.getTag(IdRes.tag_key).toString(), inputEditText
				.getText().toString());
		mSaveKeyValue.put(inputEditText1.getTag(IdRes.tag_key).toString(), inputEditText1
				.getText().toString());
		userSavePostData.put(inputEditText.getTag(IdRes.tag_key).toString(), mSaveKeyValue);
		userSavePostData.put(inputEditText1.getTag(IdRes.tag_key).toString(), mSaveKeyValue);
		return userSavePostData;

	}

	@Override
	public void ininRecoveryData(HashMap recoveryPostData) {
		// The base method reads this.key and writes this.value, so key is switched to each input's
		// tag before each call. Each input is restored from its own value, if it has one.
		key = (String) inputEditText.getTag(IdRes.tag_key);
		super.ininRecoveryData(recoveryPostData);
		if (!TextUtils.isEmpty(value)) {
			inputEditText.setText(value);
		}
		key = (String) inputEditText1.getTag(IdRes.tag_key);
		super.ininRecoveryData(recoveryPostData);
		if (!TextUtils.isEmpty(value)) {
			inputEditText1.setText(value);
		}
	}

	@Override
	public boolean checkData() {
		// The && stops at the first failure, so the second input is checked only if the first
		// passed; canBePost ends up holding the result of the last input checked.
		return checkData(inputEditText) && checkData(inputEditText1);
	}

	/**
	 * On blur it validates the input. On focus it copies the input's text into tag and its tip
	 * into tip, resets both text and hint colors to normal, and shows the tip popup.
	 */
	class inputOnfocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				/** 这里判断控件的输入是否符合要求 **/
				checkData(v);
			} else {
				tag = ((TextView) (v)).getText().toString();
				tip = ((TextView) (v)).getTag(IdRes.tag_tip).toString();
				((EditText) v).setTextColor(mContext.getResources().getColor(ColorRes.text_normal));
				((EditText) v).setHintTextColor(mContext.getResources().getColor(ColorRes.text_normal));
				showTipToast(v);
			}
		}

	}
}
