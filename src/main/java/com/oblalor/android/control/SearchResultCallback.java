/*
 * Handles the category request on the search screen by reading the raw response stream as a string
 * and parsing it into a data-model vector for the activity.
 */
package com.oblalor.android.control;

import java.io.InputStream;
import java.util.Vector;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class SearchResultCallback extends RequestHandler {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onTaskResult(HttpTask httpTask) {
        // Parsing runs only when resultCode is 0 and a body exists; otherwise the vector stays
        // null.
        Vector parseDataFromStream = (httpTask.resultCode != 0 || httpTask.body == null) ? null : ApiResponseParser.parseDataModelVector(StreamUtils.readString((InputStream) httpTask.body));
        // Every failure shows error 22; only a non-null vector reaches applyCategories.
        if (parseDataFromStream != null) {
            this.activity.applyCategories(parseDataFromStream);
        } else {
            this.activity.setViewState(22);
        }
    }
}
