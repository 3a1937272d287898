/*
 * Text-input field for a publish form. It labels and configures an EditText from the inherited
 * key, label, hint and check string, validates the text, and writes it into post or save maps.
 * checkData sets canBePost, the flag that loadUserPostData and getInputValue read, so validation
 * must run before post data is collected; the focus listener runs it whenever the field loses
 * focus. ininRecoveryData restores saved text, except that the person and phone fields may be
 * filled from broker info instead.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pub1InputView extends PubBaseView implements IPubView {

    /**
     * Assigned in initView, and visible within the package so that the focus listener can recolor
     * it.
     */
    EditText inputEditText;

    public void setCategoryId(final int categoryId, final int subCategoryId) {
        mCategoryId = categoryId;
        mSubCategoryId = subCategoryId;
    }

    /**
     * The given layout is inflated before initView, which looks up the label, error and input
     * views inside it.
     */
    public Pub1InputView(final Context context, final AttributeSet attrs,
            final String key, final String careType, final String lableStr,
            final String hintStr, final String tipStr,
            final Boolean isRequired, final int res) {
        super(context, attrs, key, careType, lableStr, hintStr, tipStr,
                isRequired, res);
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(res, null);
        initView();
        this.addView(convertView);
    }

    /**
     * Relies on the inherited inflater and resLayout, and stretches the inflated row to the full
     * width of its parent.
     */
    public Pub1InputView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        convertView = inflater.inflate(resLayout, null);
        final LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(inputParams);
        initView();
        this.addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(IdRes.errorView);
        final TextView lableTv = (TextView) convertView.findViewById(IdRes.labelText);
        final TextView lableTvTip = (TextView) convertView
                .findViewById(IdRes.labelTip);
        if (lableTvTip != null) {
            // A label containing mDivision is split: the first part goes to the label and the
            // second part, if any, goes to the tip view. When there is no tip view, the whole
            // label is shown.
            if (lable.contains(mDivision)) {
                final String[] splitLable = lable.split(mDivision);
                if (splitLable.length > 0) {
                    lableTv.setText(splitLable[0]);
                    if (splitLable.length > 1) {
                        lableTvTip.setText(splitLable[1]);
                    }
                }
            } else {
                lableTv.setText(lable);
            }
        } else {
            lableTv.setText(lable);
        }
        inputEditText = (EditText) convertView.findViewById(IdRes.inputEditText);
        inputEditText.setHint(hint);
        inputEditText.setOnFocusChangeListener(new Pub1InputView$inputOnfocusChangeListener(
                this));
        inputEditText.setOnTouchListener(new InputTouchListener(this));

        // checkString: 最大长度、输入类型、校验正则
        int length = -100;
        int inputType = -1;
        // Parts are read in order and any exception is swallowed. For example, a check string
        // holding only "20" sets length to 20, then throws on the second part, so inputType stays
        // -1 and no regex is set.
        final String[] infoStr = checkString.split(mSplitStr);
        try {
            if (infoStr.length > 0) {
                length = Integer.valueOf(infoStr[0]);
                inputType = Integer.valueOf(infoStr[1]);
                mCurrentCheckString = infoStr[2];
            } else {
                length = -100;
                inputType = -1;
            }
        } catch (Exception e) {
        }
        if (length != -100) {
            final InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(length);
            inputEditText.setFilters(filters);
        }

        // A value of 1 equals InputType.TYPE_CLASS_TEXT, so in that case the EditText keeps the
        // input type it already has.
        if (inputType != -1 && inputType != 1) {
            inputEditText.setInputType(inputType);
        }
    }

    private void initPersonName() {
        // Broker info comes from the in-memory cache first and otherwise from a serialized object
        // in the app's broker_info directory; if neither gives one, nothing is filled.
        if (PubBaseTemplateActivity.autoSaveEnabled) {
            //这里增加判断是否是经纪人，如果是则采用经纪人表单中原有数据
            BrokerInfo brokerInfo = (BrokerInfo)AppDataCache.get("house_agent_authority", false);
            if (brokerInfo == null) {
                File file = new File(GJApplication.getInstance().getDir("broker_info",
                        Context.MODE_APPEND)
                        .getAbsolutePath() + File.separator + "broker_post_info");
                String bPath = file.getAbsolutePath();
                Object obj = DensityUtil2.readObject(bPath);
                if (obj != null && obj instanceof BrokerInfo) {
                    brokerInfo = (BrokerInfo) obj;
                }
            }
            if (brokerInfo != null) {
                // 系统自动填充 联系人和手机号
                if (TextUtils.equals(key, "person")) {
                    // The person name is filled and made unfocusable, while the phone number stays
                    // editable.
                    inputEditText.setFocusable(false);
                    inputEditText.setText(brokerInfo.realName);
                } else if (TextUtils.equals(key, "phone")) {
                    inputEditText.setText(brokerInfo.phone);
                }
            }
        }

    }

    /**
     * 设置输入框的焦点
     */
    public void setFocus() {
        // Only moves the cursor to the end of any existing text; it does not request focus.
        final String str = inputEditText.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            inputEditText.setSelection(str.length());
        }
    }

    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            final EditText inputView = inputEditText;
            final String inputStr = inputView.getText().toString();
            String afterCheckStr = "";
            // For "pin_che_tu_jing" the text is validated as typed. Every other key first removes
            // tabs, carriage returns, newlines and spaces.
            if (TextUtils.equals(key, "pin_che_tu_jing")) {
                afterCheckStr = inputStr;
            } else {
                if (!TextUtils.isEmpty(inputStr)) {
                    final Pattern pattern = Pattern.compile("\t|\r|\n| ");
                    final Matcher matcher = pattern.matcher(inputStr);
                    afterCheckStr = matcher.replaceAll("");
                    afterCheckStr.replace(" ", "");
                }
            }
            // tag keeps the raw, unstripped text, or null when it is empty, and this is what gets
            // posted.
            tag = TextUtils.isEmpty(inputStr) ? null : inputStr;
            inputView.setText(inputStr);
            // An optional field left empty is valid. A required field, or one with text, goes
            // through the numeric and regex checks.
            if (!isRequired && TextUtils.isEmpty(afterCheckStr)) {
                canBePost = true;
            } else {
                // Numeric text must be greater than zero before the regex applies, so "0" fails
                // and "12" goes on to checkInputString.
                if (PhoneValidator.isNumeric(afterCheckStr)) {
                    try {
                        if ((Float.parseFloat(afterCheckStr) - 0.0f) > 0) {
                            canBePost = checkInputString(afterCheckStr);
                        } else {
                            canBePost = false;
                        }
                    } catch (final Exception e) {
                        Logger.debug("ganji", e.getMessage());
                        canBePost = false;
                    }
                } else {
                    canBePost = checkInputString(afterCheckStr);
                }
                // For the "niandai" key with time comparison on, tag must parse as an int no
                // greater than year; text that does not parse gives -1 and fails.
                if (canBePost && isCompareTime) {
                    if (TextUtils.equals(key, "niandai")) {
                        final int inputVal = StringUtils.parseInt(tag,
                                -1);
                        if (inputVal == -1 || inputVal > year) {
                            canBePost = false;
                        } else {
                            canBePost = true;
                        }
                    }
                }
            }

        }

        // If inputEditText is null, the previous canBePost is shown and returned unchanged.
        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
            inputEditText.setTextColor(mContext.getResources().getColor(
                    ColorRes.inputText));
            inputEditText.setHintTextColor(mContext.getResources().getColor(
                    ColorRes.hintText));
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            inputEditText.setTextColor(mContext.getResources().getColor(
                    ColorRes.errorText));
            inputEditText.setHintTextColor(mContext.getResources().getColor(
                    ColorRes.errorText));
        }
        return canBePost;
    }

    /**
     * Empty text passes unless the field is required. Non-empty text passes unless a check regex
     * is set and does not match.
     */
    public boolean checkInputString(final CharSequence sequence) {
        boolean flag = true;
        if (!TextUtils.isEmpty(sequence)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                flag = PhoneValidator.matchesRegex(mCurrentCheckString,
                        sequence);
            }
        } else if (isRequired) {
            flag = false;
        }
        return flag;
    }

    @Override
    public HashMap loadUserPostData(final HashMap hashMap) {
        // Adds nothing unless the last validation passed, so checkData must run first. The shared
        // mPostKeyValue map is stored in hashMap under key.
        if (canBePost) {
            specialConvertValue(1);
            mPostKeyValue.put(key, tag);
            hashMap.put(key, mPostKeyValue);
        }
        return hashMap;
    }

    @Override
    public HashMap loadUserSavePostData(final HashMap map) {
        // Saves the current text whether or not it is valid, so a draft can keep partial input.
        mSaveKeyValue.put(key, inputEditText.getText().toString());
        map.put(key, mSaveKeyValue);
        return map;
    }

    @Override
    public void ininRecoveryData(final HashMap map) {
        if (PubBaseTemplateActivity.autoSaveEnabled) {
            if (TextUtils.equals(key, "person")
                    || TextUtils.equals(key, "phone")) {
                // With autosave on, a saved map of fewer than three entries is treated as having
                // no real draft. Person and phone are then filled from broker info and the saved
                // values are skipped.
                if (map.size() < 3) {
                    initPersonName();
                    return;
                }
            }
        }
        super.ininRecoveryData(map);
        if (!TextUtils.isEmpty(value)) {
            // Both forms of the suffix are 12 characters long, so either one is stripped from the
            // end of a description before it is shown.
            if (TextUtils.equals(key, "description")
                    && (value.endsWith("(该信息由用户发自手机)") ||
                            value.endsWith("（该信息由用户发自手机）"))){
                value = value.substring(0, value.length()-12);
            }
            inputEditText.setText(value);
        }
    }

    /**
     * 设置是否为必填项
     */
    public void setRequiredCheck(final boolean flag) {
        isRequired = flag;
    }

    /**
     * 返回输入的值
     */
    public String getInputValue() {
        String value = "";
        // Returns text only if canBePost was already true when called. Otherwise it runs
        // checkData, which updates the error display, and still returns an empty string.
        if (canBePost) {
            value = inputEditText.getText().toString();
        } else {
            checkData();
        }
        return value;
    }

    public void setHint(final String hint) {
        this.hint = hint;
        if (inputEditText != null) {
            inputEditText.setHint(hint);
        }
    }

    public void setRegularExpression(final String regularExpression) {
        mCurrentCheckString = regularExpression;
    }

    public void setTip(final String tip) {
        this.tip = tip;
    }
}
