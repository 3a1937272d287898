/*
 * Builds a HousingRequestInfo request that calls SearchHousingRequest.insertAgentUserTransaction
 * with the user id, the agent id and, when present, the user's phone. onCreateHttpUriRequest sends
 * these as the class parameter.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsertAgentUserTransactionRequest extends SimpleRequest {

    public String userId;
    public String agentId;
    public String userPhone;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingRequestInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {
        JSONObject classes = new JSONObject();
        try {

            // Array order is the argument order the call receives: user, then agent, then the
            // optional phone.
            JSONArray transactionObject = new JSONArray();
            transactionObject.put(userId);
            transactionObject.put(agentId);
            // A null or empty phone is left out, so the server then gets the two-element array
            // [userId, agentId].
            if (!TextUtils.isEmpty(userPhone)) {
                transactionObject.put(userPhone);
            }
            JSONObject requestObject = new JSONObject();
            requestObject.put("insertAgentUserTransaction", transactionObject);

            classes.put("SearchHousingRequest", requestObject);
        } catch (Exception e) {

        }
        return classes.toString();
    }
}
