/*
 * Loads the community list through a cache file. onHttpComplete writes a successful body to
 * activity.cacheFile. onComplete then reads the list back from that file with loadCachedXiaoqu,
 * not from the response. A non-null list shows the index and the list; a null list, or any request
 * with a nonzero result code, hides loading and shows the empty view.
 */
package com.oblalor.android.publish.control;

import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.data.datamodel.CommunityList;
import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

final class XiaoquHttpCallback extends HttpCallback {
    XiaoquHttpCallback(final PickXiaoquActivity activity) {
        super();
        this.activity = activity;
    }

    final PickXiaoquActivity activity;

    @Override
    public final void onHttpComplete(final HttpTask httpTask) {
        if (httpTask.resultCode == 0) {
            try {

                // A failed write is ignored; onComplete then reads whatever the cache file holds.
                StreamUtils.writeStreamToFile((InputStream) httpTask.body,
                        activity.cacheFile.getAbsolutePath());
            } catch (IOException e) {
            }
        }
        // The file is written before the base class runs its own completion handling.
        super.onHttpComplete(httpTask);
    }

    @Override
    public final void onComplete(final HttpTask httpTask) {
        if (httpTask.resultCode == 0) {
            final CommunityList cml = activity.loadCachedXiaoqu();
            if (cml != null) {
                activity.indexLayout.setVisibility(ViewGroup.VISIBLE);
                activity.loadingView.setVisibility(ViewGroup.GONE);
                activity.showXiaoquList(cml);
            } else {
                activity.loadingView.setVisibility(ViewGroup.GONE);
                activity.emptyView.setVisibility(ViewGroup.VISIBLE);
            }
        } else {
            activity.loadingView.setVisibility(ViewGroup.GONE);
            activity.emptyView.setVisibility(ViewGroup.VISIBLE);
        }
    }
}
