/*
 * Fetches one page of an agent's house posts per call and turns the JSON reply into a PostPage
 * that is passed to onLoadComplete. onLoadData picks the next page number, and
 * issueGetPostListRequest sends the POST with userId and the paging values. The listener parses
 * the reply and updates pageIndex and mHasMoreData, which drive the next call. Every outcome,
 * including network and parse failures, still delivers a non-null page, and userId is read when
 * the request is built and sent as ucUserId.
 */
package com.oblalor.android.garield;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.cache.DataPreloader;
import com.oblalor.android.data.cache.HouseAgentPostLoader;
import com.oblalor.android.data.post.PostPage;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.ServiceProtocol;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class ExHouseAgentPostLoader extends HouseAgentPostLoader {

    public String userId;

    private RequestListener mRequestListener = new RequestListener() {

        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            PostPage page = null;
            if (requestEntry.statusCode == 0) {
                // pageIndex advances only when the transport reports status 0. On failure it stays
                // where it was, so the next onLoadData asks for the same page again.
                pageIndex = mRequestingPageIndex;

                try {
                    String content = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
                    JSONObject jsonObject = new JSONObject(content);
                    int errCode = jsonObject.optInt("errCode", -1);
                    if (errCode == 0) {
                        page = PostPage.parseFrom(jsonObject.optJSONObject("page"));
                    }
                } catch (Exception e) {
                }
                // A reply that fails to read or parse, or whose errCode is not 0, ends up here as
                // an empty, unsuccessful page, which also clears mHasMoreData below.
                if (page == null) {
                    // 新建个空值给page，避免NullPointerException
                    page = new PostPage();
                    page.isSuccess = false;
                } else {
                    page.isSuccess = true;
                }

                page.currentPage = mRequestingPageIndex;

                if (page.posts == null || page.posts.size() == 0) {
                    page.hasNextPage = false;
                    mHasMoreData = false;
                } else {
                    // 根据总条数计算页数
                    int pageCount = DataPreloader.getPageCount(page.totalCount, pageSize);
                    // The -1 + 1 cancels out, so this is currentPage < pageCount: if getPageCount
                    // gives 3, pages 1 and 2 report a next page and page 3 does not.
                    page.hasNextPage = (page.currentPage < (pageCount - 1 + 1));
                    mHasMoreData = (pageIndex < pageCount);
                }
            } else {
                // 避免NullPointerException
                page = new PostPage();
                page.currentPage = mRequestingPageIndex;
                page.isSuccess = false;
            }

            // isFirstPage is set on every path, including failed ones, so a failed first load
            // still reports itself as the first page.
            page.isFirstPage = mRequestingPageIndex == 1;
            page.loader = ExHouseAgentPostLoader.this;
            onLoadComplete(page);
        }
    };

    @Override
    protected void onLoadData() {
        // Pages count from 1, so with pageIndex 0 the first request asks for page 1.
        this.mRequestingPageIndex = this.pageIndex + 1;
        issueGetPostListRequest(this.listType, this.subcategoryId, this.xiaoquId, this.mRequestingPageIndex,
                this.pageSize, this.mRequestListener);
    }

    public void issueGetPostListRequest(int listType, int subcategoryId, int biotopeId, int pg, int pageSize,
            RequestListener downloadListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ucUserId", userId);
        // The category, fee type, pg, pi and listType values are fixed strings. Only the user,
        // subcategory, biotope, page and pageSize vary per call.
        params.put("categoryId", String.valueOf(7));
        // A zero or negative id leaves this filter out of the request, and the same holds for
        // biotopeId below.
        if (subcategoryId > 0) {
            params.put("majorCategoryScriptIndex", String.valueOf(subcategoryId));
        }
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        params.put("listType", "1");
        if (biotopeId > 0) {
            params.put("biotopeId", String.valueOf(biotopeId));
        }
        params.put("page", String.valueOf(pg));
        params.put("pageSize", String.valueOf(pageSize));
        HttpPost r = (HttpPost) ServiceProtocol.getHttpRequestWithHeader2(GJApplication.getContext(), params,
                "json2", "GetPostList", true);
        r.setHeader("Accept-Encoding", "gzip");
        RequestEntry entry = new RequestEntry(0, r);
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

}
