/*
 * Parses the nearby-agents reply: when HTTP succeeded and the JSON success field is 1, each entry
 * of data.SearchHousingRequest.getNearbyAgent becomes a PersonMessage appended to agents.
 */
package com.oblalor.android.garield.response;

import android.util.Log;

import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.im.data.PersonMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNearbyAgentsResponse extends SimpleResponse {

    public List<PersonMessage> agents = new ArrayList<PersonMessage>();
    public String requestId;

    public boolean mSuccess;

    @Override
    public void parse() {
        if (!isHttpSuccess()) {
            return;
        }
        String str = getPlainText();
        JSONObject obj;
        try {
            obj = new JSONObject(str);
            // A missing success field counts as 0, which leaves mSuccess false.
            int success = obj.optInt("success", 0);
            Log.i("test", "--------------------------success=" + obj);
            if (success == 1) {
                // mSuccess is set before the nodes are read, so a missing data or array node
                // throws into the empty catch with mSuccess already true and agents empty or
                // partial.
                mSuccess = true;
                JSONObject data = obj.optJSONObject("data");
                JSONObject sr = data.optJSONObject("SearchHousingRequest");
                JSONArray array = sr.optJSONArray("getNearbyAgent");
                for (int i = 0; i < array.length(); i++) {
                    PersonMessage ld = new PersonMessage();
                    ld.parse(array.optJSONObject(i));
                    agents.add(ld);
                }
                Log.i("test", "--------------------------success=" + obj);
            }
        } catch (Exception e) {

        }
    }

}
