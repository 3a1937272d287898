/*
 * Saves a template detail response into the app's private "post_acategories" directory and does
 * not touch the screen. It writes only when the response is valid, carries a detail with fields
 * and has a stream. Nothing happens once the activity is finishing.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

final class FilterCacheCallback extends RequestHandler {
    final int filterType;
    final PubBaseTemplateActivity activity;

    FilterCacheCallback(PubBaseTemplateActivity ba, Class c, int ii) {
        super(c);
        activity = ba;
        filterType = ii;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        DetailResult result = (DetailResult) response;
        if (activity.isFinishing()) {
            return;
        }
        if ((result.isValid()) && (result.detail != null) && (result.detail.getFields() != null)) {
            InputStream stream = result.getStream();
            if (stream != null) {
                try {
                    // The file name joins category id, filter type and a fixed suffix; for
                    // example, category 7 with filter type 2 gives "7_2_post_filter_data", the
                    // same name FilterDataCallback writes. IO failures are only logged.
                    StreamUtils.saveToFile(stream,
                            activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + result.detail.getCategoryId() + "_" + filterType + "_post_filter_data");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
