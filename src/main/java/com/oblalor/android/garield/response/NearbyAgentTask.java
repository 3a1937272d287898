/*
 * Reads nearby agents from a JSON reply: when success is 1 it walks
 * data.SearchHousingRequest.getNearbyAgent and lets PersonMessage parse each entry into the agents
 * list.
 */
package com.oblalor.android.garield.response;

import com.oblalor.im.data.PersonMessage;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyAgentTask extends ApiResponse {
	public boolean success;
	
	/**
	 * Created up front, so callers get an empty list rather than null when the reply fails.
	 */
	public List agents = new ArrayList();	

	@Override
	public final void parseResponse() {
		if (!hasResponse())
			return;

		String body = getResponseBody();

		try {
			JSONObject jsonObject = new JSONObject(body);
			int valid = jsonObject.optInt("success", 0);
			if (valid == 1) {
				success = true;

				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				JSONObject jsonObjectSearchHousingRequest = jsonObjectData.optJSONObject("SearchHousingRequest");
				JSONArray jsonArrayGetNearbyAgent = jsonObjectSearchHousingRequest.optJSONArray("getNearbyAgent");
				for (int i = 0; i < jsonArrayGetNearbyAgent.length(); i++) {
					PersonMessage agent = new PersonMessage();
					agent.parse(jsonArrayGetNearbyAgent.optJSONObject(i));
					agents.add(agent);
				}
			}
		} catch (Exception e) {
			// Errors end parsing quietly; agents added before the failure stay in the list.
			return;
		}
	}
}
