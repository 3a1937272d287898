/*
 * Builds a CommonCategoryInfo request carrying category, city and version as plain parameters. The
 * fields are read when the request is created, so set them beforehand.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;

public class GetCategoryHomePageRequest extends SimpleRequest {

    public String categoryId;

    public String cityId;

    public String version;
    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "CommonCategoryInfo";
        addParam("categoryId", categoryId);
        addParam("cityId", cityId);
        addParam("version", version);
       
        return super.onCreateHttpUriRequest();
    }

}
