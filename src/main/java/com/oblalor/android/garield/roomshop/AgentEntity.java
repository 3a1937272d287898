/*
 * Plain value holder for one agent record, filled only through parse from a JSON object and read
 * back through getters. Every field is kept as a string.
 */
package com.oblalor.android.garield.roomshop;

import org.json.JSONObject;

public final class AgentEntity {
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 经纪人所属公司
	 */
	private String companyName;
	/**
	 * 经纪人所属客户
	 */
	private String customerName;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 信用积分
	 */
	private String creditScore;
	/**
	 * 头像图片
	 */
	private String image;
	/**
	 * 联系电话
	 */
	private String phone;
	private String linkNum;
	private String online;
	private String postId;

	/**
	 * getter方法
	 */
	public final String getUserId() {
		return userId;
	}

	public final String getName() {
		return name;
	}

	public final String getCompanyName() {
		return companyName;
	}


	public final String getCreditScore() {
		return creditScore;
	}

	public final String getImage() {
		return image;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getLinkNum() {
		return linkNum;
	}

	public final String getOnline() {
		return online;
	}

	public final String getPostId() {
		return postId;
	}

	/**
	 * Lists every field, including customerName and city, which have no getter.
	 */
	@Override
	public final String toString() {
		return "AgentEntity [userId=" + userId + ", name=" + name
				+ ", CompanyName=" + companyName + ", CustomerName="
				+ customerName + ", city=" + city + ", creditScore="
				+ creditScore + ", image=" + image + ", phone=" + phone
				+ ", linkNum=" + linkNum + ", online=" + online + ", postId="
				+ postId + "]";
	}

	/**
	 * Reads each field with optString, so a missing key gives an empty string rather than null or
	 * an exception. The keys CompanyName and CustomerName start with a capital letter, unlike the
	 * other keys. Each call builds a new instance, and nothing else sets the fields.
	 */
	public static AgentEntity parse(JSONObject job) {
		AgentEntity entity = new AgentEntity();
		entity.userId = job.optString("userId");
		entity.name = job.optString("name");
		entity.companyName = job.optString("CompanyName");
		entity.customerName = job.optString("CustomerName");
		entity.city = job.optString("city");
		entity.creditScore = job.optString("creditScore");
		entity.image = job.optString("image");
		entity.phone = job.optString("phone");
		entity.linkNum = job.optString("linkNum");
		entity.online = job.optString("online");
		entity.postId = job.optString("postId");
		return entity;
	}
}
