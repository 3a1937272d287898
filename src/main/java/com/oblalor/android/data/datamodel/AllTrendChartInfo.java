/*
 * Wraps a price trend response and a pixel screen width. Every chart value is read from the
 * response on each call, so the response must be non-null before any getter runs.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.response.XiaoquPriceResult;

/**
 * 详细的成交趋势图的信息。
 *
 */

public class AllTrendChartInfo {

    private XiaoquPriceResult mXiaoquPriceTrendResponse;
    private int mScreenWidth;

    public AllTrendChartInfo(XiaoquPriceResult trendChartResponse, int screenWidth) {
        mXiaoquPriceTrendResponse = trendChartResponse;
        mScreenWidth = screenWidth;
    }

    /**
     * 价格等数据
     */
    public String getMyTrendData() {
        return mXiaoquPriceTrendResponse.getPriceMap();
    }

    /**
     * 时间等数据
     */
    public String getMyTrendTime(){
        return mXiaoquPriceTrendResponse.getDateMap();
    }

    /**
     * 获取小区的最高价。
     */
    public int getMaxHousePrice() {
        return mXiaoquPriceTrendResponse.getMaxPrice();
    }

    /**
     * 获取小区的最低价。
     */
    public int getMinHousePrice(){
        return mXiaoquPriceTrendResponse.getMinPrice();
    }

    /**
     * 获取价格刻度之间的间距。
     */
    public int getScaleSpace() {
        // Splits the price range into six equal steps using integer division. For example, max
        // 52000 and min 40000 give 2000, and any range under 6 gives 0.
        return (mXiaoquPriceTrendResponse.getMaxPrice() - mXiaoquPriceTrendResponse.getMinPrice()) / 6;
    }

    /**
     * 获取换算后的屏幕宽度。
     */
    public int getScreenWidth() {
        // The stored pixel width is converted through DensityUtil2.pxToDp on every call, not once
        // at construction.
        return DensityUtil2.pxToDp(mScreenWidth);
    }


}
