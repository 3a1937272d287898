/*
 * Queries JudgePubServiceStoreAuthority with the user, city script index, category and major
 * category script index as four plain snake_case parameters. All four fields are strings and are
 * passed as they are. apiPath is set just before the parent builds the request.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;

public final class PubServiceStoreAuthorityRequest extends ParamTask {
    public String userId;
    public String cityScriptIndex;
    public String categoryId;
    public String majorCategoryScriptIndex;

    public PubServiceStoreAuthorityRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "JudgePubServiceStoreAuthority";
        putParam("user_id", this.userId);
        putParam("city_script_index", this.cityScriptIndex);
        putParam("category_id", this.categoryId);
        putParam("major_category_script_index", this.majorCategoryScriptIndex);
        return super.buildRequest();
    }
}
