/*
 * Maps list positions to sections and back for a pinned-header list, using the cumulative start
 * position of each PinnedEntity. The start positions are ascending while every count is
 * non-negative, which the binary search relies on.
 */
package com.oblalor.android.pinned;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;

public class MySectionIndexer implements SectionIndexer {
	private String[] mSectionArray;

	private int[] mPositionArray;

	private int mCount;

	public MySectionIndexer(ArrayList<PinnedEntity> sectionArray) {
		// Null or empty input leaves both arrays null and mCount 0, so both lookups return -1 and
		// getSections returns null.
		if (sectionArray == null || sectionArray.size() <= 0) {
			return;
		}

		mSectionArray = new String[sectionArray.size()];
		mPositionArray = new int[sectionArray.size()];
		int i;
		PinnedEntity iList;
		int position = 0;
		for (i = 0; i < sectionArray.size(); i++) {
			iList = sectionArray.get(i);

			if (iList == null || iList.mLeftName == null || iList.mLeftName.length() == 0) {
				mSectionArray[i] = "";
			} else {
				mSectionArray[i] = iList.mLeftName;
			}
			// Example: counts 3, 2 and 4 give starts 0, 3 and 5, and mCount 9. A null entry gets
			// an empty name and adds no rows.
			mPositionArray[i] = position;
			if (iList != null) {
				position += iList.mCount;
			}
		}

		mCount = position;
	}

	public Object[] getSections() {
		return mSectionArray;
	}

	public int getSectionForPosition(int position) {
		if (mPositionArray == null) {
			return -1;
		}

		if (position < 0 || position >= mCount) {
			return -1;
		}

		// Example with starts 0, 3 and 5: position 4 is not a start, so the search returns -3 and
		// the result is 1; position 3 returns index 1 directly.
		int index = Arrays.binarySearch(mPositionArray, position);

		/*
		 * A negative result encodes the insertion point as -(insertionPoint) - 1; the section containing the
		 * position is the one just before the insertion point.
		 */
		return index >= 0 ? index : -index - 2;
	}

	public int getPositionForSection(int section) {
		if (mSectionArray == null) {
			return -1;
		}

		if (section < 0 || section >= mSectionArray.length) {
			return -1;
		}

		return mPositionArray[section];
	}

}
