package com.oblalor.android.data.datamodel;

/**
 * CommunityItem: id, name, district, pinyin, latlng.
 */
public final class CommunityItem implements Comparable {
	public String id, name, district, pinyin, latlng;
	public int rank;
	/** 小区所在城市 */
	public int cityId;
	public String cityDomain;
	/**
	 * Stays true unless CommunityList clears it while cutting sections.
	 */
	public boolean isLastInSection = true;

	/**
	 * Compare by pinyin.
	 *
	 * @param object
	 *            the object
	 * @return the int
	 */
	public final int compareByPinyin(CommunityItem object) {
		// Orders by pinyin only, so items with equal pinyin compare equal. A null pinyin on either
		// side throws.
		return pinyin.compareTo(object.pinyin);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return name + "," + district + "," + pinyin + "," + id;
	}

	@Override
	public final int compareTo(Object another) {
		return compareByPinyin((CommunityItem) another);
	}

}
