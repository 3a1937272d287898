/*
 * Builds a GetCompanyOtherJobs request that sends one URL-encoded JSON parameter describing a page
 * of a company's job posts.
 */
package com.oblalor.android.request;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.net.SimpleRequest;
import com.oblalor.android.lib.util.DLog;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class GetCompanyOtherJobsRequest extends SimpleRequest {
    public int jobPostId;

    // 公司ID
    public int companyId;

    public int pageSize = PAGE_SIZE;

    /**
     * Starts at -1, so callers set it before sending, with FIRST_PAGE as the first page.
     */
    public int currentPage = -1;

    public static final int FIRST_PAGE = 0;// 第一页为0页

    public static final int PAGE_SIZE = 10;

    public GetCompanyOtherJobsRequest() {
        interfaceName = "GetCompanyOtherJobs";// 接口名
    }

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        // The single-argument URLEncoder.encode uses the platform default charset.
        addParam("jsonArgs", URLEncoder.encode(getJsonArgs()));
        return super.onCreateHttpUriRequest();
    }

    public String getJsonArgs() {
        JSONObject jsonArgs = new JSONObject();
        Cityinfor currentCity = GJDataHelper.getCurrentCityInfo(GJApplication.getContext());
        try {
            // Without a positive companyId nothing is put and the argument is an empty JSON
            // object.
            if (0<companyId) {
                jsonArgs.put("id", jobPostId);
                jsonArgs.put("companyId", String.valueOf(companyId));
                jsonArgs.put("company_id", String.valueOf(companyId));
                // City code is provinceScriptIndex times 100 plus scriptIndex; for example, 12 and
                // 5 give "1205".
                jsonArgs.put("city", String.valueOf(currentCity.provinceScriptIndex*100+currentCity.scriptIndex));
                jsonArgs.put("pageIndex", String.valueOf(currentPage));
                jsonArgs.put("pageSize", String.valueOf(pageSize));
                jsonArgs.put("schema", "0");
            }
        } catch (Exception e) {
            // Any failure, including a missing current city, is logged, and the keys put so far
            // are still returned.
            DLog.e("common", e);
        }
        return jsonArgs.toString();
    }

}
