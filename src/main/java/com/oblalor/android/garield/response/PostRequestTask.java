/*
 * Parses the reply to posting a housing request, found at
 * data.SearchHousingRequest.postHousingRequest. A postId there means success and brings a list of
 * agents parsed by PersonMessage; without it the reply's msg is kept and ok is cleared.
 */
package com.oblalor.android.garield.response;

import com.oblalor.im.data.PersonMessage;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostRequestTask extends ApiResponse {
	public String postId;
	public List agents = new ArrayList();
	public boolean success;
	public String message;
	public boolean ok;

	@Override
	public final void parseResponse() {
		if (!hasResponse())
			return;

		String body = getResponseBody();
		try {
			// ok starts true and only the missing-postId branch clears it, so a reply without
			// success 1 leaves ok true and success false.
			ok = true;
			success = false;
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.has("success")) {
				int valid = jsonObject.optInt("success", 0);
				if (valid == 1) {
					JSONObject jsonObjectData = jsonObject.optJSONObject("data");
					JSONObject jsonObjectSearchHousingRequest = jsonObjectData.optJSONObject("SearchHousingRequest");
					JSONObject jsonObjectPostHousingRequest = jsonObjectSearchHousingRequest.optJSONObject("postHousingRequest");
					
					if (jsonObjectPostHousingRequest.has("postId")) {
						success = true;
						postId = jsonObjectPostHousingRequest.optString("postId");
						
						JSONArray jsonArrayAgents = jsonObjectPostHousingRequest.optJSONArray("agents");
						for (int i = 0; i < jsonArrayAgents.length(); i++) {
							PersonMessage agent = new PersonMessage();
							agent.parse(jsonArrayAgents.optJSONObject(i));
							agents.add(agent);
						}
					} else {
						jsonObjectPostHousingRequest.optInt("status");
						success = false;
						ok = false;
						// Holds the text callers can show when the post was refused.
						message = jsonObjectPostHousingRequest.optString("msg");
					}
				}
			}
		} catch (Exception e) {
			// Failures are printed and end parsing with whatever flags were set before.
			e.printStackTrace();
			return;
		}
	}
}
