/*
 * Turns a JSON array read from a stream into FilterItem entries, in array order, taking each title
 * from the text key.
 */
package com.oblalor.android.data.datamodel;

import java.io.InputStream;
import java.util.ArrayList;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagCountList {
	public ArrayList items;

	public TagCountList() {
		items = new ArrayList();
	}

	/**
	 * Returns null on any exception rather than the entries parsed so far; an empty array gives an
	 * empty list.
	 */
	public static TagCountList parse(InputStream jsonData) {
		// JSON 数据
		TagCountList Item = new TagCountList();
		String str = StreamUtils.readString(jsonData);
		try {
			JSONArray tempjson = new JSONArray(str);
			int count = tempjson.length();
			for (int i = 0; i < count; i++) {
				// getJSONObject throws on a non-object element, which discards the whole list.
				JSONObject iobj = tempjson.getJSONObject(i);
				FilterItem item = new FilterItem();
				item.title = iobj.optString("text");
				item.id = iobj.optInt("count");
				item.count  = iobj.optInt("idx");
				Item.items.add(item);
			}

		} catch (Exception e) {
			Logger.log("parse", e);
			Item = null;
		}
		return Item;
	}
}
