/*
 * Row holder for one broadcastAction record, filled by the BroadcastActionTable queries.
 */
package com.oblalor.android.rss.data;

public class BroadcastAction {
	public int id;
	public String action;
	/**
	 * 是否使用过
	 */
	public boolean isUsed;
	public Long addTime;
	public Long accessTime;
}
