/*
 * Completion listener whose onHttpComplete ignores the finished task, for requests whose outcome
 * needs no handling here.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class EmptyHttpListener implements HttpCompleteListener {

    final GoodHouseFragment fragment;

    EmptyHttpListener(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
    }
}
