/*
 * Section data; MySectionIndexer reads mLeftName as the label and mCount as the row count.
 */
package com.oblalor.android.pinned;

public class PinnedEntity {
	public String mLeftName;
	public String mMidderName;
	public String mRightName;

	public int mMap;
	public int mCount;
}
