/*
 * Holds one stored post of a subscriber, plus an in-memory GJMessagePost that PostTable neither
 * writes nor reads.
 */
package com.oblalor.android.rss.data;

import com.oblalor.android.data.post.GJMessagePost;

public class Post {
	private static final String MARK_SPERATOR = "|=|";

	private GJMessagePost mGJMessagePost;
	public int id;
	public String identifier;
	public boolean isNew;
	public boolean isReaded;
	public boolean isDetail;
	public String subscriber;
	public String postID;
	public Long addTime;
	public Long accessTime;

	public GJMessagePost getGJMessagePost() {
		return mGJMessagePost;
	}

	public void setGJMessagePost(GJMessagePost mGJMessagePost) {
		this.mGJMessagePost = mGJMessagePost;
	}

	public Post(String postID, String subscriber) {
		this.isNew = false;
		this.isReaded = false;
		this.isDetail = false;
		this.postID = postID;
		this.subscriber = subscriber;
		// The identifier joins the two keys with the separator, so postID "42" and subscriber
		// "abc" give "42|=|abc"; PostTable looks posts up by this value.
		this.identifier = postID + MARK_SPERATOR + subscriber;
	}

}
