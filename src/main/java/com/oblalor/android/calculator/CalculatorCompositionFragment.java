/*
 * Collects the inputs for a mortgage that combines a commercial loan and a housing-fund loan,
 * keeps them in one shared CalculateInfo, and on the button runs CalculatorUtil.compositionCalc
 * and opens CalculateResultActivity. initView runs from onCreateView, so the widget fields exist
 * before onActivityCreated attaches listeners to them. The listeners write each change straight
 * into mCalculateInfo and the rate fields. The button re-reads the widgets only to validate them
 * and calculates from the values already gathered. The result reaches the next screen through
 * DataCore, stored under a generated key that is passed in the intent.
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
 * 按揭组合贷款
 */
public class CalculatorCompositionFragment extends GJFragment {
	/**
	 * Shared state that every listener below updates; onActivityCreated creates it anew with
	 * loanType 2 and wayPayment 0.
	 */
	private CalculateInfo mCalculateInfo;
	// 还款方式
	private RadioGroup mWayPaymentRadioGroup;
	// 商业贷款
	private EditText mTotalBusinissLoanEditText;
	// 公积金贷款
	private EditText mTotalFundLoanEditText;
	// 按揭年数
	private CustomSpinner mNumYearRatioSpinner;
	// 贷款利率
	private RadioGroup mRateRadioGroup;
	// 开始计算
	private Button mCalculateBtn;
	private View mRootView;
	// 宿主CalculateActivity
	private CalculateActivity mActivity;

	/**
	 * Multiplier applied to both standard rates: 1.0, 0.85 or 1.1, set by the checked rate option.
	 */
	private float mRateLoanType = 1.0f;
	// 标准利率
	private float mFundStandRate;
	// 标准利率
	private float mBusinissStandRate;

	// 提示错误
	private TextView mTotalBusinissLoanErorrTextView;
	private TextView mTotalFundLoanErorrTextView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is a CalculateActivity; any other host throws
		// ClassCastException here.
		mActivity = (CalculateActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The given inflater and container are not used; initView inflates the layout through the
		// activity's inflater with a null parent.
		initView();
		return mRootView;
	}

	private void initView() {
		mRootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_calculator_composition, null);

		// Each row reuses a generic component layout, so its label, hint, input type and error
		// text are set here in code.
		View wayPayment = mRootView.findViewById(R.id.way_payment);
		((TextView) wayPayment.findViewById(R.id.ui_component_text))
				.setText("还款方式");
		mWayPaymentRadioGroup = (RadioGroup) wayPayment
				.findViewById(R.id.ui_component_radiogroup);
		((RadioButton) wayPayment
				.findViewById(R.id.ui_component_radiogroup_radio1))
				.setText("等额本息");
		((RadioButton) wayPayment
				.findViewById(R.id.ui_component_radiogroup_radio2))
				.setText("等额本金");

		View totalBusinissLoan = mRootView.findViewById(R.id.total_businiss_loan);
		((TextView) totalBusinissLoan.findViewById(R.id.ui_component_text))
				.setText("商        业");
		mTotalBusinissLoanEditText = (EditText) totalBusinissLoan
				.findViewById(R.id.ui_component_input);
		mTotalBusinissLoanEditText
				.setHint("大于0的数字");
		// A number class with the decimal flag, so an amount such as 12.5 can be typed; the label
		// beside the field reads 万元.
		mTotalBusinissLoanEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		((TextView) totalBusinissLoan.findViewById(R.id.ui_component_text2))
				.setText("万元");
		// The error text is set once here; later code only toggles its visibility.
		mTotalBusinissLoanErorrTextView = (TextView) totalBusinissLoan.findViewById(R.id.ui_component_error_text);
		mTotalBusinissLoanErorrTextView.setText("商业贷款金额不能为空！");

		View totalFundLoan = mRootView.findViewById(R.id.total_fund_loan);
		((TextView) totalFundLoan.findViewById(R.id.ui_component_text))
				.setText("公  积  金");
		mTotalFundLoanEditText = (EditText) totalFundLoan
				.findViewById(R.id.ui_component_input);
		mTotalFundLoanEditText
				.setHint("大于0的数字");
		mTotalFundLoanEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		((TextView) totalFundLoan.findViewById(R.id.ui_component_text2))
				.setText("万元");
		mTotalFundLoanErorrTextView = (TextView) totalFundLoan.findViewById(R.id.ui_component_error_text);
		mTotalFundLoanErorrTextView.setText("公积金贷款金额不能为空！");

		View numYearRatio = mRootView.findViewById(R.id.num_year_ratio);
		((TextView) numYearRatio.findViewById(R.id.ui_component_text))
				.setText("按揭年数");
		mNumYearRatioSpinner = (CustomSpinner) numYearRatio
				.findViewById(R.id.ui_component_spinner);

		View rate = mRootView.findViewById(R.id.rate);
		mRateRadioGroup = (RadioGroup) rate
				.findViewById(R.id.radiogroup);
		((RadioButton) rate.findViewById(R.id.radiogroup_radio1))
				.setText("基准");
		((RadioButton) rate.findViewById(R.id.radiogroup_radio2))
				.setText("85折");
		((RadioButton) rate.findViewById(R.id.radiogroup_radio3))
				.setText("1.1倍");

		mCalculateBtn = (Button) mRootView
				.findViewById(R.id.ui_component_one_button);
		mCalculateBtn.setText("开始计算");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = (CalculateActivity) getActivity();

		// A new object each time the activity is created, so amounts stored in an earlier instance
		// are discarded.
		mCalculateInfo = new CalculateInfo();
		mCalculateInfo.loanType = 2;
		mCalculateInfo.wayPayment = 0;
		mRateLoanType = 1.0f;
		mFundStandRate = 0;
		mBusinissStandRate = 0;
		mWayPaymentRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The second option maps to wayPayment 1; any other checked id maps to 0.
						if (checkedId == R.id.ui_component_radiogroup_radio2) {
							mCalculateInfo.wayPayment = 1;
						} else {
							mCalculateInfo.wayPayment = 0;
						}
					}
				});

		mTotalBusinissLoanEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text shows the error. Parsing empty text throws NumberFormatException,
				// which is caught, so totalBusinissLoan keeps its previous value. Non-empty text
				// hides the error and stores the parsed amount, e.g. "30" gives 30.0f.
				if (s == null || s.length() == 0) {
					mTotalBusinissLoanErorrTextView.setVisibility(View.VISIBLE);
					try {
						mCalculateInfo.totalBusinissLoan = Float.parseFloat(mTotalBusinissLoanEditText
								.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					mTotalBusinissLoanErorrTextView.setVisibility(View.GONE);
					try {
						mCalculateInfo.totalBusinissLoan = Float.parseFloat(mTotalBusinissLoanEditText
								.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mTotalFundLoanEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the commercial field, but it shows or hides the fund error and
				// writes totalFunLoan.
				if (s == null || s.length() == 0) {
					mTotalFundLoanErorrTextView.setVisibility(View.VISIBLE);
					try {
						mCalculateInfo.totalFunLoan = Float.parseFloat(mTotalFundLoanEditText
								.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					mTotalFundLoanErorrTextView.setVisibility(View.GONE);
					try {
						mCalculateInfo.totalFunLoan = Float.parseFloat(mTotalFundLoanEditText
								.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// There are 31 entries: index 0 is half a year (6 periods), and index i is i years with
		// i*12 periods, e.g. index 30 is 30 years and 360 periods.
		String[] numYearRatioArray = new String[31];
		numYearRatioArray[0] = "半年（6期）";
		for (int i = 1; i < numYearRatioArray.length; i++) {
			numYearRatioArray[i] = i + "年（" + (i * 12) + "期）";
		}
		final SpinnerListAdapterNormal numYearRatioSpinnerListAdapter = new SpinnerListAdapterNormal(
				mActivity, numYearRatioArray);
		mNumYearRatioSpinner.setAdapter(numYearRatioSpinnerListAdapter);
		mNumYearRatioSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// 计算月期
						if (position == 0) {
							mCalculateInfo.timesRatio = 6;
						} else {
							mCalculateInfo.timesRatio = position * 12;
						}

						mCalculateInfo.numYearRatio = position;
						// Standard rates depend on the term; the first argument 0 yields the
						// commercial rate and 1 the fund rate. Both rates are then scaled by the
						// current multiplier, e.g. a standard rate r with the 85% option gives
						// 0.85r.
						mBusinissStandRate = CalculatorUtil.getRealRate(
								0, position);
						mFundStandRate = CalculatorUtil.getRealRate(
								1, position);
						// months is set to the same value as timesRatio.
						mCalculateInfo.months = mCalculateInfo.timesRatio;
						mCalculateInfo.rateBusinissLoan = mBusinissStandRate
								* mRateLoanType;
						mCalculateInfo.rateFundLoan = mFundStandRate
								* mRateLoanType;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// The default term is index 20, that is 20 years and 240 months; the listener above
		// derives the months and rates from it.
		mNumYearRatioSpinner.setSelection(20);

		mRateRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Recomputing from the stored standard rates keeps both rates in step,
						// whichever of term or multiplier changed last.
						if (checkedId == R.id.radiogroup_radio3) {
							mRateLoanType = 1.1f;
						} else if (checkedId == R.id.radiogroup_radio2) {
							mRateLoanType = 0.85f;
						} else {
							mRateLoanType = 1.0f;
						}
						mCalculateInfo.rateBusinissLoan = mBusinissStandRate
								* mRateLoanType;
						mCalculateInfo.rateFundLoan = mFundStandRate
								* mRateLoanType;
					}
				});

		mCalculateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event is sent only when the host reports origin 100. Its
				// parameters give the chosen payment method, the term text and the rate option.
				if (mActivity.getFrom() == 100) {
					GJApplication.getUserTracer().add(840);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("还款方式的选择", mWayPaymentRadioGroup.getCheckedRadioButtonId() == R.id.ui_component_radiogroup_radio2 ? "等额本金" : "等额本息");
					params.put("按揭年数的选择", mNumYearRatioSpinner.getSelectedItem().toString());
					params.put("贷款利率的选择", mRateRadioGroup.getCheckedRadioButtonId() == R.id.radiogroup_radio3 ? "二套1.1倍" : mRateRadioGroup.getCheckedRadioButtonId() == R.id.radiogroup_radio2 ? "首套85折" : "基准利率");
					Utils.addUmengEventForGanji(GJApplication.getContext(), "bn_fd_zh", params);
				}
				// 验证商业贷款额度
				String toltalBusinissLoan = mTotalBusinissLoanEditText.getText()
						.toString();
				// Empty, unparseable or negative text stops the calculation and shows the error. Zero passes.
				if (isInvalidAmount(toltalBusinissLoan)) {
					mTotalBusinissLoanErorrTextView.setVisibility(View.VISIBLE);
					return;
				}

				// 验证公积金贷款额度
				String toltalFundLoan = mTotalFundLoanEditText.getText()
						.toString();
				// The same check for the fund amount; it runs only once the commercial amount has
				// passed.
				if (isInvalidAmount(toltalFundLoan)) {
					mTotalFundLoanErorrTextView.setVisibility(View.VISIBLE);
					return;
				}

				// 数据写入到内存中，传递相对应的key跳转
				Intent mIntent = new Intent(mActivity,
						CalculateResultActivity.class);
				// The key links the stored result to the RESULT_KEY extra that the result screen
				// receives.
				String key = DataCore.creatKey();

				// compositionCalc works on mCalculateInfo, whose amounts come from the text
				// watchers rather than from the strings validated above. The object returned by
				// newMySelf is what gets stored under the key.
				CalculatorUtil.compositionCalc(mCalculateInfo);
				DataCore.put(key, mCalculateInfo.newMySelf());

				mIntent.putExtra("RESULT_KEY", key);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Returns true for empty, unparseable or negative text, and false otherwise: "" and "abc" give
	 * true, "-1" gives true, and "0" and "12.5" give false.
	 */
	private static boolean isInvalidAmount(String text) {
		try {
			return TextUtils.isEmpty(text) || Float.parseFloat(text) < 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

}
