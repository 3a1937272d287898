/*
 * Serializable news item with image, title, link and brief text, filled from JSON by fromJson;
 * toString prints all four fields.
 */
package com.oblalor.android.garield.housenews;

import java.io.Serializable;

import org.json.JSONObject;

public final class HouseNews implements Serializable {
	private static final long serialVersionUID = 7412672405992819561L;

	public String image;

	public String title;

	public String url;

	public String brief;

	@Override
	public final String toString() {
		return "HouseNews[image:" + this.image + ",title:" + this.title + ",brief:"
				+ this.brief + ",url:" + this.url + "]";
	}

	public static HouseNews fromJson(JSONObject json) {
		HouseNews item = new HouseNews();
		// optString returns an empty string for a missing key, so parsed fields are not null; a
		// null json argument throws.
		item.image = json.optString("image");
		item.title = json.optString("title");
		item.url = json.optString("url");
		item.brief = json.optString("brief");
		return item;
	}
}
