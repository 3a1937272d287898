/*
 * Builds the input form for a single-type mortgage calculation and hands the filled-in data to a
 * result screen. initView inflates a shared layout and labels its reused sub-components.
 * onActivityCreated then wires listeners that write each choice straight into one CalculateInfo,
 * while the year and rate listeners together keep rateBusinissLoan equal to the base rate times
 * the chosen factor. The house price is also pushed to the hosting CalculateActivity, and onResume
 * reads it back from there. Pressing the button validates the price, runs
 * CalculatorUtil.businessOrFundCal on the info, stores a copy in DataCore under a fresh key and
 * opens CalculateResultActivity with that key.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.lib.ui.SpinnerListAdapterNormal;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;

public class CalculatorBusinissFragment extends GJFragment {
	private EditText mHousePriceEditText;
	private TextView mHousePriceErrorTextView;

	private CustomSpinner mNumRatioSpinner;
	private CustomSpinner mNumYearRatioSpinner;
	private RadioButton mRateDefaultRadio;
	private RadioGroup mWayPaymentRadioGroup;
	private RadioButton mWayPaymentDefualtRadio;

	private RadioGroup mRateRadioGroup;
	private RadioGroup mWayCalculateRadioGroup;
	private RadioButton mWayCalculateDefaultRadio;
	private Button mCalculateBtn;

	/**
	 * Base rate for the chosen term, from CalculatorUtil.getRealRate. It holds 0 until the year
	 * spinner's listener runs.
	 */
	private float mBusinissStandRate;
	/**
	 * Factor taken from CalculateInfo.Rate, as picked in the rate radio group.
	 */
	private float mRateLoanType = 1.0f;

	/**
	 * A single instance that every listener mutates. The button stores a copy of it, so this one
	 * keeps tracking the form.
	 */
	private CalculateInfo mCalculateInfo;
	private CalculateActivity mActivity;
	private View mRootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The supplied inflater and container are not used. initView inflates the layout with no
		// parent and keeps the result in mRootView.
		initView();
		return mRootView;
	}

	/**
	 * Several rows reuse the same component layout, so each child is looked up through its row
	 * view first. Ids such as ui_component_text repeat across rows, and only the row lookup tells
	 * them apart.
	 */
	private void initView() {
		mRootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_calculator_businiss_or_fund, null);

		View wayPaymentView = mRootView.findViewById(R.id.way_payment);
		((TextView) (wayPaymentView.findViewById(R.id.ui_component_text)))
				.setText("还款方式");
		mWayPaymentRadioGroup = (RadioGroup) wayPaymentView
				.findViewById(R.id.ui_component_radiogroup);
		mWayPaymentDefualtRadio = (RadioButton) wayPaymentView
				.findViewById(R.id.ui_component_radiogroup_radio1);
		mWayPaymentDefualtRadio.setText("等额本息");
		((RadioButton) wayPaymentView
				.findViewById(R.id.ui_component_radiogroup_radio2))
				.setText("等额本金");

		View wayCalculateView = mRootView.findViewById(R.id.way_calculate);
		((TextView) (wayCalculateView.findViewById(R.id.ui_component_text)))
				.setText("计算方式");

		mWayCalculateRadioGroup = (RadioGroup) wayCalculateView
				.findViewById(R.id.ui_component_radiogroup);

		mWayCalculateDefaultRadio = (RadioButton) wayCalculateView
				.findViewById(R.id.ui_component_radiogroup_radio1);

		mWayCalculateDefaultRadio.setText("根据揭成数");
		((RadioButton) wayCalculateView
				.findViewById(R.id.ui_component_radiogroup_radio2))
				.setText("根据总额");

		View housePriceView = mRootView.findViewById(R.id.house_price);
		((TextView) (housePriceView.findViewById(R.id.ui_component_text)))
				.setText("房屋总价");
		mHousePriceEditText = ((EditText) housePriceView
				.findViewById(R.id.ui_component_input));
		mHousePriceEditText.setHint("大于0的数字");
		// A number keyboard with a decimal point and no sign flag.
		mHousePriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		((TextView) (housePriceView.findViewById(R.id.ui_component_text2)))
				.setText("万元");
		mHousePriceErrorTextView = ((TextView) housePriceView
				.findViewById(R.id.ui_component_error_text));
		// The message is set here once. Its visibility is toggled later by the text watcher and by
		// the button.
		mHousePriceErrorTextView.setText("  房屋总价不能为空！");

		View numRatioView = mRootView.findViewById(R.id.num_ratio);
		((TextView) (numRatioView.findViewById(R.id.ui_component_text)))
				.setText("按揭成数");
		mNumRatioSpinner = (CustomSpinner) numRatioView
				.findViewById(R.id.ui_component_spinner);

		View numYearRatioView = mRootView.findViewById(R.id.num_year_ratio);
		((TextView) (numYearRatioView.findViewById(R.id.ui_component_text)))
				.setText("按揭年数");
		mNumYearRatioSpinner = (CustomSpinner) numYearRatioView
				.findViewById(R.id.ui_component_spinner);

		View rateView = mRootView.findViewById(R.id.rate);
		mRateRadioGroup = (RadioGroup) rateView
				.findViewById(R.id.radiogroup);
		mRateDefaultRadio = (RadioButton) rateView
				.findViewById(R.id.radiogroup_radio1);
		mRateDefaultRadio.setText("基准");
		((RadioButton) rateView.findViewById(R.id.radiogroup_radio2))
				.setText("85折");
		((RadioButton) rateView.findViewById(R.id.radiogroup_radio3))
				.setText("1.1倍");

		mCalculateBtn = ((Button) mRootView
				.findViewById(R.id.ui_component_one_button));
		mCalculateBtn.setText("开始计算");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be CalculateActivity, which is needed for the shared house
		// price and for getFrom.
		mActivity = (CalculateActivity) getActivity();
		// A fresh info object is created each time, and the defaults set below match the first
		// option in each group.
		mCalculateInfo = new CalculateInfo();

		mCalculateInfo.loanType = CalculateInfo.LoanType.BUSINISS_LOAN;
		mCalculateInfo.wayPayment = CalculateInfo.WayPayment.WAY_EQ_COST_INTEREST;
		mCalculateInfo.wayCalculate = CalculateInfo.WayCalculate.WAY_RATIO;

		mRateLoanType = CalculateInfo.Rate.STAND_RATE;
		mBusinissStandRate = 0f;

		mWayPaymentRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any id other than the second button, including -1 when the group is
						// cleared, falls back to code 0.
						if (checkedId == R.id.ui_component_radiogroup_radio2) {
							mCalculateInfo.wayPayment = CalculateInfo.WayPayment.WAY_EQ_COST;
						} else {
							mCalculateInfo.wayPayment = CalculateInfo.WayPayment.WAY_EQ_COST_INTEREST;
						}
					}
				});

		mWayCalculateRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.ui_component_radiogroup_radio2) {
							mCalculateInfo.wayCalculate = CalculateInfo.WayCalculate.WAY_TOTAL_COST;
						} else {
							mCalculateInfo.wayCalculate = CalculateInfo.WayCalculate.WAY_RATIO;
						}
					}

				});

		mHousePriceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text shows the error and non-empty text hides it. Both branches parse the
				// text, and a failed parse leaves totalPrice at its previous value, which is still
				// sent to the activity below.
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
				// Keeps the host activity's price in step with every edit.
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

		// Nine labels, "1成" to "9成". onItemSelected stores position + 1, so the label and the
		// stored value agree.
		String[] numRatioArray = new String[9];
		for (int i = 0; i < numRatioArray.length; i++) {
			numRatioArray[i] = (i + 1) + "成";
		}
		SpinnerListAdapterNormal numRatioSpinnerListAdapter = new SpinnerListAdapterNormal(
				mActivity, numRatioArray);
		mNumRatioSpinner.setAdapter(numRatioSpinnerListAdapter);
		mNumRatioSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mCalculateInfo.numRatio = position + 1;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Default position 6, which the listener records as numRatio 7.
		mNumRatioSpinner.setSelection(6);

		// Index 0 is half a year (6 instalments). Each index i ≥ 1 is i years, or i*12
		// instalments, up to 30 years or 360 instalments.
		String[] numYearRatioArray = new String[31];
		numYearRatioArray[0] = "半年（6期）";
		for (int i = 1; i < numYearRatioArray.length; i++) {
			numYearRatioArray[i] = i + "年（" + (i * 12) + "期）";
		}
		SpinnerListAdapterNormal numYearRatioSpinnerListAdapter = new SpinnerListAdapterNormal(
				mActivity, numYearRatioArray);
		mNumYearRatioSpinner.setAdapter(numYearRatioSpinnerListAdapter);
		mNumYearRatioSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Worked: position 0 gives 6 months, and position 20 gives 20*12 = 240
						// months.
						if (position == 0) {
							mCalculateInfo.timesRatio = 6;
						} else {
							mCalculateInfo.timesRatio = position * 12;
						}
						mCalculateInfo.numYearRatio = position;
						// The base rate depends on the term, so it is looked up again here and
						// multiplied by the current factor. The rate listener does the same
						// multiplication, so whichever of the two changes last still leaves rate =
						// base × factor, e.g. 0.85 × base for the 85折 option.
						mBusinissStandRate = CalculatorUtil.getRealRate(
								CalculateInfo.LoanType.BUSINISS_LOAN, position);
						mCalculateInfo.months = mCalculateInfo.timesRatio;
						mCalculateInfo.rateBusinissLoan = mBusinissStandRate
								* mRateLoanType;
						mCalculateInfo.rateLoanValue = mCalculateInfo.rateBusinissLoan;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Default position 20, which gives 20 years and 240 instalments.
		mNumYearRatioSpinner.setSelection(20);

		mRateRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// radio3 gives 1.10, radio2 gives 0.85, and any other id gives 1.0.
						if (checkedId == R.id.radiogroup_radio3) {
							mRateLoanType = CalculateInfo.Rate.SECOND_RATE_110;
						} else if (checkedId == R.id.radiogroup_radio2) {
							mRateLoanType = CalculateInfo.Rate.FIRST_RATE_85;
						} else {
							mRateLoanType = CalculateInfo.Rate.STAND_RATE;
						}
						mCalculateInfo.rateBusinissLoan = mBusinissStandRate
								* mRateLoanType;
						mCalculateInfo.rateLoanValue = mCalculateInfo.rateBusinissLoan;
					}
				});

		mCalculateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only when getFrom() returns 100 does it log tracer event 838 and an analytics
				// event. That event carries human-readable labels rebuilt from the current widget
				// states.
				if (mActivity.getFrom() == 100) {
					GJApplication.getUserTracer().add(838);
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("还款方式的选择",
							(mWayPaymentRadioGroup.getCheckedRadioButtonId() == R.id.ui_component_radiogroup_radio2) ? "等额本金"
									: "等额本息");
					paramMap.put("计算方式的选择",
							(mWayCalculateRadioGroup.getCheckedRadioButtonId() == R.id.ui_component_radiogroup_radio2) ? "根据总额"
									: "根据揭成数");
					paramMap.put("按揭成数的选择", mNumRatioSpinner.getSelectedItem()
							.toString());
					paramMap.put("按揭年数的选择",
							mNumYearRatioSpinner.getSelectedItem().toString());
					paramMap.put("贷款利率的选择",
							(mRateRadioGroup.getCheckedRadioButtonId() == R.id.radiogroup_radio3) ? "二套1.1倍"
									: (mRateRadioGroup
											.getCheckedRadioButtonId() == R.id.radiogroup_radio2) ? "首套85折"
											: "基准利率");
					Utils.addUmengEventForGanji(GJApplication.getContext(),
							"bn_fd_sy", paramMap);
				}
				// Validation reads the text itself, not mCalculateInfo.totalPrice. Empty,
				// unparseable or negative input shows the error and stops, while zero passes.
				String price_input = mHousePriceEditText.getText().toString();
				boolean invalidPrice;
				try {
					invalidPrice = TextUtils.isEmpty(price_input)
							|| Float.parseFloat(price_input) < 0;
				} catch (NumberFormatException e) {
					invalidPrice = true;
				}
				if (invalidPrice) {
					mHousePriceErrorTextView.setVisibility(View.VISIBLE);
					return;
				}
				Intent mIntent = new Intent(mActivity, CalculateResultActivity.class);
				String key = DataCore.creatKey();
				// Order matters here: the calculation runs first and a copy is stored afterwards,
				// so the stored object holds the results and later form edits cannot change it.
				CalculatorUtil.businessOrFundCal(mCalculateInfo);
				DataCore.put(key, mCalculateInfo.newMySelf());
				// CalculateResultActivity is given only the DataCore key, under the extra name
				// "RESULT_KEY".
				mIntent.putExtra("RESULT_KEY", key);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the price from the host activity when it is positive. The setText call fires
		// the text watcher, which re-parses the text and writes it back. The float's string form
		// shows, for example, 120 as "120.0".
		if (mActivity.getHousePrice() > 0) {
			mHousePriceEditText.setText(mActivity.getHousePrice() + "");
		}
	}

}
