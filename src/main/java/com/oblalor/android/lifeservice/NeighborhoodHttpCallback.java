/*
 * Handles each finished life-service request: it ignores the task unless the activity is alive and
 * the task's tag equals the fragment's current requestToken, then sorts the outcome and posts a
 * matching Runnable to the UI thread. A non-zero resultCode or a body that is not an InputStream
 * leads to the network-error state and a status other than "0" to ServerErrorRunnable. A data
 * array that is missing, empty or filled leads to NullDataRunnable, EmptyResultRunnable or
 * ResultsRunnable, and an exception while reading or parsing leads to ParseErrorRunnable.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class NeighborhoodHttpCallback implements HttpCompleteListener {
    final NeighborhoodFragment owner;

    NeighborhoodHttpCallback(NeighborhoodFragment neighborhoodFragment) {
        owner = neighborhoodFragment;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // Checked first so that a response arriving while the screen is closing changes nothing.
        if (owner.activity == null || owner.activity.isFinishing()){
            return;
        }

        String tag = "";
        // A null tag becomes the empty string, which never passes the token check, so untagged
        // tasks are dropped.
        if (task.tag != null) {
            tag = task.tag.toString();
        }

        if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {
            return;
        }

        // Every result is posted to the UI only while this request is still the current one
        if (task.resultCode != 0) {
            if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {
            }
            else {
                owner.activity.runOnUiThread(new RequestFailedRunnable(this));
            }

            return;
        }

        if (task.body == null || !(task.body instanceof InputStream)) {
            if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)){
            }
            else {
                owner.activity.runOnUiThread(new NoStreamRunnable(this));
            }
        } else {

            try {
                // The whole body is read into one string before parsing; a read or JSON failure
                // goes to the catch below.
                String s = StreamUtils.readString((InputStream) task.body);

                JSONObject j = new JSONObject(s);

                String status = j.optString("status");

                j.optString("errMessage");
                String errDetail = j.optString("errDetail");

                // Liveness is checked again after the read and parse, since the activity may have
                // started finishing meanwhile.
                if (owner.activity == null || owner.activity.isFinishing()) {
                    return;
                }

                // Only status "0" counts as success; any other value, including a missing status
                // read as empty, goes to ServerErrorRunnable.
                if ("0".equals(status)) {

                    JSONArray data = j.optJSONArray("data");

                    if (data != null) {
                        if (data.length() == 0){

                            // Each post re-checks the token, so the result is dropped when a newer
                            // request has replaced requestToken during reading and parsing.
                            if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {
                            } else {
                                owner.activity.runOnUiThread(new EmptyResultRunnable(this));
                            }
                        } else {

                            Vector tmpV = new Vector();

                            synchronized (tmpV) {

                                // Each element that is a JSON object becomes one LifeInfoPost
                                // column group, and other elements are skipped; for example, an
                                // array of an object, a null and an object yields 2 groups.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject d = data.optJSONObject(i);
                                    if (d != null) {
                                        LifeInfoPost lifeInfoPost = LifeInfoPost.fromJsonColumns(d);
                                        tmpV.add(lifeInfoPost);
                                    }
                                }

                            }

                            if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {

                            } else {
                                owner.activity.runOnUiThread(new ResultsRunnable(this, tmpV));
                            }
                        }

                    } else {

                        if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {

                        } else {
                            owner.activity.runOnUiThread(new NullDataRunnable(this));
                        }
                    }

                } else {

                    if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {

                    } else {
                        // errDetail from the response goes along to the Runnable.
                        owner.activity.runOnUiThread(new ServerErrorRunnable(this, errDetail));
                    }
                }

            } catch (Exception e) {
                // Any exception while reading, parsing or building groups is logged and then shown
                // as the network-error state.
                Logger.log("lifeservice", e.getMessage());

                if (TextUtils.isEmpty(tag) || !tag.equals(owner.requestToken)) {

                } else {
                    owner.activity.runOnUiThread(new ParseErrorRunnable(this));
                }
            }
        }
    }
}
