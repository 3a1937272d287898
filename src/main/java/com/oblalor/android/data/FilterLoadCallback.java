/*
 * Finishes a filter request started by FilterMgr: on a successful, parsable response it saves the
 * filter to its cache file and records that file path in FilterMgr.filterKeys so prefetchFilter
 * will not ask again. When a listener was given, it prepares each filter group and hands the
 * listener the same task with its body replaced by the parsed filter. On a failed or unparsable
 * response nothing is saved and the listener is not called.
 */
package com.oblalor.android.data;

import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.util.ArrayList;

final class FilterLoadCallback implements HttpCompleteListener {
    final int categoryId;
    final int majorCategoryId;
    final String jsonArgs;
    final HttpCompleteListener callback;

    FilterLoadCallback(int categoryId, int majorCategoryId, String jsonArgs,
            HttpCompleteListener callback) {
        this.categoryId = categoryId;
        this.majorCategoryId = majorCategoryId;
        this.jsonArgs = jsonArgs;
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        ApiResponse resp = new ApiResponse(task);
        VersionedFilter filter;
        if (resp.isSuccess()) {
            filter = VersionedFilter.parse(resp.getJson());
            if (filter != null) {
                FilterMgr.saveFilter(categoryId, majorCategoryId, jsonArgs, filter);
                String key = FilterMgr.buildFilePath(categoryId, majorCategoryId, jsonArgs);
                FilterMgr.filterKeys.add(key);
                if (callback != null) {
                    for (final FilterGroup3 group : (ArrayList<FilterGroup3>) filter.filters) {
                        FilterGroup3.initPinDates(group, filter.categoryId, filter.scriptIndex);
                    }
                    task.body = filter;
                    callback.onHttpComplete(task);
                }
            }
        }
    }
}
