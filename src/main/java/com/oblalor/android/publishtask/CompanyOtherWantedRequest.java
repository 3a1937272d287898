/*
 * Builds a GetCompanyOtherWanted request whose only parameter is jsonArgs, a URL-encoded JSON
 * object made from the public fields and the current city. apiPath is fixed in the constructor,
 * and buildRequest serialises the arguments before the parent builds the request.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public final class CompanyOtherWantedRequest extends ParamTask {
    public int pageSize = 10;
    /**
     * Page index defaults to -1 and page size to 10. Both are sent as strings.
     */
    public int pageIndex = -1;
    public int id;
    public int companyId;

    public CompanyOtherWantedRequest() {
        apiPath = "GetCompanyOtherWanted";
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        putParam("jsonArgs", URLEncoder.encode(buildJsonArgs()));
        return super.buildRequest();
    }

    private String buildJsonArgs() {
        JSONObject json = new JSONObject();
        City city = DataUtils.getCurrentCity(GJApplication.getInstance());
        try {
            // With a companyId of zero or less nothing is added, so the API receives the empty
            // object {}. The company id is sent under two key spellings, companyId and company_id.
            if (this.companyId > 0) {
                json.put("id", this.id);
                json.put("companyId", String.valueOf(this.companyId));
                json.put("company_id", String.valueOf(this.companyId));
                // The city code is regionCode * 100 + scriptIndex. For example, region 3 and
                // script index 12 give 312.
                json.put("city", String.valueOf(city.regionCode * 100 + city.scriptIndex));
                json.put("pageIndex", String.valueOf(this.pageIndex));
                json.put("pageSize", String.valueOf(this.pageSize));
            }
            return json.toString();
        } catch (Exception e) {
            Logger.error("common", e);
            return json.toString();
        }
    }
}
