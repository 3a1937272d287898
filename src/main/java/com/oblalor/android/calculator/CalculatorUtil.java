/*
 * Mortgage formulas over a CalculateInfo that the caller has filled with amounts, rates, terms and
 * choices. Each calculation writes its results back into the same object and returns it.
 * businessOrFundCal handles a single loan, compositionCalc handles a loan split into business and
 * fund parts, and getRealRate supplies annual rates by loan type and term. A wayPayment of 1
 * selects the equal-principal formulas; any other value selects equal installments.
 */
package com.oblalor.android.calculator;

public class CalculatorUtil {

    /**
     * 计算商业贷款或者公积金贷款
     */
    public static CalculateInfo businessOrFundCal(CalculateInfo cInfo) {
        // wayPayment 1 takes the equal-principal branch; every other value falls through to the
        // equal-installment default.
        switch (cInfo.wayPayment) {
            case 1:
                if (cInfo.wayCalculate == 0) {
                    // The down payment is the tenths that are not financed: price 100 with
                    // numRatio 7 gives 100*3/10 = 30, leaving a loan of 70. wayCalculate 1
                    // finances the whole price, and any other value leaves totalLoan unchanged.
                    cInfo.firstPayment = (float) (cInfo.totalPrice * (10d - cInfo.numRatio) / 10d);
                    cInfo.totalLoan = cInfo.totalPrice - cInfo.firstPayment;
                } else if (cInfo.wayCalculate == 1) {
                    cInfo.totalLoan = cInfo.totalPrice;
                }
                // Converts the annual rate to a monthly rate; for example, 0.045/12 = 0.00375.
                cInfo.rateAMonth = (float) (cInfo.rateLoanValue / 12d);
                cInfo.paymentAMonth = (float) (cInfo.totalLoan
                        * cInfo.rateAMonth * Math.pow(cInfo.rateAMonth + 1, cInfo.months) / (Math
                        .pow(cInfo.rateAMonth + 1, cInfo.months) - 1));
                // Interest under equal principal: each month pays r on the remaining balance,
                // which sums to r*(L*n - L*(n-1)/2). With L=70, n=240 and r=0.00375 this is (16800
                // - 8365)*0.00375 ≈ 31.63.
                cInfo.interestPayment = (cInfo.totalLoan * cInfo.timesRatio - (cInfo.totalLoan
                        * (cInfo.timesRatio - 1) / 2f))
                        * cInfo.rateAMonth;
                cInfo.totalPayment = cInfo.totalLoan + cInfo.interestPayment;
                // The first month below is L/n + L*r, which is 70/240 + 70*0.00375 ≈ 0.554 for the
                // same loan. The last month is L/n + L*r/n ≈ 0.293.
                cInfo.months = cInfo.timesRatio;
                // 首月还款
                cInfo.paymentAtFirstMonth = (float) ((cInfo.totalLoan / cInfo.timesRatio) + (cInfo.totalLoan
                        * (double) cInfo.rateAMonth));
                // 末月还款
                cInfo.paymentAtLastMonth = (cInfo.totalLoan / cInfo.timesRatio)
                        + ((cInfo.totalLoan * cInfo.rateAMonth) / cInfo.timesRatio);

                break;
            default:
                if (cInfo.wayCalculate == 0) {
                    cInfo.firstPayment = (float) (cInfo.totalPrice * (10d - cInfo.numRatio) / 10d);
                    cInfo.totalLoan = cInfo.totalPrice - cInfo.firstPayment;
                } else if (cInfo.wayCalculate == 1) {
                    cInfo.totalLoan = cInfo.totalPrice;
                }
                // 月利率
                cInfo.rateAMonth = (float) (cInfo.rateLoanValue / 12d);
                // Equal-installment formula L*r*(1+r)^n/((1+r)^n - 1). With L=70, r=0.00375 and
                // n=240, (1.00375)^240 ≈ 2.456, so the monthly payment is ≈ 0.443.
                cInfo.paymentAMonth = (float) (cInfo.totalLoan
                        * cInfo.rateAMonth * Math.pow(cInfo.rateAMonth + 1, cInfo.months) / (Math
                        .pow(cInfo.rateAMonth + 1, cInfo.months) - 1));
                // The total is the installment times the number of periods, ≈ 106.3 in that
                // example, which leaves interest of ≈ 36.3.
                cInfo.totalPayment = cInfo.paymentAMonth * cInfo.timesRatio;
                cInfo.interestPayment = cInfo.totalPayment - cInfo.totalLoan;
                break;
        }
        return cInfo;
    }

    /**
     * 商业贷款和公积金贷款的结果
     */
    public static CalculateInfo compositionCalc(CalculateInfo cInfo) {
        // Applies the same formulas as businessOrFundCal separately to totalBusinissLoan at
        // rateBusinissLoan and to totalFunLoan at rateFundLoan, then adds the parts. No down
        // payment is derived here, so the caller must supply both loan amounts. The default label
        // is listed first but still covers every wayPayment other than 1.
        switch (cInfo.wayPayment) {
            default:
                cInfo.totalLoan = cInfo.totalBusinissLoan + cInfo.totalFunLoan;
                cInfo.months = cInfo.timesRatio;

                // 业务月利率
                cInfo.rateBusinissAMonth = (float) (cInfo.rateBusinissLoan / 12d);
                // 公积金月利率
                cInfo.rateFundAMonth = (float) (cInfo.rateFundLoan / 12d);

                // 业务每月还
                cInfo.paymentBusinissAMonth = (float) (cInfo.totalBusinissLoan
                        * cInfo.rateBusinissAMonth * Math.pow(1 + cInfo.rateBusinissAMonth,
                        cInfo.months) / (Math.pow(1 + cInfo.rateBusinissAMonth, cInfo.months) - 1));
                // 公积金每月还
                cInfo.paymentFundAMonth = (float) (cInfo.totalFunLoan * cInfo.rateFundAMonth * Math
                        .pow(1 + cInfo.rateFundAMonth, cInfo.months) / (Math.pow(
                        1 + cInfo.rateFundAMonth, cInfo.months) - 1));
                // 每月还总计 = 业务每月还 + 公积金每月还
                cInfo.paymentAMonth = cInfo.paymentBusinissAMonth + cInfo.paymentFundAMonth;

                // 还款总额
                cInfo.totalPayment = cInfo.paymentAMonth * cInfo.timesRatio;
                // 利息总计
                cInfo.interestPayment = cInfo.totalPayment - cInfo.totalLoan;
                break;
            case 1:
                cInfo.totalLoan = cInfo.totalBusinissLoan + cInfo.totalFunLoan;
                cInfo.months = cInfo.timesRatio;

                // 业务月利率
                cInfo.rateBusinissAMonth = (float) (cInfo.rateBusinissLoan / 12d);
                // 公积金月利率
                cInfo.rateFundAMonth = (float) (cInfo.rateFundLoan / 12d);

                // 业务利息总计
                cInfo.interestBusinissPayment = (cInfo.totalBusinissLoan * cInfo.timesRatio - (cInfo.totalBusinissLoan
                        * (cInfo.timesRatio - 1) / 2f))
                        * cInfo.rateBusinissAMonth;
                // 公积金利息总计
                cInfo.interestFunPayment = (cInfo.totalFunLoan * cInfo.timesRatio - (cInfo.totalFunLoan
                        * (cInfo.timesRatio - 1) / 2f))
                        * cInfo.rateFundAMonth;
                // 利息总计
                cInfo.interestPayment = cInfo.interestBusinissPayment
                        + cInfo.interestFunPayment;
                // 利息总额＋本金总额
                cInfo.totalPayment = cInfo.totalLoan + cInfo.interestPayment;

                // 首月的总计＝业务首月＋公积金首月
                cInfo.paymentBusinissAtFirstMonth = (float) ((cInfo.totalBusinissLoan / cInfo.timesRatio) + (cInfo.totalBusinissLoan
                        * (double) cInfo.rateBusinissAMonth));
                cInfo.paymentFundAtFirstMonth = (float) ((cInfo.totalFunLoan / cInfo.timesRatio) + (cInfo.totalFunLoan
                        * (double) cInfo.rateFundAMonth));
                // The equal-principal totals add the first-month and last-month amounts of the two
                // parts, because each part repays its own principal at its own rate.
                cInfo.paymentAtFirstMonth = cInfo.paymentBusinissAtFirstMonth
                        + cInfo.paymentFundAtFirstMonth;

                // 末月的总计＝业务末月＋公积金末月
                cInfo.paymentBusinissAtLastMonth = (cInfo.totalBusinissLoan / cInfo.timesRatio)
                        + ((cInfo.totalBusinissLoan * cInfo.rateBusinissAMonth) / cInfo.timesRatio);
                cInfo.paymentFundAtLastMonth = (cInfo.totalFunLoan / cInfo.timesRatio)
                        + ((cInfo.totalFunLoan * cInfo.rateFundAMonth) / cInfo.timesRatio);
                cInfo.paymentAtLastMonth = cInfo.paymentBusinissAtLastMonth
                        + cInfo.paymentFundAtLastMonth;
                break;
        }
        return cInfo;
    }

    /**
     * 按贷款类型（0 商业贷款，1 公积金贷款）和年数返回年利率，其他类型返回 1
     */
    public static final float getRealRate(int loanType, int years) {

        // years is compared as an exact integer. For loanType 0, years 0 gives 0.0560, 3 gives
        // 0.0615, and 20 gives 0.0655.
        if (loanType == 0) {
            if (years < 1) {
                return 0.0560f;
            } else if (years == 1) {
                return 0.0600f;
            } else if (years == 2 || years == 3) {
                return 0.0615f;
            } else if (years == 4 || years == 5) {
                return 0.0640f;
            } else {
                return 0.0655f;
            }
        } else if (loanType == 1) {
            // Fund rates have only two tiers: 5 years or less, including 0, gives 0.04, and
            // anything longer gives 0.045.
            if (years <= 5) {
                return 0.0400f;
            } else {
                return 0.045f;
            }
        } else {
            return 1.0000f;
        }
    }
}
