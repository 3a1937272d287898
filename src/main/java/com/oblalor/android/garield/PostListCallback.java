/*
 * Turns each reply to a PostListRequest into a PostActionResult and hands it to setData on that
 * request. A reply with result code 0 advances loadedPage and updates hasMore, even when its body
 * fails to parse; any other code leaves both untouched, so the next load asks for the same page
 * again.
 */
package com.oblalor.android.garield;

import com.oblalor.android.data.paging.AbstractDataLoader;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PostListCallback implements HttpCompleteListener {
    final PostListRequest request;

    @Override
    public final void onHttpComplete(final HttpTask task) {
        PostActionResult result;
        boolean isFirstPage = true;
        if (task.resultCode == 0) {
            this.request.loadedPage = this.request.requestPage;
            // 请求成功
            result = null;
            try {
                InputStream stream = (InputStream) task.body;
                String content = StreamUtils.readString(stream);
                JSONObject fromCache = new JSONObject(content);

                // A missing errCode reads as -1, so only an explicit 0 leads to parsing the page
                // object; read or JSON errors are swallowed and leave result null, which becomes a
                // failed result below.
                if (fromCache.optInt("errCode", -1) == 0) {
                    result = PostActionResult.parse(fromCache.optJSONObject("page"));
                }
            } catch (Exception e) {
            }

            if (result == null) {
                result = new PostActionResult();
                result.success = false;
            } else {
                result.success = true;
            }

            result.pageIndex = this.request.requestPage;

            if (result.posts != null && result.posts.size() != 0) {
                // 有内容
                int pageCount = AbstractDataLoader.pageCount(result.totalCount,
                        this.request.pageSize);
                // Example: if pageCount gives 4, pages 1 to 3 report hasMore true and page 4
                // reports false.
                if (result.pageIndex < pageCount) {
                    result.hasMore = true;
                } else {
                    result.hasMore = false;
                }

                this.request.hasMore = this.request.loadedPage < pageCount;
            } else {
                // 无内容
                result.hasMore = false;
                this.request.hasMore = false;
            }

            if (this.request.requestPage != 1) {
                isFirstPage = false;
            }

            // Both flags are true only for page 1, on success and failure alike.
            result.firstPage = result.isRefresh = isFirstPage;
            result.request = this.request;
            this.request.setData(result);
        } else {
            // 请求失败
            result = new PostActionResult();
            result.pageIndex = this.request.requestPage;
            result.success = false;

            if (this.request.requestPage != 1) {
                isFirstPage = false;
            }

            result.firstPage = result.isRefresh = isFirstPage;
            result.request = this.request;
            this.request.setData(result);
        }
    }

    PostListCallback(PostListRequest request) {
        super();
        this.request = request;
    }
}
