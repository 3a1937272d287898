/*
 * Sends the category, city and version to the CommonCategoryInfo API as plain parameters. The
 * optional virtualId is added only when it is non-empty. The parent's buildRequest then assembles
 * the request from apiPath and the collected parameters.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;

public final class CommonCategoryRequest extends ParamTask {
    public String categoryId;
    public String cityId;
    public String version;
    public String virtualId;

    public CommonCategoryRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "CommonCategoryInfo";
        putParam("categoryId", this.categoryId);
        putParam("cityId", this.cityId);
        putParam("version", this.version);
        if (!TextUtils.isEmpty(this.virtualId)) {
            putParam("virtualId", this.virtualId);
        }
        return super.buildRequest();
    }
}
