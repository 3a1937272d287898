/*
 * Handles the price request sent by EstateDetailView. It stores the result in the view's
 * chartData, so later binds reuse it without a new request, then builds the chart in the WebView
 * given when the request was made.
 */
package com.oblalor.android.ui;

import android.webkit.WebView;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.XiaoquPriceResult;

final class PropertyCallback extends RequestHandler
{

    PropertyCallback(EstateDetailView detailView, Class resultClass,  WebView wv)
    {
        super(resultClass);
        this.detailView = detailView;
        this.wv = wv;
    }

    final EstateDetailView detailView;
    final WebView wv;
    @Override
    public final void onProcessed(ApiResponse response)
    {
        // The cast holds because bindMessagePost builds this handler with XiaoquPriceResult.class.
        XiaoquPriceResult xiaoquPriceResult = (XiaoquPriceResult)response;
        detailView.chartData = xiaoquPriceResult;
        // chartData is assigned first because setupTrendChart reads it.
        detailView.setupTrendChart(wv);
    }
}
