/*
 * Provides one labelled text field whose length limit, input type and validation pattern come from
 * a configuration string, plus a quick-pick label that opens PickXiaoquActivity once a district
 * and street are known. The ids arrive either from onPickAreaData or from restored post data in
 * ininRecoveryData. The label's click listener then passes the ids with the current city to the
 * picker and writes the picked name back into the field. checkData cleans the text and sets
 * canBePost and tag, which loadUserPostData then reads, so validation has to run before post data
 * is collected.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.publish.control.OnActivityResultListener;
import com.oblalor.android.publish.control.PickXiaoquActivity;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PubQuickXiaoquView extends PubBaseView implements IPubView, PubOnclickView.OnAreaPickListener {

    EditText inputEditText;  // inputEdittext
    
    private TextView mLableText1; // lable1-快速选择按钮

    /**
     * -1 means no district has been picked, which keeps the quick-pick click from opening the
     * picker.
     */
    int mDistrictId = -1; // 区域id
    
    int mStreetId = -1;   // 商圈id

    public PubQuickXiaoquView(Context context, AttributeSet attrs) {
        super(context, attrs);
        convertView = inflater.inflate(LayoutIds.pub_quick_xiaoqu_view, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        this.addView(convertView);
    }

    public void setOwnActivity(PubBaseTemplateActivity activity) {
        mActivity = activity;
    }

    /**
     * 初始化视图组件--初始化标题、获取组件引用以及输入长度过滤器、对编辑框焦点变化设置监听
     */
    @Override
    public void initView() {
        mErrorView = convertView.findViewById(IdRes.error_tip);
        TextView textviewlable = (TextView) convertView.findViewById(IdRes.label_text);
        textviewlable.setText(lable);
        inputEditText = (EditText) convertView.findViewById(IdRes.input_text);
        inputEditText.setHint(hint);

        inputEditText.setOnFocusChangeListener(new inputOnfocusChangeListener());

        // 设置输入长度过滤器
        int checkLenght = -100;
        int checkInputType = 0;
        // checkString is split on mSplitStr into length, input type and check pattern; for example
        // the parts 20, 2 and a pattern give a 20-character limit, the numeric input type 2 and
        // that pattern. With fewer than three parts, or a non-numeric one, the read throws and the
        // catch keeps whatever was read before it, so a lone length still applies.
        String[] checkString_temp = checkString.split(mSplitStr);
        try {
            if (checkString_temp.length > 0) {
                checkLenght = Integer.valueOf(checkString_temp[0]);
                checkInputType  = Integer.valueOf(checkString_temp[1]);
                mCurrentCheckString = checkString_temp[2];
            }

        } catch (Exception e) {

        }
        // -100 marks a missing or unreadable length, in which case no filter is set.
        if (checkLenght != -100) {
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(checkLenght);
            inputEditText.setFilters(inputFilters);
        }
        // The input type is changed unless it is -1, the default 0 or TYPE_CLASS_TEXT (1).
        if (checkInputType != -1 && checkInputType != 0 && checkInputType != InputType.TYPE_CLASS_TEXT) {
            inputEditText.setInputType(checkInputType);
        }
        
        mLableText1 = (TextView) convertView.findViewById(IdRes.quick_pick_text);
    }

    private class inputOnfocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View inputView, boolean hasFocus) {
            // Losing focus runs the full check, which also rewrites the text; gaining focus
            // restores the normal colors before showing the tip.
            if (!hasFocus) {
                checkData();
            } else {
                inputEditText.setTextColor(mContext.getResources().getColor(ColorRes.normal_text));
                inputEditText.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_text));
                showTipToast(inputView);
            }
        }

    }

    /**
     * 校验输入数据的正确性是否符合填写要求 根据标记设置其错误提示信息的显示与否
     */
    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            String inputString = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(inputString)) {
                // 清除所有的换行符、空格
                Pattern p = Pattern.compile("\t|\r|\n| ");
                // For example "Sun Court\n" becomes "SunCourt", and the cleaned text is then
                // written back into the field.
                Matcher m = p.matcher(inputString);
                inputString = m.replaceAll("");
                inputString.replace(" ", "");

            }
            // tag holds the cleaned text, or null when it is empty, and is the value
            // loadUserPostData posts.
            tag = TextUtils.isEmpty(inputString) ? null : inputString;
            inputEditText.setText(inputString);

            // An empty optional field passes without running the pattern check.
            if (!isRequired && TextUtils.isEmpty(inputString)) {
                canBePost = true;
            } else {
                canBePost = checkInputString(inputString);
            }
        }

        if (canBePost) {
            inputEditText.setTextColor(mContext.getResources().getColor(ColorRes.normal_text));
            inputEditText.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_text));
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            inputEditText.setTextColor(mContext.getResources().getColor(ColorRes.error_text));
            inputEditText.setHintTextColor(mContext.getResources().getColor(ColorRes.error_text));
        }
        return canBePost;
    }

    /**
     * 正则表达式判断
     */
    public boolean checkInputString(CharSequence inputString) {
        // Empty and required fails; empty and optional passes; non-empty text passes unless a
        // check pattern is set and PhoneValidator rejects it.
        boolean canBePost = true;
        if (!TextUtils.isEmpty(inputString)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {              
                canBePost = PhoneValidator.validate(mCurrentCheckString, inputString);
            }

        } else if (isRequired) {
            return false;
        }

        return canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap resultHashMap) {
        // 将该控件的ID和结果map一起保存至数据池
        if (canBePost && (isRequired || tag != null)) {
            // canBePost and tag come from the last checkData, so that check must run first; the
            // entry stored under key is the shared mPostKeyValue map, which now maps key to tag.
            mPostKeyValue.put(key, tag);
            resultHashMap.put(key, mPostKeyValue);
        }
        return resultHashMap;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap resultHashMap) {
        // Saves the raw field text whether or not it passed validation, unlike the post data.
        mSaveKeyValue.put(key, inputEditText.getText().toString());
        resultHashMap.put(key, mSaveKeyValue);
        return resultHashMap;
    }
    
    @Override
    public void ininRecoveryData(HashMap lastPostData) {
        super.ininRecoveryData(lastPostData);
        
        String districtId = (String) lastPostData.get("district_id");
        String streetId = (String) lastPostData.get("street_id");
        
        // The restore needs value, district_id and street_id all non-empty; otherwise the field
        // and the quick-pick label are left as they were.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(districtId) && !TextUtils.isEmpty(streetId)) {
            // Both ids must be numeric strings, since parseInt throws on anything else.
            mDistrictId = Integer.parseInt(districtId);
            mStreetId = Integer.parseInt(streetId);
            inputEditText.setText(value);
            
            // Enables the label and attaches the picker listener without clearing the restored
            // text, unlike quickButtonShow.
            mLableText1.setEnabled(true);
            mLableText1.setOnClickListener(new OnPickXiaoQuListener());
            mLableText1.setBackgroundResource(DrawableIds.quick_pick_bg);
            mLableText1.setTextColor(mActivity.getResources().getColor(ColorRes.normal_text));
            mLableText1.setPadding(DensityUtil2.dipToPx(7), 0, DensityUtil2.dipToPx(17), 0);
            
            return;
        }
    }

    /**
     * Called with a newly picked district and street; stores them for the picker intent and clears
     * the field through quickButtonShow, so any name already in it has to be picked again.
     */
    @Override
    public void onPickAreaData(int districtId, int streetId) {
        mDistrictId = districtId;
        mStreetId = streetId;
        mLableText1.setOnClickListener(new OnPickXiaoQuListener());
        
        quickButtonShow();
    }

    private void quickButtonShow() {
        inputEditText.setText("");
        mLableText1.setEnabled(true);
        mLableText1.setBackgroundResource(DrawableIds.quick_pick_bg);
        mLableText1.setTextColor(mActivity.getResources().getColor(ColorRes.normal_text));
        mLableText1.setHint("快速选择");
        mLableText1.setPadding(DensityUtil2.dipToPx(7), 0, DensityUtil2.dipToPx(17), 0);
    }

    private class OnPickXiaoQuListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing until a district id has been set.
            if (mDistrictId != -1) {
                Intent intent = new Intent(mActivity, PickXiaoquActivity.class);
                City city = AppDataCache.getCurrentCity(GJApplication.getInstance());
                // The city index puts regionCode in the hundreds; for example scriptIndex 5 and
                // regionCode 2 give 205.
                intent.putExtra("extra_city_script_index", city.scriptIndex + city.regionCode * 100);
                intent.putExtra("extra_district_script_index", mDistrictId);
                intent.putExtra("extra_street_script_index", mStreetId);
                // 102 is the request code the callback checks before reading the result.
                mActivity.startActivityForResultWithCallback(intent, 102, new OnActivityResultListener() {

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        PubBaseTemplateActivity activity = mActivity;
                        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                            String id = data.getStringExtra("extra_picked_xiaoqu_id");
                            inputEditText.setText(data.getStringExtra("extra_picked_xiaoqu"));
                            // Runs the check again so that tag, canBePost and the error tip
                            // reflect the picked name.
                            checkData();
                        }
                    }
                });
            }
        }

    }
}
