/*
 * Turns a response whose "data" object holds one array per capital letter into a flat list of
 * PinyinCategory items plus one PinnedSection header per letter present, in A to Z order. Each
 * header records where its letter's run begins in the flat list, so a pinned-header list can map
 * between sections and rows.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.pinned.PinnedSection;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryDirectory {
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
	        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
	        "W", "X", "Y", "Z" };

	public ArrayList groups; // 字母索引

	public Vector items; // 职位列表

	public String version;

	public CategoryDirectory(JSONObject jo) throws JSONException {
		if (jo != null) {
			JSONObject jData = jo.getJSONObject("data");
			if (jData != null) {
				groups = new ArrayList(letters.length);
				items = new Vector();
				int position = 0;
				for (int i = 0; i < letters.length; i++) {
					JSONArray ja = jData.optJSONArray(letters[i]);
					if (ja != null) {
						int length = ja.length();
						PinnedSection group = new PinnedSection();
						group.title = letters[i];
						group.shortTitle = group.indexText = letters[i];
						group.key = letters[i];
						group.count = group.itemCount = length;
						// startPosition is the running total of the array lengths of earlier
						// letters: with 3 entries under A, none under B and 2 under C, A starts at
						// 0 and C at 3.
						group.startPosition = position;
						groups.add(group);
						position += (length);
						for (int j = 0; j < ja.length(); j++) {
							JSONObject item = ja.getJSONObject(j);
							if (item != null) {
								PinyinCategory pinyinCategory = new PinyinCategory(
								        item);
								if (ja.length() - 1 == j) {
									// 最后一项
									pinyinCategory.last = true;
								}
								items.add(pinyinCategory);
							}
						}
					}
				}
			}
			version = jo.optString("version");
		}
	}
}
