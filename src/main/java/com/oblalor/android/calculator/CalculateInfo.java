/*
 * Holds every input and result of one mortgage calculation as plain public fields, with small
 * nested classes supplying the int codes and rate factors those fields take. A form fills an
 * instance field by field, a calculator then fills in the derived totals, rates and payments, and
 * newMySelf makes a detached copy so a finished result can be stored while the form keeps editing
 * the original. Most figures come in three forms: an overall value, a Businiss part and a Fund
 * (Fun) part.
 */
package com.oblalor.android.calculator;

public class CalculateInfo {
	/**
	 * Codes for loanType. BUSINISS_LOAN is 0, the same value an unset int field already holds.
	 */
	public static final class LoanType {
		public static final int BUSINISS_LOAN = 0;
		public static final int FUND_LOAN = 1;
		public static final int COMPOSITION_LOAN = 2;
	}

	/**
	 * Codes for wayPayment. The fragment maps its first radio button (等额本息, equal
	 * principal-plus-interest instalments) to 0 and its second (等额本金, equal principal) to 1.
	 */
	public static final class WayPayment {
		public static final int WAY_EQ_COST_INTEREST = 0;
		public static final int WAY_EQ_COST = 1;
	}

	/**
	 * Codes for wayCalculate. 0 means the loan is derived from the ratio in numRatio and 1 means
	 * it is derived from a total amount, matching the fragment's two radio buttons.
	 */
	public static final class WayCalculate {
		public static final int WAY_RATIO = 0;
		public static final int WAY_TOTAL_COST = 1;
	}

	/**
	 * Multipliers applied to a looked-up base rate. For example, a base rate r becomes 0.85r under
	 * FIRST_RATE_85 and 1.10r under SECOND_RATE_110.
	 */
	public static final class Rate {
		public static final float STAND_RATE = 1.0f;
		public static final float FIRST_RATE_85 = 0.85f;
		public static final float SECOND_RATE_110 = 1.10f;
	}

	public int loanType = LoanType.BUSINISS_LOAN;
	public int wayPayment = WayPayment.WAY_EQ_COST_INTEREST;
	public int wayCalculate = WayCalculate.WAY_RATIO;

	/**
	 * The price typed by the user, in the unit shown beside the input (万元). It is parsed straight
	 * from the text field.
	 */
	public float totalPrice;
	public float firstPayment;

	public float totalLoan;
	public float totalBusinissLoan;
	public float totalFunLoan;
	public float totalPayment;
	public float interestPayment;
	public float interestBusinissPayment;
	public float interestFunPayment;

	/**
	 * Ratio in tenths (成). Spinner positions 0..8 are stored as 1..9, so the default of 7 means
	 * seventy percent.
	 */
	public int numRatio;

	public float rateLoanValue;
	public float rateLoanType;
	public float rateBusinissLoan;
	public float rateFundLoan;

	public float rateAMonth;
	public float rateBusinissAMonth;
	public float rateFundAMonth;

	/**
	 * numYearRatio is the raw year-spinner position, where 0 means half a year. timesRatio and
	 * months both hold the instalment count: position 20 gives 240, and position 0 gives 6.
	 */
	public int numYearRatio;
	public int timesRatio;
	public int months;

	public float paymentAMonth;
	public float paymentBusinissAMonth;
	public float paymentFundAMonth;
	public float paymentAtFirstMonth;
	public float paymentBusinissAtFirstMonth;
	public float paymentFundAtFirstMonth;
	public float paymentAtLastMonth;
	public float paymentBusinissAtLastMonth;
	public float paymentFundAtLastMonth;

	public CalculateInfo() {

	}

	/**
	 * Field-for-field constructor used by newMySelf. Note that the housePrice argument is stored
	 * in totalPrice.
	 */
	public CalculateInfo(int loanType, int wayPayment, int wayCalculate,
			float housePrice, float firstPayment, float totalLoan,
			float totalBusinissLoan, float totalFunLoan, float totalPayment,
			float interestPayment, float interestBusinissPayment,
			float interestFunPayment, int numRatio, float rateLoanValue,
			float rateLoanType, float rateBusinissLoan, float rateFundLoan,
			float rateAMonth, float rateBusinissAMonth, float rateFundAMonth,
			int numYearRatio, int timesRatio, int months,
			float paymentAMonth, float paymentBusinissAMonth,
			float paymentFundAMonth, float paymentAtFirstMonth,
			float paymentBusinissAtFirstMonth, float paymentFundAtFirstMonth,
			float paymentAtLastMonth, float paymentBusinissAtLastMonth,
			float paymentFundAtLastMonth) {
		this.loanType = loanType;
		this.wayPayment = wayPayment;
		this.wayCalculate = wayCalculate;
		this.totalPrice = housePrice;
		this.firstPayment = firstPayment;
		this.totalLoan = totalLoan;
		this.totalBusinissLoan = totalBusinissLoan;
		this.totalFunLoan = totalFunLoan;
		this.totalPayment = totalPayment;
		this.interestPayment = interestPayment;
		this.interestBusinissPayment = interestBusinissPayment;
		this.interestFunPayment = interestFunPayment;
		this.numRatio = numRatio;
		this.rateLoanValue = rateLoanValue;
		this.rateLoanType = rateLoanType;
		this.rateBusinissLoan = rateBusinissLoan;
		this.rateFundLoan = rateFundLoan;
		this.rateAMonth = rateAMonth;
		this.rateBusinissAMonth = rateBusinissAMonth;
		this.rateFundAMonth = rateFundAMonth;
		this.numYearRatio = numYearRatio;
		this.timesRatio = timesRatio;
		this.months = months;
		this.paymentAMonth = paymentAMonth;
		this.paymentBusinissAMonth = paymentBusinissAMonth;
		this.paymentFundAMonth = paymentFundAMonth;
		this.paymentAtFirstMonth = paymentAtFirstMonth;
		this.paymentBusinissAtFirstMonth = paymentBusinissAtFirstMonth;
		this.paymentFundAtFirstMonth = paymentFundAtFirstMonth;		
		this.paymentAtLastMonth = paymentAtLastMonth;
		this.paymentBusinissAtLastMonth = paymentBusinissAtLastMonth;
		this.paymentFundAtLastMonth = paymentFundAtLastMonth;		
	}

	/**
	 * Returns a new instance with every field passed through the full constructor. All fields are
	 * primitives, so later writes to either object do not affect the other. A field added to the
	 * class must also be added to the constructor and to this call, or the copy will hold its
	 * default value.
	 */
	public CalculateInfo newMySelf() {
		CalculateInfo info = new CalculateInfo(this.loanType,
				this.wayPayment, this.wayCalculate, this.totalPrice,
				this.firstPayment, this.totalLoan, this.totalBusinissLoan,
				this.totalFunLoan, this.totalPayment, this.interestPayment,
				this.interestBusinissPayment, this.interestFunPayment,
				this.numRatio, this.rateLoanValue, this.rateLoanType,
				this.rateBusinissLoan, this.rateFundLoan, this.rateAMonth,
				this.rateBusinissAMonth, this.rateFundAMonth,
				this.numYearRatio, this.timesRatio, this.months,
				this.paymentAMonth, this.paymentBusinissAMonth,
				this.paymentFundAMonth, this.paymentAtFirstMonth,
				this.paymentBusinissAtFirstMonth, this.paymentFundAtFirstMonth,
				this.paymentAtLastMonth, this.paymentBusinissAtLastMonth,
				this.paymentFundAtLastMonth);
		return info;
	}
}
