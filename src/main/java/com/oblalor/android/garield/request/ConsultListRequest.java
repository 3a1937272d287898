/*
 * Requests the consult list at path CommonConsultList with the fixed parameters categoryId 7 and
 * pageSize 30. No field is settable, and baseUrl is not set here.
 */
package com.oblalor.android.garield.request;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;

public final class ConsultListRequest extends ParamTask {

	@Override
    protected final HttpUriRequest buildRequest() {
        apiPath = "CommonConsultList";
        putParam("categoryId", "7");
        putParam("pageSize", "30");
        return super.buildRequest();
    }

}
