/*
 * Builds a subscription request against the push base URL. It always sends the action code, adds
 * loginId only when it is non-empty, then adds the fields that the action needs before
 * ParamTask.buildRequest builds the HTTP request.
 */
package com.oblalor.android.garield.request;

import android.text.TextUtils;

import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;

public final class CommonSubscribeRequest extends ParamTask {
	public int action;
	public String conditions;
    public int subscribeId;
    public String loginId;
	public long frequency;
	
	@Override
    protected final HttpUriRequest buildRequest() {
		baseUrl = ApiRequests.pushUrl;
		apiPath = "CommonSubscribe";
		putParam("act", String.valueOf(action));
		if (!TextUtils.isEmpty(loginId)) {
			putParam("loginId", loginId);
		}
		
        // Only action 1 sends conditions and frequency, and only action 4 sends subscribeId. Any
        // other action sends just act and loginId. For example, action 4 with subscribeId 12 adds
        // subscribeId="12".
        switch(action){
        case 1:
        	putParam("conditions", conditions);
    		putParam("frequency", String.valueOf(frequency));	
        	break;
        case 4:
        	putParam("subscribeId", String.valueOf(subscribeId));
            break;
        default:
            break;
        }
        
        return super.buildRequest();
    }
}
