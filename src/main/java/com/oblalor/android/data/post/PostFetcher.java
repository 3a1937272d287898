/*
 * Fetches one list of posts and hands a single PostActionResult to listeners. On the first load,
 * started is set and the base class's request() runs instead. A later load sets loaded and
 * enqueues the task. onHttpComplete parses the reply, replaces the cached list and calls setData.
 * canLoad turns false once loaded, so there is one fetch per reset.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.paging.AbstractDataLoader;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * Loads one list of posts with the given request (it is the request's listener) and hands
 * listeners a PostActionResult.
 */
public class PostFetcher extends AbstractDataLoader implements HttpCompleteListener {
    public ParamTask request;
    /** 列表的缓存键；不设时按接口名 */
    public String cacheKey;
    private boolean loaded, started;

    @Override
    public boolean canLoad() {
        return !loaded;
    }

    @Override
    public void reset() {
        super.reset();
        loaded = started = false;
    }

    /** 首次调用经request()进入，使结果直接交给监听者 */
    @Override
    public void load() {
        if (!started) {
            started = true;
            request();
            return;
        }
        // From here canLoad returns false until reset clears the flags.
        loaded = true;
        RequestQueue.getInstance().enqueue(request);
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        PostActionResult result = null;
        // Only resultCode 0 with a stream body is parsed. Anything else yields an empty result.
        if (task.resultCode == 0 && task.body instanceof InputStream) {
            result = PostActionResult.parse(StreamUtils.readString((InputStream) task.body));
        }
        if (result == null) {
            result = new PostActionResult();
        } else {
            // The old cached list is deleted only after a parse succeeds, so a failed fetch keeps
            // it.
            PostCache.getInstance().deletePostByCacheKey(getCacheKey());
            PostCache.getInstance().cachePosts(getCacheKey(), result.posts);
        }
        result.loader = this;
        result.request = request;
        // Every result counts as a refreshed first page with no more pages, since only one list is
        // fetched.
        result.refresh = result.isRefresh = result.refreshing = result.isFirstPage = result.firstPage = true;
        result.hasMore = false;
        setData(result);
    }

    @Override
    public String getCacheKey() {
        // With no cacheKey set, the key is the generic prefix followed by the request's apiPath.
        return cacheKey != null ? cacheKey : PostCache.CACHE_KEY_PREFIX_GENERIC + request.apiPath;
    }
}
