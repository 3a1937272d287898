/*
 * Request task that sends an updateAgentUserTransaction call as a JSON string in the "class"
 * parameter. buildRequest sets apiPath and that parameter, then lets ParamTask build the HTTP
 * request, so all four fields must be set before it runs.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Updates the agent-user transaction between two chat users; note and postId go only when set.
 */
public final class UpdateTransactionRequest extends ParamTask {
    public String fromUserId;
    public String toUserId;
    public String note;
    public String postId;

    @Override
    protected final HttpUriRequest buildRequest() {
        this.apiPath = "HousingRequestInfo";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray args = new JSONArray();
            args.put(this.fromUserId);
            args.put(this.toUserId);
            // The argument array is positional: note fills slot three whenever either value is
            // set, as "" if null, so postId always lands in slot four. Example: note null and
            // postId "9" give [from, to, "", "9"].
            if (!TextUtils.isEmpty(this.note) || !TextUtils.isEmpty(this.postId)) {
                args.put(this.note == null ? "" : this.note);
            }
            // An empty or null postId is left out entirely, giving three or two arguments.
            if (!TextUtils.isEmpty(this.postId)) {
                args.put(this.postId);
            }
            JSONObject update = new JSONObject();
            update.put("updateAgentUserTransaction", args);
            jsonObject.put("SearchHousingRequest", update);
        } catch (Exception e) {
        }
        putParam("class", jsonObject.toString());
        return super.buildRequest();
    }
}
