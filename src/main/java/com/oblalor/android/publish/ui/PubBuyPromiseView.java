/*
 * Shows a "buy promise" form item: three checkable rows plus a text field that is editable only
 * while the "returned" row is checked. Row clicks flip each row's check icon and record 1 or 0 per
 * row tag in keyVals. checkData cleans the field, stores it in tag and sets canBePost;
 * loadUserPostData then emits "text-or-0,vaccine,insecticided" as one comma-joined string. Drafts
 * are saved in the same three-part format and parsed back by ininRecoveryData, which sets the
 * icons, the field and keyVals together.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.lib.util.StringUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 买自定义项View
 *
 */
public class PubBuyPromiseView extends PubBaseView implements IPubView {
    EditText inputEditText;
    private LinearLayout mReturnedLV;
    private LinearLayout mVaccineCompletedLV; //出售时已经接种全部疫苗
    private LinearLayout mInsecticidedLV; //已驱虫

    private static final String RETURNED = "returned";
    private static final String VACCINE = "vaccineCompleted"; //出售时已经接种全部疫苗
    private static final String INSECTICE = "insecticided"; //已驱虫

    /**
     * Maps a row tag to 1 (checked) or 0 (unchecked); a missing key means the row was never
     * clicked or restored, and every reader treats that as 0.
     */
    HashMap keyVals = new HashMap();

    /**
     * Filled only by loadUserPostData; drafts build their own value from the current state.
     */
    String mPromiseValue = "";

    public PubBuyPromiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        convertView = inflater.inflate(
                LayoutIds.pub_buy_promise_view, null);
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(IdRes.error_tip);
        mReturnedLV = (LinearLayout) convertView.findViewById(IdRes.returned_item);
        mVaccineCompletedLV = (LinearLayout) convertView.findViewById(IdRes.vaccine_completed_item);
        mInsecticidedLV = (LinearLayout) convertView.findViewById(IdRes.insecticided_item);

        // 初始化点击监听器
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection state lives on the check_icon inside the clicked row, not on the row
                // itself.
                ImageView imageView = (ImageView)v.findViewById(IdRes.check_icon);

                String tmpTag = (String) v.getTag();
                if(TextUtils.equals(tmpTag,RETURNED)){
                    // The icon is still in its pre-click state here, so "selected" means the row
                    // is being unchecked and the field is locked.
                    if(imageView.isSelected()){
                        inputEditText.setEnabled(false);
                    }else{
                        inputEditText.setEnabled(true);
                        inputEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard so the user can type into the field just
                        // focused.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Stores the state after the click before the icon flips on the next line: a
                // selected icon records 0 and an unselected one records 1.
                keyVals.put(tmpTag, imageView.isSelected() ? 0 : 1);
                imageView.setSelected(!imageView.isSelected());
            }
        };

        // 为复选框项添加点击监听器
        mVaccineCompletedLV.setOnClickListener(listener);
        mReturnedLV.setOnClickListener(listener);
        mInsecticidedLV.setOnClickListener(listener);

        // 初始化标题
        ((TextView) convertView.findViewById(IdRes.label_text)).setText(lable);

        // 初始化输入框
        inputEditText= (EditText) convertView.findViewById(IdRes.input_edit);
        inputEditText.setHint(hint);
        inputEditText.setOnFocusChangeListener(new PubBuyPromiseView$inputOnfocusChangeListener(this));

        // 初始化输入验证内容
        String[] arr = checkString.split(mSplitStr);
        // -100 and -1 are "not configured" markers; if checkString has too few parts, parsing
        // stops at the first failure and later settings keep their markers or previous values.
        int maxLength = -100; // 最大长度
        int inputTypeSet = -1; // 输入类型

        try {
            // Example: parts ["11","2",pattern] give a length limit of 11, input type 2 (number
            // class) and pattern as the validation rule.
            maxLength = Integer.valueOf(arr[0]);
            inputTypeSet = Integer.valueOf(arr[1]);
            mCurrentCheckString = arr[2];
        } catch (Exception e) {
        }

        // 最大长度设置
        if (maxLength != -100) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            inputEditText.setFilters(filters);
        }

        // 输入类型设置
        if (inputTypeSet != -1 && inputTypeSet != InputType.TYPE_CLASS_TEXT) {
            inputEditText.setInputType(inputTypeSet);
        }
    }

    /**
     * 数据验证
     *
     * @return
     */
    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            String input = inputEditText.getText().toString();

            String _tmp = "";
            if (!TextUtils.isEmpty(input)) {
                Pattern p = Pattern.compile("\t|\r|\n| ");
                Matcher m = p.matcher(input);
                _tmp = m.replaceAll("");
                _tmp.replace(" ", "");
            }

            // An all-whitespace or empty entry leaves tag null rather than empty.
            tag = TextUtils.isEmpty(_tmp) ? null : _tmp;

            // Writes the whitespace-stripped text back so the field shows exactly what is
            // validated and posted.
            inputEditText.setText(_tmp);

            canBePost = checkInputString(_tmp);
        }
        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }

        return canBePost;
    }

    /**
     * 字符输入验证
     *
     * @param tmp
     * @return
     */
    public boolean checkInputString(CharSequence tmp) {
        // Non-empty text passes when there is no pattern or it matches the pattern; empty text
        // follows the rule below.
        boolean result = true;

        if (!TextUtils.isEmpty(tmp)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                result = PhoneValidator.matches(mCurrentCheckString, tmp);
            }
        } else {
            //输入为空时，仅在非必填且未选中该项时通过
            result = !isRequired && (!keyVals.containsKey(RETURNED)
                    || (keyVals.containsKey(RETURNED) && (Integer) keyVals.get(RETURNED) == 0));
        }

        return result;
    }

    /**
     * 加载用户表单项提交的数据
     *
     * @param totalHash
     * @return
     */
    @Override
    public HashMap loadUserPostData(HashMap totalHash) {
        // Posts nothing until checkData has passed; with "returned" checked, that check rules out
        // empty text, so tag holds the entered text.
        if (canBePost) {
            this.mPromiseValue = "";

            // Example: returned 1 with tag "7", vaccine 1, insecticided never clicked builds
            // "7,1,0".
            if(this.keyVals.containsKey(RETURNED)){
                if((Integer)this.keyVals.get(RETURNED)==1){
                    this.mPromiseValue += this.tag;
                }else{
                    this.mPromiseValue += "0";
                }
            }else{
                this.mPromiseValue += "0";
            }

            if(this.keyVals.containsKey(VACCINE)){
                if((Integer)this.keyVals.get(VACCINE)==1){
                    this.mPromiseValue += ",1";
                }else{
                    this.mPromiseValue += ",0";
                }
            }else{
                this.mPromiseValue += ",0";
            }

            if(this.keyVals.containsKey(INSECTICE)){
                if((Integer)this.keyVals.get(INSECTICE)==1){
                    this.mPromiseValue += ",1";
                }else{
                    this.mPromiseValue += ",0";
                }
            }else{
                this.mPromiseValue += ",0";
            }

            this.mPostKeyValue.put(key, this.mPromiseValue);
            totalHash.put(key, this.mPostKeyValue);
        }
        return totalHash;
    }

    /**
     * 保存草稿
     */
    @Override
    public HashMap loadUserSavePostData(HashMap totalHash) {
        this.mSaveKeyValue.put(key, buildSaveValue());
        totalHash.put(key, this.mSaveKeyValue);
        return totalHash;
    }

    /**
     * Uses Integer.valueOf(1).equals so a missing key counts as unchecked without an unboxing
     * error; unlike posting, it reads the live field and needs no prior checkData.
     */
    private String buildSaveValue() {
        String input = inputEditText.getText().toString().replaceAll("\t|\r|\n| ", "");
        // The text becomes the first part only when "returned" is checked and the text is
        // non-empty; otherwise the part is "0".
        String first = Integer.valueOf(1).equals(keyVals.get(RETURNED)) && !TextUtils.isEmpty(input) ? input : "0";
        return first + "," + (Integer.valueOf(1).equals(keyVals.get(VACCINE)) ? "1" : "0")
                + "," + (Integer.valueOf(1).equals(keyVals.get(INSECTICE)) ? "1" : "0");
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
            String[] subStr = this.value.split(",");
            // Values that do not split into exactly three parts leave every row unchanged.
            if(subStr != null && subStr.length == 3){
                // A non-zero first part both restores the text and checks "returned", since the
                // field only matters while that row is checked.
                if(StringUtils.parseInt(subStr[0],0) != 0){
                    this.inputEditText.setText(subStr[0]);
                    this.keyVals.put(RETURNED,1);
                    this.mReturnedLV.findViewById(IdRes.check_icon).setSelected(true);
                    this.inputEditText.setEnabled(true);
                }
                // Only checked states are applied to the icons here; a 0 leaves an icon as it is.
                if(StringUtils.parseInt(subStr[1],0) == 1){
                    this.mVaccineCompletedLV.findViewById(IdRes.check_icon).setSelected(true);
                }
                if(StringUtils.parseInt(subStr[2],0) == 1){
                    this.mInsecticidedLV.findViewById(IdRes.check_icon).setSelected(true);
                }

                // Keeps keyVals in step with the restored parts so posting and saving read the
                // same state the icons show.
                keyVals.put(VACCINE, StringUtils.parseInt(subStr[1],0));
                keyVals.put(INSECTICE, StringUtils.parseInt(subStr[2],0));
            }
        }
    }
}
