/*
 * Sends a user/post contact record to HousingRequestInfo as a single class parameter. It holds
 * JSON of the form {SearchHousingRequest: {insertAgentUserContact: [userId, postId, contact?,
 * params?]}}, built from the public fields.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HousingContactRequest extends ParamTask {

    public String userId;
    public String postId;
    public String contact;
    public String params;

    public HousingContactRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "HousingRequestInfo";
        putParam("class", buildClassArgs());
        return super.buildRequest();
    }

    private String buildClassArgs() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray insertArray = new JSONArray();
            insertArray.put(this.userId);
            insertArray.put(this.postId);
            // contact and params are appended only when non-null, so their positions shift. With
            // contact null, params lands at index 2 instead of 3.
            if (this.contact != null) {
                insertArray.put(this.contact);
            }

            if (this.params != null) {
                insertArray.put(this.params);
            }
            JSONObject agentUser = new JSONObject();
            agentUser.put("insertAgentUserContact", insertArray);
            jsonObject.put("SearchHousingRequest", agentUser);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
