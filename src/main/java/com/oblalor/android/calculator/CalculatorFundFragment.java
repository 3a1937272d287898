/*
 * Collects the inputs for a fund loan (loanType 1) from radio groups, a price field and two
 * spinners, and writes them into one CalculateInfo as each widget changes. initView inflates and
 * labels the widgets. onActivityCreated then builds mCalculateInfo, attaches the listeners and
 * applies the spinner defaults, so the widgets must exist before it runs. The year spinner and the
 * rate group share mFundStandRate and mRateLoanType, and each recomputes the annual rate from
 * both. When the button is pressed the price is checked, CalculatorUtil.businessOrFundCal fills in
 * the results, and the result object is handed to CalculateResultActivity through DataCore under a
 * generated key.
 */
package com.oblalor.android.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.lib.ui.SpinnerListAdapterNormal;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;

/**
 * The host activity must be a CalculateActivity, because onCreate and onActivityCreated cast
 * getActivity() to that type without a check.
 */
public class CalculatorFundFragment extends GJFragment {

    private View mRootView;

    private CalculateActivity mActivity;

    private RadioGroup mWayPaymentRadioGroup;

    private RadioGroup mWayCalculateRadioGroup;

    private EditText mHousePriceEditText;
    private CustomSpinner mNumRatioSpinner;
    private CustomSpinner mNumYearRatioSpinner;
    private RadioGroup mRateRadioGroup;
    private RadioButton mRateDefaultRadio;
    private RadioButton mWayCalculateDefaultRadio;
    private RadioButton mWayPaymentDefualtRadio;
    /**
     * One mutable object that every listener writes into and the button handler passes to the
     * calculation; it is created in onActivityCreated, so no listener may fire before that method
     * has run.
     */
    private CalculateInfo mCalculateInfo;
    /**
     * Multiplier applied to mFundStandRate: 1, 0.85 or 1.1, chosen by the rate radio group.
     */
    private float mRateLoanType = 1;// 贷款利率类型:基准利率
    /**
     * Annual base rate from CalculatorUtil.getRealRate for the selected year position; it stays 0
     * until the year spinner reports a selection.
     */
    private float mFundStandRate;
    private TextView mHousePriceErrorTextView;
    private Button mCalculateBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners use this reference to share the house price with the activity;
        // onActivityCreated assigns it again.
        mActivity = (CalculateActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater argument is not used; initView inflates the layout through the activity's
        // inflater and stores the root in mRootView.
        initView();
        return mRootView;
    }

    private void initView() {
        mRootView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_calculator_businiss_or_fund, null);

        /** 还款方式 */
        // 还款方式，业务的文本
        View mWayPaymentView = mRootView.findViewById(R.id.way_payment);
        // 还款方式的标题
        TextView mActivityTitle = (TextView) mWayPaymentView
                .findViewById(R.id.ui_component_text);
        mActivityTitle.setText("还款方式");
        // 还款方式RadioGroup
        mWayPaymentRadioGroup = (RadioGroup) mWayPaymentView
                .findViewById(R.id.ui_component_radiogroup);
        // 等额本息
        mWayPaymentDefualtRadio = (RadioButton) mWayPaymentView
                .findViewById(R.id.ui_component_radiogroup_radio1);
        mWayPaymentDefualtRadio.setText("等额本息");
        // 等额本金
        RadioButton mWayPaymentRadio2 = (RadioButton) mWayPaymentView
                .findViewById(R.id.ui_component_radiogroup_radio2);
        mWayPaymentRadio2.setText("等额本金");

        /** 计算方式 */
        // 计算方式，业务的文本
        View mWayCalculateView = mRootView.findViewById(R.id.way_calculate);

        // 计算方式的标题
        TextView mWayCalculateTitle = (TextView) mWayCalculateView
                .findViewById(R.id.ui_component_text);
        mWayCalculateTitle.setText("计算方式");

        // 计算方式的RadioGroup
        mWayCalculateRadioGroup = (RadioGroup) mWayCalculateView
                .findViewById(R.id.ui_component_radiogroup);
        // 根据揭成数（默认方式）
        mWayCalculateDefaultRadio = (RadioButton) mWayCalculateView
                .findViewById(R.id.ui_component_radiogroup_radio1);
        mWayCalculateDefaultRadio.setText("根据揭成数");
        // 根据总额
        RadioButton mWayCalculateRadio2 = (RadioButton) mWayCalculateView
                .findViewById(R.id.ui_component_radiogroup_radio2);
        mWayCalculateRadio2.setText("根据总额");

        /** 房屋总价的输入框 **/
        TextView mTitle;
        // 房屋总价文本
        View mHousePriceView = mRootView.findViewById(R.id.house_price);
        mTitle = (TextView) mHousePriceView.findViewById(R.id.ui_component_text);
        mTitle.setText("房屋总价");

        // 房屋总价输入框
        mHousePriceEditText = (EditText) mHousePriceView
                .findViewById(R.id.ui_component_input);
        mHousePriceEditText.setHint("大于0的数字");
        // A numeric keyboard with a decimal point; no sign flag is set, so a minus sign cannot be
        // typed.
        mHousePriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // 万元
        mTitle = (TextView) mHousePriceView
                .findViewById(R.id.ui_component_text2);
        mTitle.setText("万元");
        // 房屋总价空的提示
        mHousePriceErrorTextView = (TextView) mHousePriceView
                .findViewById(R.id.ui_component_error_text);
        // The error line's visibility is switched by the TextWatcher and by the button handler;
        // its starting visibility comes from the layout.
        mHousePriceErrorTextView.setText("  房屋总价不能为空！");

        /** 按揭成数 */
        View ratioNumView = mRootView.findViewById(R.id.num_ratio);
        TextView ratioNumtText = (TextView) ratioNumView
                .findViewById(R.id.ui_component_text);
        ratioNumtText.setText("按揭成数");
        mNumRatioSpinner = (CustomSpinner) ratioNumView
                .findViewById(R.id.ui_component_spinner);

        /** 按揭年数 */
        View ratioNumYearView = mRootView.findViewById(R.id.num_year_ratio);
        TextView ratioNumYearText = (TextView) ratioNumYearView
                .findViewById(R.id.ui_component_text);
        ratioNumYearText.setText("按揭年数");
        mNumYearRatioSpinner = (CustomSpinner) ratioNumYearView
                .findViewById(R.id.ui_component_spinner);

        /** 贷款利率 */
        View rateView = mRootView.findViewById(R.id.rate);
        // The rate section uses its own ids, radiogroup_radio1 to radio3, which the rate listener
        // and the tracking code compare against.
        mRateRadioGroup = (RadioGroup) rateView.findViewById(R.id.radiogroup);
        mRateDefaultRadio = (RadioButton) rateView
                .findViewById(R.id.radiogroup_radio1);
        mRateDefaultRadio.setText("基准");

        RadioButton mRateRadio1 = (RadioButton) rateView
                .findViewById(R.id.radiogroup_radio2);
        mRateRadio1.setText("85折");

        RadioButton mRateRadio2 = (RadioButton) rateView
                .findViewById(R.id.radiogroup_radio3);
        mRateRadio2.setText("1.1倍");

        /** 开始计算按钮 */
        mCalculateBtn = (Button) mRootView
                .findViewById(R.id.ui_component_one_button);
        mCalculateBtn.setText("开始计算");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = (CalculateActivity) getActivity();

        // A new CalculateInfo is built each time this runs, so a recreated view starts from these
        // defaults rather than from earlier choices.
        mCalculateInfo = new CalculateInfo();
        // 公积金贷款
        mCalculateInfo.loanType = 1;
        mCalculateInfo.wayPayment = 0;
        mCalculateInfo.wayCalculate = 0;
        mRateLoanType = 1;
        // Reset before the year spinner's default is applied; the year listener then overwrites it
        // from getRealRate.
        mFundStandRate = 0;

        /** 还款方式 */
        mWayPaymentRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only radio2 maps to 1 (equal principal); any other id, including -1 when
                        // the group has no check, maps to 0.
                        if (checkedId == R.id.ui_component_radiogroup_radio2) {
                            // 等额本金
                            mCalculateInfo.wayPayment = 1;
                        } else {
                            // 等额本息
                            mCalculateInfo.wayPayment = 0;
                        }
                    }
                });

        /** 计算方式的单选按钮 */
        mWayCalculateRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.ui_component_radiogroup_radio2) {
                            // 选择方式根据总额
                            mCalculateInfo.wayCalculate = 1;
                        } else {
                            // 选择方式根据成数
                            mCalculateInfo.wayCalculate = 0;
                        }
                    }
                });

        /** 房屋总价的输入监听 */
        mHousePriceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text only shows the error line. Both branches try to parse the text, and
                // when parsing fails totalPrice keeps its previous value.
                if (s == null || s.length() == 0) {
                    mHousePriceErrorTextView.setVisibility(View.VISIBLE);
                    try {
                        mCalculateInfo.totalPrice = Float
                                .parseFloat(mHousePriceEditText.getText()
                                        .toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    mHousePriceErrorTextView.setVisibility(View.GONE);
                    try {
                        mCalculateInfo.totalPrice = Float
                                .parseFloat(mHousePriceEditText.getText()
                                        .toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Pushes the current price to the activity on every edit, so onResume can restore
                // it later.
                mActivity.setHousePrice(mCalculateInfo.totalPrice);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /** 按揭成数 */
        String[] numRatioArray = new String[9];
        for (int i = 0; i < numRatioArray.length; i++) {
            numRatioArray[i] = (i + 1) + "成";
        }
        SpinnerListAdapterNormal numRatioSpinnerListAdapter = new SpinnerListAdapterNormal(
                mActivity, numRatioArray);
        mNumRatioSpinner.setAdapter(numRatioSpinnerListAdapter);
        mNumRatioSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // numRatio counts the tenths of the price that are financed;
                        // businessOrFundCal treats the remaining 10 - numRatio tenths as the down
                        // payment.
                        mCalculateInfo.numRatio = arg2 + 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // The default is 7成: the listener, already attached, maps position 6 to numRatio 7.
        mNumRatioSpinner.setSelection(6);

        /** 按揭年数 */
        String[] numYearRatioArray = new String[31];
        numYearRatioArray[0] = "半年（6期）";
        for (int i = 1; i < numYearRatioArray.length; i++) {
            numYearRatioArray[i] = i + "年（" + (i * 12) + "期）";
        }
        SpinnerListAdapterNormal numYearRatioSpinnerListAdapter = new SpinnerListAdapterNormal(
                mActivity, numYearRatioArray);
        mNumYearRatioSpinner.setAdapter(numYearRatioSpinnerListAdapter);
        mNumYearRatioSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Position 0 gives 6 months and any other position gives position*12, so
                        // 20 gives 240.
                        if (arg2 == 0) { // 点半年
                            mCalculateInfo.timesRatio = 6;
                        } else {
                            mCalculateInfo.timesRatio = arg2 * 12;
                        }
                        mCalculateInfo.numYearRatio = arg2;
                        // The spinner position is passed as the year count with loan type 1, so
                        // half a year (0) and 1 to 5 years get 0.04, and 6 or more years get
                        // 0.045.
                        mFundStandRate = CalculatorUtil.getRealRate(1, arg2);
                        // months must equal timesRatio, because the installment formula in
                        // businessOrFundCal reads months while the totals multiply by timesRatio.
                        mCalculateInfo.months = mCalculateInfo.timesRatio;
                        // The rate is recomputed here because the base rate depends on the term.
                        // For example, 20 years at 85折 gives 0.045*0.85 = 0.03825.
                        mCalculateInfo.rateFundLoan = mFundStandRate
                                * mRateLoanType;
                        // rateLoanValue is the field businessOrFundCal reads; it always mirrors
                        // rateFundLoan.
                        mCalculateInfo.rateLoanValue = mCalculateInfo.rateFundLoan;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // 默认20
        mNumYearRatioSpinner.setSelection(20);

        /** 贷款利率 */
        mRateRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Uses the last base rate set by the year listener; if no year has been
                        // reported yet, mFundStandRate is 0 and the product is 0.
                        if (checkedId == R.id.radiogroup_radio3) {
                            mRateLoanType = 1.1f;
                        } else if (checkedId == R.id.radiogroup_radio2) {
                            mRateLoanType = 0.85f;
                        } else {
                            mRateLoanType = 1;
                        }
                        mCalculateInfo.rateFundLoan = mFundStandRate
                                * mRateLoanType;
                        mCalculateInfo.rateLoanValue = mCalculateInfo.rateFundLoan;
                    }
                });

        /** 开始计算 */
        mCalculateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tracking runs only when the host's getFrom() returns 100. It records tracer id
                // 839 and sends the current choices, read from the widgets rather than from
                // mCalculateInfo, as event bn_fd_gjj.
                if (mActivity.getFrom() == 100) {
                    GJApplication.getUserTracer().add(839);
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    String keHu;
                    if (mWayPaymentRadioGroup.getCheckedRadioButtonId() == R.id.ui_component_radiogroup_radio2) {
                        keHu = "等额本金";
                    } else {
                        keHu = "等额本息";
                    }
                    eventMap.put("还款方式的选择", keHu);
                    if (mWayCalculateRadioGroup.getCheckedRadioButtonId() == R.id.ui_component_radiogroup_radio2) {
                        keHu = "根据总额";
                    } else {
                        keHu = "根据揭成数";
                    }
                    eventMap.put("计算方式的选择", keHu);
                    // The selected item is the adapter's label string, for example 7成.
                    keHu = mNumRatioSpinner.getSelectedItem().toString();

                    eventMap.put("按揭成数的选择", keHu);
                    keHu = mNumYearRatioSpinner.getSelectedItem().toString();
                    eventMap.put("按揭年数的选择", keHu);
                    if (mRateRadioGroup.getCheckedRadioButtonId() == R.id.radiogroup_radio3) {
                        keHu = "二套1.1倍";
                    } else if (mRateRadioGroup.getCheckedRadioButtonId() == R.id.radiogroup_radio2) {
                        keHu = "首套85折";
                    } else {
                        keHu = "基准利率";
                    }
                    eventMap.put("贷款利率的选择", keHu);
                    Utils.addUmengEventForGanji(GJApplication.getContext(),
                            "bn_fd_gjj", eventMap);
                }

                String housePrice = mHousePriceEditText.getText().toString();
                // -1 marks a price that did not parse, so the check below rejects it; 0 passes
                // because only negative values are rejected.
                float price = -1;
                try {
                    price = Float.parseFloat(housePrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // An empty or negative price shows the error line and skips the calculation.
                if (TextUtils.isEmpty(housePrice)
                        || price < 0) {
                    mHousePriceErrorTextView.setVisibility(View.VISIBLE);
                } else {
                    Intent mIntent = new Intent(mActivity,
                            CalculateResultActivity.class);
                    String key = DataCore.creatKey();
                    // Fills the result fields of mCalculateInfo in place. It must run before the
                    // object is stored, or the stored copy would carry only the inputs.
                    CalculatorUtil.businessOrFundCal(mCalculateInfo);
                    // The result screen receives only the key, through the RESULT_KEY extra, and
                    // looks up the stored object in DataCore.
                    DataCore.put(key, mCalculateInfo.newMySelf());

                    mIntent.putExtra("RESULT_KEY", key);
                    startActivity(mIntent);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores a positive price kept by the activity; a price of 0 is not restored. setText
        // fires the TextWatcher, which parses the value back into totalPrice. String concatenation
        // formats the float, so 120 appears as 120.0.
        if (mActivity.getHousePrice() > 0) {
            mHousePriceEditText.setText(mActivity.getHousePrice() + "");
        }

    }

}
