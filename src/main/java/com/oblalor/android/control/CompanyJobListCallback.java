/*
 * Pages through a company's other job posts. load() advances the request's page index and queues
 * the request. onHttpComplete parses the reply into a PostActionResult, sets the paging flags,
 * caches any posts and hands the result to setData. The request object carries the paging state
 * between calls, so its page index must start one below the first page to fetch.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.paging.AbstractDataLoader;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.publishtask.CompanyOtherWantedRequest;

final class CompanyJobListCallback extends AbstractDataLoader
    implements HttpCompleteListener
{
    final CompanyJobListActivity activity;

    private boolean hasMore = true;
    private CompanyOtherWantedRequest request;

    public CompanyJobListCallback(CompanyJobListActivity activity, CompanyOtherWantedRequest request)
    {
        super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onHttpComplete(HttpTask task)
    {
        // A cancelled task returns before setData, so listeners get no result for it.
        if (task.cancelled)
        {
            return;
        }
        CompanyOtherWantedRequest req = (CompanyOtherWantedRequest) task;

        ApiResponse response = new ApiResponse();
        response.readFrom(req);

        PostActionResult result = null;
        if (response.isSuccess())
        {
            result = PostActionResult.parse(response.getJson());
        }

        if (result == null)
        {
            result = new PostActionResult();
            result.success = false;
            result.message = "请求失败";
            result.pageIndex = req.pageIndex;
            // A failed or unparsable reply keeps hasMore true, so the list can ask for the page
            // again.
            hasMore = true;
        }
        else
        {
            result.success = response.isSuccess();
            result.message = response.getErrorMessage();
            result.pageIndex = req.pageIndex;

            // 按总页数判断是否还有下一页
            int pageCount = pageCount(result.total, req.pageSize);
            // The last page index is pageCount - 1. For example, if pageCount gives 3, pages 0 and
            // 1 report more and page 2 does not.
            int pageIndex = pageCount - 1;
            hasMore = result.pageIndex < pageIndex + 0;
        }
        result.firstPage = req.pageIndex == 0;
        if (!result.success)
        {
            // Step back so the next load requests this page again.
            req.pageIndex--;
        }
        result.hasMore = hasMore;
        result.loader = this;

        if (result.posts != null && result.posts.size() > 0)
        {
            PostCache.getInstance().cachePosts(getCacheKey(), result.posts);
        }
        this.setData(result);
    }

    @Override
    protected final void load()
    {
        request.pageIndex++;
        RequestQueue.getInstance().enqueue(request);
    }
    @Override
    public final String getCacheKey()
    {
        // The key is built from this loader's toString(), so each loader caches under its own key.
        return "company_" + toString();
    }

}
