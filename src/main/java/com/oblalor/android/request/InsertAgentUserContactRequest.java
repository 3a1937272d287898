/*
 * Builds a HousingRequestInfo request that calls SearchHousingRequest.insertAgentUserContact. The
 * argument array holds the user id, the agent id and the optional imType and requestId, and
 * onCreateHttpUriRequest attaches it as the class parameter.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsertAgentUserContactRequest extends SimpleRequest {

    public String userId;
    public String agentId;
    public String imType;
    public String requestId;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingRequestInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {
        JSONObject classes = new JSONObject();
        try {

            JSONArray contactObject = new JSONArray();
            contactObject.put(userId);
            contactObject.put(agentId);
            // Arguments are positional, and a null imType is skipped rather than sent as null. A
            // set requestId then moves up to third place, giving [userId, agentId, requestId].
            if (imType != null) {
                contactObject.put(imType);
            }
            if (requestId != null) {
                contactObject.put(requestId);
            }
            JSONObject requestObject = new JSONObject();
            requestObject.put("insertAgentUserContact", contactObject);

            classes.put("SearchHousingRequest", requestObject);
        } catch (Exception e) {

        }
        return classes.toString();
    }
}
