/*
 * Serializable holder for tag strings read from a JSON array. loadFromJson fills values and does
 * not touch count.
 */
package com.oblalor.android.garield.searchroom;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public final class RoomTagList implements Serializable {

	private static final long serialVersionUID = 2051062021326766429L;

	public String[] values;

	public int count;

	public final void loadFromJson(JSONArray obj) {
		try {
			// A null or empty array leaves values as it was. If getString throws partway, the
			// error is printed and earlier slots stay filled: failing at index 2 of 3 leaves the
			// last slot null.
			if (obj != null && obj.length() > 0) {
				values = new String[obj.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = obj.getString(i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
