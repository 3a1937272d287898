/*
 * Request handler for a price-trend request: the processed response is cast to XiaoquPriceResult,
 * stored on the view as trendData, then drawn into the holder's chart.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.XiaoquPriceResult;

final class DetailLoadCallback extends RequestHandler {
    final PostContentScrollView view;
    final PostContentViewHolder holder;

    DetailLoadCallback(PostContentScrollView postContentScrollView,
            Class handlerClass, PostContentViewHolder postContentViewHolder) {
        super(handlerClass);
        this.view = postContentScrollView;
        this.holder = postContentViewHolder;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        XiaoquPriceResult xiaoquPriceResult = (XiaoquPriceResult) response;
        // trendData is set before setupTrendChart runs, and the chart's tap handler later reads
        // this same field.
        this.view.trendData = xiaoquPriceResult;
        this.view.setupTrendChart(this.holder);
    }
}
