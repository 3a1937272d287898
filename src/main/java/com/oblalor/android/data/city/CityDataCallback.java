/*
 * Handles the download of a city's data file. A result counts as success only when the request
 * returned code 0 with a stream body. Unless checkOnly is set, the stream is then written to the
 * app's private cityInfor folder, and the caller's callback, if any, receives the final outcome.
 */
package com.oblalor.android.data.city;

import android.content.Context;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Saves a downloaded city data file (districts and areas) and tells the caller whether it worked.
 */
public final class CityDataCallback implements HttpCompleteListener {
    final Context context;
    final City city;
    final boolean checkOnly;
    final ResultCallback callback;

    public CityDataCallback(Context context, City city, boolean checkOnly, ResultCallback callback) {
        this.context = context;
        this.city = city;
        this.checkOnly = checkOnly;
        this.callback = callback;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        boolean res = task.resultCode == 0 && task.body instanceof InputStream;
        if (res && !checkOnly) {
            // The file name is the city code plus a fixed suffix, for example
            // "3-5_cityInfor_data". A failed save turns the result into false.
            res = StreamUtils.save((InputStream) task.body,
                    context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + city.cityCode + "_cityInfor_data");
        }
        if (callback != null) {
            callback.onResult(res, task);
        }
    }
}
