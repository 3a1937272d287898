package com.oblalor.android.webim.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class IMPollData {
	/**
	 * 返回的数据
	 */
	public IMPollMessage imPollMessage;

	public Vector<IMData> imDataVector;

	/**
	 * imDataVector stays null unless the result is a non-empty JSON array. imPollMessage stays
	 * null when imResult is null.
	 */
	public IMPollData(IMPollMessage imResult) {

		if (imResult != null) {

			if (imResult.type == IMPollMessage.TYPE.JSON_ARRAY) {
				JSONArray jsonArray = (JSONArray) imResult.data;

				if (jsonArray != null && jsonArray.length() > 0) {
					imDataVector = new Vector<IMData>();

					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject data = jsonArray.optJSONObject(i);
						IMData imData = IMData.parseData(data);
						if (imData != null) {
							imDataVector.add(imData);
						}
					}
				}
			}

			// The raw data is dropped once parsed, so only the parsed vector holds the items.
			imResult.data = null;
			this.imPollMessage = imResult;
		}

	}

	@Override
	public String toString() {
		return "imResult = " + imPollMessage.toString()
				+ (imDataVector != null ? "size = " + imDataVector.size() : "talkdetails == null");
	}

}
