/*
 * Turns an HTTP reply body into a result code, message and detail, and counts the call as
 * successful only when HTTP succeeded and the parsed "Code" is 0. parse fills the fields once, and
 * isSuccess reads the flag that parse sets.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.net.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPubServiceStoreAuthorityResponse extends SimpleResponse {

	public int code = -1;
	public String message;
	public String detail;
	
    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();

            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                if (jsonObject != null) {
                	// optInt falls back to 0, so a reply with no numeric "Code" is treated like
                	// code 0 and marks success.
                	code = jsonObject.optInt("Code");
                	if (code == 0) {
                		mSuccess = true;
                	}
                	message = jsonObject.optString("Message");
                    detail = jsonObject.optString("Detail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    public boolean mSuccess;
    
    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mSuccess;
    }
}
