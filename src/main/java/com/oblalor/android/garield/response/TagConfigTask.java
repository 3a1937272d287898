/*
 * Reads tag configuration from data.SearchHousingRequest.getLanrenAppConfig: for the keys "5", "1"
 * and "3" under config.tags it builds a RoomTagList, stamps it with the reply's version number and
 * stores it in tagConfigs under the matching integer.
 */
package com.oblalor.android.garield.response;

import com.oblalor.android.garield.searchroom.RoomTagList;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TagConfigTask extends ApiResponse{
	/**
	 * Keys are boxed Integers 5, 1 and 3; stays null unless the tags object has at least one
	 * entry.
	 */
	public Map tagConfigs;

	@Override
	public final void parseResponse() {
		if (!hasResponse())
			return;

		String body = getResponseBody();

		try {
			JSONObject jsonObject = new JSONObject(body);
			int valid = jsonObject.optInt("success", 0);
			if (valid == 1) {

				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				JSONObject jsonObjectSearchHousingRequest = jsonObjectData.optJSONObject("SearchHousingRequest");
				JSONObject jsonObjectGetLanrenAppConfig = jsonObjectSearchHousingRequest.optJSONObject("getLanrenAppConfig");
				int versionCount = jsonObjectGetLanrenAppConfig.optInt("version");
				JSONObject jsonObjectConfig = jsonObjectGetLanrenAppConfig.optJSONObject("config");
				JSONObject jsonObjectTags = jsonObjectConfig.optJSONObject("tags");

				// An empty tags object leaves tagConfigs null; an absent one makes length throw,
				// which the catch absorbs.
				if (jsonObjectTags.length() > 0) {
					tagConfigs = new HashMap ();
					
					RoomTagList tagList5 = new RoomTagList();
					tagList5.count = versionCount;
					tagList5.loadFromJson(jsonObjectTags.optJSONArray("5"));
					// The key is an Integer, so lookups must use 5, not the string "5".
					tagConfigs.put(5, tagList5);
					
					RoomTagList tagList1 = new RoomTagList();
					tagList1.count = versionCount;
					tagList1.loadFromJson(jsonObjectTags.optJSONArray("1"));
					tagConfigs.put(1, tagList1);
					
					RoomTagList tagList3 = new RoomTagList();
					tagList3.count = versionCount;
					tagList3.loadFromJson(jsonObjectTags.optJSONArray("3"));
					tagConfigs.put(3, tagList3);
				}
			}
		} catch (Exception e) {
			return;
		}
	}
}
