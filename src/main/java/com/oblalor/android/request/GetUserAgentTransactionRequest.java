/*
 * Builds a HousingRequestInfo request whose "class" parameter is
 * {"SearchHousingRequest":{"getUserAgentTransaction":[userId, agentId, type]}}.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAgentTransactionRequest extends SimpleRequest {

    // 用户ID
    public String userId;

    // 经纪人ID
    public String agentId;

    // 类型
    public String type;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingRequestInfo";
        // The fields are read only at this point, so they must be set before the request is
        // created.
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {

        JSONObject classes = new JSONObject();
        try {
            // The arguments are positional, so this order of user, agent and type must stay.
            JSONArray transactionObject = new JSONArray();
            transactionObject.put(userId);
            transactionObject.put(agentId);
            transactionObject.put(type);

            JSONObject requestObject = new JSONObject();
            requestObject.put("getUserAgentTransaction", transactionObject);

            classes.put("SearchHousingRequest", requestObject);
        } catch (JSONException e) {
        }

        // If building throws a JSONException, the exception is ignored and the keys put so far are
        // returned.
        return classes.toString();
    }

}
