package com.oblalor.android.webim.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMContents implements Serializable {

    private static final long serialVersionUID = 7822528905745603469L;

    public IMCard imCard; // 卡片

    public String toJson() {
	JSONObject json = new JSONObject();
	JSONArray jsonContents = new JSONArray();

	if (imCard != null) {
	    // The card goes in as its JSON string, so "contents" holds a string element. Without a
	    // card it is an empty array.
	    jsonContents.put(imCard.toJson());
	}

	try {
	    json.put("contents", jsonContents);
	} catch (JSONException e) {

	}

	return json.toString();
    }

}
