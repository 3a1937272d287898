/*
 * Combines a text input and a spinner into one form field, where key, checkString and tip each
 * hold several parts split by mDivision: keys[0] names the typed value and keys[1] the spinner
 * choice. initView prepares the input with the first check rule. initOwnData fills the spinner,
 * and in one category a choice there swaps the rule. checkData validates the text when focus
 * leaves it. Results go into mPostKeyValue and mSaveKeyValue and are handed out by
 * loadUserPostData and loadUserSavePostData, while ininRecoveryData restores both parts from saved
 * data.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.ColorRes;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pub1InputView1Spinner extends PubBaseView implements IPubView {
    private CustomSpinner mCustomSpinner;

    EditText inputEditText;

    public Pub1InputView1Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        convertView = inflater.inflate(LayoutIds.ec, null);

        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(IdRes.gC);
        TextView labelTextView = (TextView) convertView
                .findViewById(IdRes.at);
        labelTextView.setText(lable);

        // 一些数据的初始化
        keys = key.split(mDivision);
        checkStrings = checkString.split(mDivision);
        tips = tip.split(mDivision);

        // Only the first rule and tip apply at first; the full arrays are kept so the spinner
        // listener can switch to another entry later.
        if (checkStrings != null && checkStrings.length > 0) {
            checkString = checkStrings[0];
        }

        if (tips != null && tips.length > 0) {
            tip = tips[0];
        }

        mCustomSpinner = (CustomSpinner) convertView.findViewById(IdRes.mm);
        inputEditText = (EditText) convertView
                .findViewById(IdRes.vz);
        inputEditText.setHint(hint);
        inputEditText
                .setOnFocusChangeListener(new InputOnFocusChangeListener());

        initInputType(checkString);
    }

    /**
     * Reads a rule made of a length, an input type and a pattern, split by mSplitStr. Parsing
     * stops at the first part that is missing or not an integer, so later parts keep their
     * fallback: -100 skips the length filter, -1 keeps the input type, and mCurrentCheckString
     * keeps the pattern that was active before.
     */
    final void initInputType(String checkString) {
        String[] checkArray = checkString.split(mSplitStr);

        int length = -100;
        int inputType = -1;

        try {
            length = Integer.valueOf(checkArray[0]);
            inputType = Integer.valueOf(checkArray[1]);
            mCurrentCheckString = checkArray[2];
        } catch (Exception e) {
            // 某些字段没有设定checkString 或者设定的不是规定范围内的数字，忽略之
        }

        // 长度判定
        if (length != -100) {
            // setFilters replaces the earlier filters, so switching rules does not stack length
            // limits.
            InputFilter[] filters = { new InputFilter.LengthFilter(length) };
            inputEditText.setFilters(filters);
        }
        // 输入类型判定
        if (inputType != -1 && inputType != 1) {
            // -1 (also when no type was parsed) and 1 leave the input type unchanged. Every other
            // value is applied.
            inputEditText.setInputType(inputType);
        }

    }

    /**
     * Builds one NamedItem per entry of the map stored under keys[1], in that map's iteration
     * order, and records each selection; nothing is built when filterCharVector is null.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void initOwnData(HashMap filterCharVector, PubBaseTemplateActivity activity) {
        mActivity = activity;

        if (filterCharVector != null) {
            keys = key.split(mDivision);
            LinkedHashMap filterCharSelectV = null;

            if (keys != null && keys.length > 0) {
                filterCharSelectV = ((LinkedHashMap) filterCharVector.get(keys[1]));
            }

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
                    // The item comes from the row view's tag; a null view or tag leaves the
                    // previous choice recorded.
                    try {
                        NamedItem item = null;
                        if (view != null) {
                            item = (NamedItem) view.getTag();
                        }

                        if (item != null) {
                            tag = item.getLabel();
                            // Only category 1 with sub-category 1 swaps the rule and tip: option
                            // "1" uses entry 1, "2" uses entry 2 and "3" returns to entry 0. If an
                            // entry is missing, the exception is caught below and the choice is
                            // not recorded.
                            if (mCategoryId == 1 && mSubCategoryId == 1) {
                                if (TextUtils.equals(tag, "1")) {
                                    initInputType(checkStrings[1]);
                                    tip = tips[1];
                                } else if (TextUtils.equals(tag, "2")) {
                                    initInputType(checkStrings[2]);
                                    tip = tips[2];
                                } else if (TextUtils.equals(tag, "3")) {
                                    initInputType(checkStrings[0]);
                                    tip = tips[0];
                                }
                            }

                            // The same mPostKeyValue and mSaveKeyValue objects also hold the typed
                            // value under keys[0].
                            mPostKeyValue.put(keys[1], tag);
                            mUserPostDataVector.put(keys[1], mPostKeyValue);
                            mSaveKeyValue.put(keys[1], tag);
                            mUserPostDataSaveVector.put(keys[1], mSaveKeyValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // The prompt is the label with all spaces removed; position 0 becomes the initial
            // choice.
            mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
            mCustomSpinner.setSelection(0);
        }
    }

    /**
     * Cleans the text, writes it back to the field, and records it under keys[0] only when valid;
     * mErrorView and the text colours show the outcome.
     */
    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // Removes every tab, carriage return, line feed and space, so " 12 3\n" becomes
                // "123".
                Pattern p = Pattern.compile("\t|\r|\n| ");
                Matcher m = p.matcher(content);
                content = m.replaceAll("");
                content.replace(" ", "");
            } else {
                content = "";
            }

            tag = content;

            if (TextUtils.isEmpty(content)) {
                tag = null;
            }
            inputEditText.setText(content);

            // An optional empty field passes at once. A numeric value fails when it is not above
            // zero, or when it is 1 or more but starts with 0: "0" and "007" fail, "7" goes on. A
            // value starting with "." and the exact text "0." also fail. Anything else goes to the
            // pattern check.
            if (!isRequired && TextUtils.isEmpty(content)) {
                canBePost = true;
            } else if (PhoneValidator.isNumber(content) // 都是数字的话
                    // 必须大于0
                    && (!(Float.parseFloat(content) - 0 > 0)
                    // 大于等于1时不能以0开头
                    || (Float.parseFloat(content) - 1 >= 0 && content
                            .startsWith("0")))) {
                canBePost = false;
            } else if (!TextUtils.isEmpty(content)
                    && (content.startsWith(".") || TextUtils.equals(content,
                            "0."))) {
                canBePost = false;
            } else {
                canBePost = checkInputString(content);
            }
        }

        if (canBePost) {
            inputEditText.setTextColor(mContext.getResources().getColor(
                    ColorRes.F));
            inputEditText.setHintTextColor(mContext.getResources().getColor(
                    ColorRes.u));
            mErrorView.setVisibility(View.GONE);

            mPostKeyValue.put(keys[0], tag);
            mUserPostDataVector.put(keys[0], mPostKeyValue);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            inputEditText.setTextColor(mContext.getResources().getColor(
                    ColorRes.s));
            inputEditText.setHintTextColor(mContext.getResources().getColor(
                    ColorRes.s));
        }

        return canBePost;
    }

    /**
     * Empty text passes only for an optional field; otherwise the text must match
     * mCurrentCheckString, and any text passes when there is no pattern.
     */
    public boolean checkInputString(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return (!isRequired);
        } else {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                return PhoneValidator.checkPattern(mCurrentCheckString,
                        content);
            } else {
                return true;
            }
        }
    }

    @Override
    public HashMap loadUserPostData(HashMap hashMap) {
        // Only valid fields are copied into the post data.
        if (canBePost) {
            hashMap.putAll(mUserPostDataVector);
        }

        return hashMap;
    }

    /**
     * Unlike loadUserPostData, this saves the current text under keys[0] whether or not it is
     * valid.
     */
    @Override
    public HashMap loadUserSavePostData(HashMap hashMap) {
        mSaveKeyValue.put(keys[0], inputEditText.getText().toString());
        mUserPostDataSaveVector.put(keys[0], mSaveKeyValue);
        hashMap.putAll(mUserPostDataSaveVector);

        return hashMap;
    }

    /**
     * Both halves read this.value as set by the super call just before them, so the spinner must
     * be matched before the second call refills it from keys[0].
     */
    @Override
    public void ininRecoveryData(HashMap userData) {
        super.ininRecoveryDataByV(userData, keys[1]);

        // 有了value值后， 寻找正确的spinner
        // 设定分类
        if (wrapperAdapter != null) {
            // 获得adapter中的数量
            int num = wrapperAdapter.getCount();
            View view = null;
            for (int i = 0; i < num; i++) {
                // Each row view is built from the adapter, with the previous view passed back for
                // reuse, and its NamedItem label is compared with the restored value; the first
                // match is selected.
                view = wrapperAdapter.getView(i, view, null);
                if (view instanceof TextView) {
                    // 获得identifierTag
                    NamedItem namedItem = (NamedItem) view.getTag();
                    // 找到相同的value值
                    if (namedItem != null
                            && TextUtils.equals(this.value, namedItem.getLabel())) {
                        mCustomSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }

        // 恢复数据
        super.ininRecoveryData(userData, keys[0]);
        // 设定数字
        if (!TextUtils.isEmpty(this.value)) {
            inputEditText.setText(this.value);
        }
    }

    // 设置分类ID和二级分类ID
    public void setCategoryId(int categoryId, int secondCategoryId) {
        // Only the pair 1 and 1 makes the spinner listener switch check rules.
        mCategoryId = categoryId;
        mSubCategoryId = secondCategoryId;
    }

    /**
     * On focus, restores the normal colours and shows the current tip, which the spinner may have
     * switched.
     */
    class InputOnFocusChangeListener implements android.view.View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                checkData();
            } else {

                inputEditText.setTextColor(mContext.getResources().getColor(
                        ColorRes.F));
                inputEditText.setHintTextColor(mContext.getResources().getColor(
                        ColorRes.u));
                showTipToast(v);
            }
        }

    }
}
