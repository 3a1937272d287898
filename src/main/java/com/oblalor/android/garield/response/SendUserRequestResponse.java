/*
 * Parses the reply to posting a user request: with HTTP success and a success field of 1, it reads
 * postId from data.SearchHousingRequest.postHousingRequest into requestId and each entry of its
 * agents array into a PersonMessage.
 */
package com.oblalor.android.garield.response;

import android.util.Log;

import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.im.data.PersonMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendUserRequestResponse extends SimpleResponse {

    public List<PersonMessage> agents = new ArrayList<PersonMessage>();
    public String requestId;

    public boolean mSuccess;

    @Override
    public void parse() {
        // On HTTP failure every field keeps its default: agents empty, requestId null, mSuccess
        // false.
        if (!isHttpSuccess()) {
            return;
        }
        String str = getPlainText();
        JSONObject obj;
        try {
            obj = new JSONObject(str);
            int success = obj.optInt("success", 0);
            Log.i("test", "--------------------------success=" + obj);
            if (success == 1) {
                // Set only once the payload is read. A missing node throws into the silent catch,
                // leaving mSuccess false.
                JSONObject data = obj.optJSONObject("data");
                JSONObject sr = data.optJSONObject("SearchHousingRequest");
                JSONObject post = sr.optJSONObject("postHousingRequest");
                // optString yields an empty string when postId is absent, so requestId can be
                // empty even on success.
                requestId = post.optString("postId");
                JSONArray array = post.optJSONArray("agents");
                // Agents parsed before a failure stay in the list even though mSuccess remains
                // false.
                for (int i = 0; i < array.length(); i++) {
                    PersonMessage ld = new PersonMessage();
                    ld.parse(array.optJSONObject(i));
                    agents.add(ld);
                }
                mSuccess = true;
                Log.i("test", "--------------------------success=" + obj);
            }
        } catch (Exception e) {

        }
    }

}
