/*
 * Holds one of the user's past posts: ids, time, title, listing status, deletion reason, refresh
 * flag and puid, plus row expand state and position. An entry can be built from raw values or from
 * a MemberCenterListContentResponse. Two entries match when city, category, major category and
 * post id are equal.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.myinfo.ui.MemberCenterListContentResponse;

public class GJHistoryPostsInfo {
	private int mCityId;
	private int mCategoryId;
	private int mMajorCategoryId;
	private int mPostId;
	private int mUserId;
	private String mPostTime;
	private String mTitle;
	private int mListingStatus;
	private String mReason;
	private int mPuid;
	/**
	 * Public, and also exposed through getIsExpande/setIsExpande. expandePosition starts at 0.
	 */
	public boolean isExpande = false;
	public int expandePosition=0;
	// 是否刷新
	private boolean isRefresh = true;

	public GJHistoryPostsInfo(int cityId, int categoryId, int majorCategoryId,
			int postId, int userId, String postTime, String title,
			int listingStatus, String reason, boolean isRefresh, int puid) {
		mCityId = cityId;
		mCategoryId = categoryId;
		mMajorCategoryId = majorCategoryId;
		mPostId = postId;
		mUserId = userId;
		mPostTime = postTime;
		mTitle = title;
		mListingStatus = listingStatus;
		mReason = reason;
		this.isRefresh = isRefresh;
		mPuid = puid;
	}

	/**
	 * Maps each response field onto the main constructor one to one, with the city value converted
	 * through Integer.valueOf.
	 */
	public GJHistoryPostsInfo(MemberCenterListContentResponse mclcr) {
		this(Integer.valueOf(mclcr.getCityCompositeSI()),
				mclcr.getCategorySI(), mclcr.getMajorCategorySI(), mclcr
						.getPostID(), mclcr.getUserID(), mclcr.PostTime,
				mclcr.Title, mclcr.getPostState(), mclcr.DeletedReason,
				mclcr.IsRefresh, mclcr.getPuid());
	}

	public int getmPuid() {
		return mPuid;
	}

	public void setCityId(int cityId) {
		mCityId = cityId;
	}

	public int getCityId() {
		return mCityId;
	}

	public void setCategoryId(int categoryId) {
		mCategoryId = categoryId;
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	public void setMajorCategoryId(int majorCategoryId) {
		mMajorCategoryId = majorCategoryId;
	}

	public int getMajorCategoryId() {
		return mMajorCategoryId;
	}

	public void setPostId(int postId) {
		mPostId = postId;
	}

	public int getPostId() {
		return mPostId;
	}

	public void setUserId(int userId) {
		mUserId = userId;
	}

	public int getUserId() {
		return mUserId;
	}

	public void setPostTime(String postTime) {
		mPostTime = postTime;
	}

	public String getPostTime() {
		return mPostTime;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setListingStatus(int postState) {
		mListingStatus = postState;
	}

	public int getListingStatus() {
		return mListingStatus;
	}

	public void setReason(String delereason) {
		mReason = delereason;
	}

	public String getReason() {
		return mReason;
	}

	public void setIsRefresh(boolean isrefresh) {
		isRefresh = isrefresh;
	}

	public boolean getIsRefresh() {
		return isRefresh;
	}
	
	public boolean getIsExpande() {
		return isExpande;
	}
	
	public void setIsExpande(boolean isexpande) {
		isExpande = isexpande;
	}
	
	public int getExpandePosition() {
		return expandePosition;
	}
	
	public void setExpandePosition(int expandeposition) {
		expandePosition = expandeposition;
	}

	/**
	 * Overloads rather than overrides Object.equals(Object), so it runs only when the argument's
	 * static type is GJHistoryPostsInfo. User, time, title, status, reason and puid are ignored,
	 * and null gives false.
	 */
	public boolean equals(GJHistoryPostsInfo gjHistoryPostsInfo) {
		boolean isequal = false;
		if (gjHistoryPostsInfo != null) {
			isequal = gjHistoryPostsInfo.mCityId == mCityId
					&& gjHistoryPostsInfo.mCategoryId == mCategoryId
					&& gjHistoryPostsInfo.mMajorCategoryId == mMajorCategoryId
					&& gjHistoryPostsInfo.mPostId == mPostId;
		}
		return isequal;
	}

	/**
	 * Builds a temporary entry from the response exactly as the response constructor does, then
	 * applies the four-id comparison.
	 */
	public boolean equals(MemberCenterListContentResponse mclcr) {
		GJHistoryPostsInfo gjHistoryPostsInfo = new GJHistoryPostsInfo(Integer.valueOf(mclcr.getCityCompositeSI()),
				mclcr.getCategorySI(), mclcr.getMajorCategorySI(), mclcr
						.getPostID(), mclcr.getUserID(), mclcr.PostTime,
				mclcr.Title, mclcr.getPostState(), mclcr.DeletedReason,
				mclcr.IsRefresh, mclcr.getPuid());
		return equals(gjHistoryPostsInfo);
	}
	
	/**
	 * True only for category id 11. The major category id is not consulted.
	 */
	public boolean isResume(){
		return mCategoryId==11;
	}
}
