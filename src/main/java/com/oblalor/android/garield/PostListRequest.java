/*
 * Paged loader that asks the GetPostList endpoint for one page of posts per load call. load picks
 * the page after the last one loaded, sendRequest builds a POST from fixed values and loader-held
 * fields and queues it, and the single PostListCallback made in the constructor writes loadedPage,
 * hasMore and the result back into this object.
 */
package com.oblalor.android.garield;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.paging.HouseAgentLoader;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public final class PostListRequest extends HouseAgentLoader {
    /** 用户ID */
    public String ucUserId;
    private HttpCompleteListener callback;

    @Override
    protected final void load() {
        // Example: loadedPage 2 gives requestPage 3; loadedPage only moves when the callback sees
        // result code 0.
        this.requestPage = this.loadedPage + 1;
        this.sendRequest();
    }

    private void sendRequest() {
        int listType = this.listType;
        int houseType = this.houseType;
        int biotopeId = this.biotopeId;
        int pg = this.requestPage;
        int ps = this.pageSize;
        HttpCompleteListener callback = this.callback;

        Map params = new HashMap();
        params.put("ucUserId", this.ucUserId);
        params.put("categoryId", String.valueOf(7));
        if (houseType > 0) {
            params.put("majorCategoryScriptIndex", String.valueOf(houseType));
        }

        params.put("feeType", "1");
        
        params.put("pg", "2");

        params.put("pi", "3");

        params.put("listType", "1");

        if (biotopeId > 0) {
            params.put("biotopeId", String.valueOf(biotopeId));
        }

        // page and pageSize are sent as decimal strings; houseType and biotopeId above are added
        // only when positive.
        params.put("page", String.valueOf(pg));
        params.put("pageSize", String.valueOf(ps));
        HttpPost req = (HttpPost) RequestBuilder.buildRequest(GJApplication.getInstance(),
                params, "json2", "GetPostList", true);
        req.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, req);
        task.setListener(callback);
        RequestQueue.getInstance().enqueue(task);
    }

    public PostListRequest() {
        super();
        this.callback = new PostListCallback(this);
    }
}
