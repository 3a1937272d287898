/*
 * Records a transaction note for a user's post through HousingRequestInfo. It sends one class
 * parameter whose JSON is built from the public fields.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HousingTransactionRequest extends ParamTask {

    public String userId;
    public String postId;
    public String transactionNote;

    public HousingTransactionRequest() {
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
            // transactionNote is dropped when null or empty; the order is userId, postId, transactionNote.
            if (!TextUtils.isEmpty(this.transactionNote)) {
                insertArray.put(this.transactionNote);
            }
            // The argument array is wrapped twice: first under the method key
            // insertAgentUserTransaction, then under SearchHousingRequest.
            JSONObject agentUser = new JSONObject();
            agentUser.put("insertAgentUserTransaction", insertArray);
            jsonObject.put("SearchHousingRequest", agentUser);
        } catch (Exception e) {
        }
        // Exceptions are swallowed, and the object built so far, possibly {}, is returned.
        return jsonObject.toString();
    }
}
