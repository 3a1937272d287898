/*
 * Handles a list request whose response is parsed by the given parser class. The response is cast
 * to FilterResult, and its filter groups reach HouseListActivity only on success; a failed result
 * changes nothing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.FilterResult;

/**
 * 获取ListActivity的数据。
 */
final class HouseListResponseCallback extends RequestHandler {
	final HouseListActivity activity;

	HouseListResponseCallback(HouseListActivity activity,
							  Class postParserClass) {
		super(postParserClass);

		this.activity = activity;
	}

	@Override
	public final void onProcessed(ApiResponse response) {
		FilterResult filterParseResult = (FilterResult) response;
		if (filterParseResult.isSuccess()) {
			activity.setFilterGroups(filterParseResult.filters);
		}
	}
}
