/*
 * Form field whose value is chosen through a WheelDialog and interpreted according to key:
 * birthdate, room layout (shi_ting_wei), carpool start time (ping_che_hour_mins), licence year and
 * month (license_year_math) or age range (age_len). onPickData turns the wheel's dash-joined
 * result into display text and one or more attributes written through loadUserComboData, then runs
 * checkData again. ininRecoveryData rebuilds the same text and attributes from saved data.
 * canBePost, set by checkData, gates loadUserPostData, while loadUserSavePostData copies
 * mUserPostDataVector regardless.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PubWheelView extends PubBaseView implements IPubView, WheelDialog.OnMyOnPickListener {
    /**
     * Attribute names under which the split parts of combined values are stored by
     * loadUserComboData and later read back by ininRecoveryData.
     */
    public static final String ATTR_NAME_AGE_MAX = "age_max";

    public static final String ATTR_NAME_AGE_MIN = "age_min";

    public static final String ATTR_NAME_HUXING_TING = "huxing_ting";

    public static final String ATTR_NAME_HUXING_SHI = "huxing_shi";

    public static final String ATTR_NAME_HUXING_WEI = "huxing_wei";

    public static final String ATTR_NAME_LICENSE_MATH = "license_math";

    public static final String ATTR_NAME_LICENSE_YEAR = "license_year";

    // 拼车出发开始时间小时
    public static final String ATTR_NAME_PINCHE_START_HOUR = "pin_che_start_hour";

    // 拼车出发开始时间分钟
    public static final String ATTR_NAME_PINCHE_START_MINUTE = "pin_che_start_minute";

    public LinkedHashMap mPerValues;

    private TextView onclickTextView;

    public void initData(LinkedHashMap map) {
        mPerValues = map;
    }

    public PubWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        convertView = inflater.inflate(LayoutIds.pub_select_view, null);
        convertView.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(IdRes.error_tip);
        ((TextView) convertView.findViewById(IdRes.label_text))
                .setText(lable);
        onclickTextView = (TextView) convertView
                .findViewById(IdRes.select_text);
        // The carpool time starts preset to 08:00, with hour "08" and minute "00" already stored,
        // so the field is filled without a pick.
        if (TextUtils.equals(key, "ping_che_hour_mins")) {
            onclickTextView.setText("08:00");
            loadUserComboData(ATTR_NAME_PINCHE_START_HOUR,
                    ATTR_NAME_PINCHE_START_MINUTE, "", "08", "00", "");
        } else {
            onclickTextView.setHint(hint);
            // The age range starts disabled, with its stored min and max cleared, until
            // enableSelect is called.
            if (TextUtils.equals(key, "age_len")) {
                noEnableSelect();
            }
        }

        onclickTextView.setOnClickListener(new PubWheelView$ViewOnClickListener(this));
    }

    /**
     * Does nothing until setOwnActivity has supplied mActivity. The dialog receives key, label and
     * the three data strings, and reports back to onPickData on this view.
     */
    final void showDataTimer() {
        if (mActivity != null) {
            WheelDialog wheelDialog = new WheelDialog(mActivity);
            wheelDialog.setData(key, lable, firstdata, seconddata, thirddata);
            wheelDialog.setOnPickListener(this);
            wheelDialog.show();
        }
    }

    /**
     * A blank display fails, except for age_len. When that field is disabled it always passes;
     * when enabled, its non-blank text must also pass judgeIfCorrect. Both the error tip and the
     * hint colour follow the outcome.
     */
    public boolean checkData() {
        canBePost = true;
        if (TextUtils.isEmpty(onclickTextView.getText())) {
            canBePost = false;
        }
        if (TextUtils.equals(key, "age_len")) {
            if (onclickTextView.isEnabled()) {
                if (canBePost)
                    canBePost = judgeIfCorrect(onclickTextView.getText().toString());
            } else {
                canBePost = true;
            }
        }
        if (canBePost) {
            onclickTextView.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_normal));
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            onclickTextView.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_error));
        }
        return canBePost;
    }

    /**
     * Empty data leaves the field unchanged but still triggers checkData, so a still-blank field
     * shows its error.
     */
    @Override
    public void onPickData(String key_, String data) {
        if (!TextUtils.isEmpty(data)) {
            // Birthdate is the only case stored directly under its own key rather than through
            // loadUserComboData.
            if (TextUtils.equals(key_, "birthdate")) {
                mPostKeyValue.put(key_, data);
                mUserPostDataVector.put(key_, mPostKeyValue);
                onclickTextView.setText(data);
            } else if (TextUtils.equals(key_, "shi_ting_wei")) {
                // For example, "3-2-1" stores 3, 2 and 1 as shi, ting and wei and shows "3室2厅1卫".
                // Input without exactly three parts is ignored.
                String[] str = data.split("-");
                if (str.length == 3) {
                    loadUserComboData(ATTR_NAME_HUXING_SHI, ATTR_NAME_HUXING_TING,
                            ATTR_NAME_HUXING_WEI, str[0], str[1], str[2]);
                    String datastring = str[0] + "室" + str[1] + "厅" + str[2] + "卫";
                    onclickTextView.setText(datastring);
                }
            } else if (TextUtils.equals(key_, "ping_che_hour_mins")) {
                String[] str = data.split("-");
                // The minute part gets a "0" appended: "8-3" shows "08:30" and stores hour "8" and
                // minute "30", with the stored hour unpadded.
                String datastring = String.format("%02d", Integer.parseInt(str[0]))
                        + ":" + str[1] + "0";
                loadUserComboData(ATTR_NAME_PINCHE_START_HOUR, ATTR_NAME_PINCHE_START_MINUTE,
                        "", str[0], str[1] + "0", "");
                onclickTextView.setText(datastring);
            } else if (TextUtils.equals(key_, "license_year_math")) {
                String[] str = data.split("-");
                loadUserComboData(ATTR_NAME_LICENSE_YEAR, ATTR_NAME_LICENSE_MATH,
                        "", str[0], str[1], "");
                String datastring = str[0] + "年" + str[1] + "月";
                onclickTextView.setText(datastring);
            } else if (TextUtils.equals(key_, "age_len")) {
                // Only the text is set here; for example, "18-30" shows "18-30岁". The min and max
                // are split out and stored when checkData calls judgeIfCorrect on the enabled
                // field.
                String datastring = data + "岁";
                onclickTextView.setText(datastring);
            }
        }
        checkData();
    }

    /**
     * Parses text of the form min-max岁. "18-30岁" yields 18 and 30 and passes, while "30-18岁" fails
     * the order check; in both cases the two parts are stored as age_min and age_max. Text missing
     * the dash or the 岁, or with non-numeric parts, throws inside the try and fails without
     * storing anything. Empty text passes.
     */
    private boolean judgeIfCorrect(String data) {
        boolean r1 = true;
        if (!TextUtils.isEmpty(data)) {
            String age_min = "";
            String age_max = "";
            try {
                int seg = data.indexOf("-");
                int end = data.indexOf("岁");
                age_min = data.substring(0, seg);
                age_max = data.substring(seg + 1, end);
                int minAge = Integer.parseInt(age_min);
                int maxAge = Integer.parseInt(age_max);
                if (minAge > maxAge) {
                    r1 = false;
                }
                loadUserComboData(ATTR_NAME_AGE_MIN, ATTR_NAME_AGE_MAX,
                        "", age_min, age_max, "");
            } catch (Exception e) {
                e.printStackTrace();
                r1 = false;
            }
        }
        return r1;
    }

    @Override
    public HashMap loadUserPostData(HashMap resultData) {
        // Posting needs a passed check. Saving below copies everything
        // regardless.
        if (canBePost) {
            resultData.putAll(mUserPostDataVector);
        }
        return resultData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap resultData) {
        resultData.putAll(mUserPostDataVector);
        return resultData;
    }

    public void setOwnActivity(PubBaseTemplateActivity temp) {
        mActivity = temp;
    }

    /**
     * Restores the display from saved form data. Birthdate is read from key itself and the other
     * kinds from their split attributes. Each branch acts only when all of its parts are
     * non-empty.
     */
    @Override
    public void ininRecoveryData(HashMap obj) {
        super.ininRecoveryData(obj);
        String data = "";
        if (obj.containsKey(key)) {
            data = (String) obj.get(key);
        }
        if (TextUtils.equals(key, "birthdate")) {
            String date = data;
            if (!TextUtils.isEmpty(date)) {
                mPostKeyValue.put(key, date);
                mUserPostDataVector.put(key, mPostKeyValue);
                onclickTextView.setText(date);
            }

        } else if (TextUtils.equals(key, "shi_ting_wei")) {
            // Each part may be a plain number from 0 to 99 or a JSON object carrying a v field;
            // see getSpecialValue.
            String shi = getSpecialValue((String) obj.get(ATTR_NAME_HUXING_SHI));
            String ting = getSpecialValue((String) obj.get(ATTR_NAME_HUXING_TING));
            String wei = getSpecialValue((String) obj.get(ATTR_NAME_HUXING_WEI));

            if ((!TextUtils.isEmpty(shi) && !TextUtils.isEmpty(ting) && !TextUtils.isEmpty(wei))) {
                String datastring = shi + "室" + ting + "厅" + wei + "卫";
                loadUserComboData(ATTR_NAME_HUXING_SHI, ATTR_NAME_HUXING_TING,
                        ATTR_NAME_HUXING_WEI, shi, ting, wei);
                onclickTextView.setText(datastring);
                // The restored counts are also appended to the three column spec strings passed to
                // WheelDialog. For example, shi "3" gives "室,1,99,false,2", one less than the
                // count, and a non-numeric shi uses 2.
                if (PhoneValidator.isNumeric(shi)) {
                    firstdata = "室,1,99,false," + (Integer.parseInt(shi) - 1);
                } else {
                    firstdata = "室,1,99,false," + (2);
                }
                seconddata = "厅,0,99,false," + ting;
                thirddata = "卫,0,99,false," + wei;
            }
        } else if (TextUtils.equals(key, "license_year_math")) {
            if (!TextUtils.isEmpty((String) obj.get(PubWheelView.ATTR_NAME_LICENSE_YEAR))
                    && !TextUtils.isEmpty((String) obj.get(PubWheelView.ATTR_NAME_LICENSE_MATH))) {
                loadUserComboData(ATTR_NAME_LICENSE_YEAR, ATTR_NAME_LICENSE_MATH, "",
                        (String) obj.get(PubWheelView.ATTR_NAME_LICENSE_YEAR),
                        (String) obj.get(PubWheelView.ATTR_NAME_LICENSE_MATH), "");
                String datastring = (String) obj.get(PubWheelView.ATTR_NAME_LICENSE_YEAR) + "年"
                        + (String) obj.get(PubWheelView.ATTR_NAME_LICENSE_MATH) + "月";
                onclickTextView.setText(datastring);
            }
        } else if (TextUtils.equals(key, "ping_che_hour_mins")) {
            if (!TextUtils.isEmpty((String) obj.get(PubWheelView.ATTR_NAME_PINCHE_START_HOUR))
                    && !TextUtils.isEmpty((String) obj.get(PubWheelView.ATTR_NAME_PINCHE_START_MINUTE))) {
                // The hour is zero-padded for display and the minute is shown as stored; for
                // example, hour "8" and minute "30" give "08:30".
                String datastring = String.format("%02d", Integer.parseInt((String) obj.get(PubWheelView.ATTR_NAME_PINCHE_START_HOUR))) + ":"
                        + (String) obj.get(PubWheelView.ATTR_NAME_PINCHE_START_MINUTE);
                loadUserComboData(ATTR_NAME_PINCHE_START_HOUR,
                        ATTR_NAME_PINCHE_START_MINUTE, "",
                        (String) obj.get(PubWheelView.ATTR_NAME_PINCHE_START_HOUR),
                        (String) obj.get(PubWheelView.ATTR_NAME_PINCHE_START_MINUTE), "");
                onclickTextView.setText(datastring);
            }
        } else if (TextUtils.equals(key, "age_len")) {
            if (!TextUtils.isEmpty((String) obj.get(PubWheelView.ATTR_NAME_AGE_MIN))
                    && !TextUtils.isEmpty((String) obj.get(PubWheelView.ATTR_NAME_AGE_MAX))) {
                String datastring = (String) obj.get(PubWheelView.ATTR_NAME_AGE_MIN) + "-"
                        + (String) obj.get(PubWheelView.ATTR_NAME_AGE_MAX)
                        + "岁";
                loadUserComboData(ATTR_NAME_AGE_MIN, ATTR_NAME_AGE_MAX, "",
                        (String) obj.get(PubWheelView.ATTR_NAME_AGE_MIN),
                        (String) obj.get(PubWheelView.ATTR_NAME_AGE_MAX), "");
                onclickTextView.setText(datastring);
            }
        }
    }

    /**
     * Returns a number from 0 to 99 as its decimal text, so "07" gives "7". Anything else is
     * parsed as a JSON object and its v value is returned. Out-of-range numbers, text that is not
     * a JSON object, and objects without v all give the empty string.
     */
    private String getSpecialValue(String detail) {
        String ret = "";
        if (!TextUtils.isEmpty(detail)) {
            try {
                int num = Integer.parseInt(detail);
                if (num >= 0 && num <= 99) {
                    return "" + num;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                JSONObject obj = new JSONObject(detail);
                if (obj.has("v")) {
                    ret = obj.optString("v");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Re-enables the age range picker; unlike noEnableSelect, it keeps any text and stored values.
     */
    public void enableSelect() {
        onclickTextView.setEnabled(true);
        onclickTextView.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_normal));
        onclickTextView.setBackgroundResource(DrawableIds.select_bg_enabled);
        onclickTextView.setPadding(mContext.getResources().getDimensionPixelSize(Dimen.select_padding_left), 0, 0, 0);
    }

    /**
     * Disables the picker, clears its text, restores the age prompt, and empties age_min and
     * age_max, so a disabled field contributes blank values.
     */
    public void noEnableSelect() {
        onclickTextView.setEnabled(false);
        onclickTextView.setText("");
        onclickTextView.setHint("请选择年龄段");
        onclickTextView.setHintTextColor(mContext.getResources().getColor(ColorRes.hint_normal));
        onclickTextView.setBackgroundResource(DrawableIds.select_bg_disabled);
        onclickTextView.setPadding(mContext.getResources().getDimensionPixelSize(Dimen.select_padding_left), 0, 0, 0);
        loadUserComboData(ATTR_NAME_AGE_MIN, ATTR_NAME_AGE_MAX, "",
                "", "", "");
    }
}
