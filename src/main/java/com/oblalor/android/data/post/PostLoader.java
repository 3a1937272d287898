package com.oblalor.android.data.post;

import com.oblalor.android.data.paging.AbstractDataLoader;
import com.oblalor.android.data.paging.DataListener;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.publishtask.SearchPostsRequest;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Pages through a post search: each load asks the server for the next page of the request and
 * hands listeners a PostActionResult; the posts loaded so far are kept. Each page goes into the cache
 * that the list reads when it is handed on, so a page loaded ahead goes in once request() asks for it.
 */
public class PostLoader extends AbstractDataLoader implements HttpCompleteListener, DataListener {
    private final SearchPostsRequest request;
    private final ArrayList<GJMessagePost> posts = new ArrayList<GJMessagePost>();
    private boolean hasMore = true;
    private boolean started;
    /** The page index last handed on; request.pageIndex is past it while a page is loaded ahead. */
    private int shown = -1;

    public PostLoader(SearchPostsRequest request) {
        this.request = request;
        addListener(this);
    }

    public SearchPostsRequest getRequest() {
        return request;
    }

    public SearchPostsRequest getParams() {
        return request;
    }

    public ArrayList<GJMessagePost> getPosts() {
        return posts;
    }

    public boolean hasMore() {
        return canLoad();
    }

    /** More to hand on: a page loaded ahead, or one still to load. */
    @Override
    public boolean canLoad() {
        return hasMore || request.pageIndex > shown;
    }

    /**
     * Drops the page loaded ahead: the next load asks again for the page after the last one handed
     * on. A caller that starts over sets request.pageIndex to -1 itself.
     */
    @Override
    public void reset() {
        super.reset();
        posts.clear();
        hasMore = true;
        started = false;
        request.pageIndex = shown;
    }

    public void setListener(com.oblalor.android.data.paging.DataListener listener) {
        addListener(listener);
    }

    public void setCallback(com.oblalor.android.data.paging.DataListener listener) {
        addListener(listener);
    }

    public void start() {
        request();
    }

    /** 首次调用经request()进入，使第一页直接交给监听者；之后的调用为预取下一页 */
    @Override
    public void load() {
        if (!started) {
            started = true;
            request();
            return;
        }
        request.pageIndex++;
        // Each page gets a task of its own: the last page's reader still uses its task after the callback.
        request.prepare();
        HttpTask task = new HttpTask(request.mode, request.request);
        task.setListener(this);
        RequestQueue.getInstance().enqueue(task);
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        PostActionResult result = null;
        if (task.resultCode == 0 && task.body instanceof InputStream) {
            result = PostActionResult.parse(StreamUtils.readString((InputStream) task.body));
        }
        if (result == null) {
            result = new PostActionResult();
            request.pageIndex--;
        } else {
            posts.addAll(result.posts);
            hasMore = result.posts.size() >= request.pageSize;
        }
        result.loader = this;
        result.pageIndex = result.index = Math.max(request.pageIndex, 0);
        result.refresh = result.isRefresh = result.refreshing = result.isFirstPage = result.firstPage = result.pageIndex == 0;
        result.hasMore = hasMore;
        setData(result);
    }

    /** The first listener: the page is in the cache before the list's listener reads it. */
    @Override
    public void onData(Object data) {
        PostCache.getInstance().cachePosts(getCacheKey(), ((PostActionResult) data).posts);
        shown = request.pageIndex;
    }

    public String getKey() {
        return getCacheKey();
    }

    @Override
    public String getCacheKey() {
        return PostCache.CACHE_KEY_PREFIX_GENERIC + request.categoryId + "_" + request.majorScriptIndex;
    }
}
