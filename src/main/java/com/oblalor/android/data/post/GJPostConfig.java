/*
 * Defines the string keys under which post fields are stored and looked up: titles, links, ids,
 * contact details, company and credit data, comments, view and share counts, house, job and
 * favorite fields. As interface fields, every constant is implicitly public, static and final, and
 * each is a compile-time constant that javac copies into the classes using it. Changing a value
 * therefore needs those classes to be recompiled.
 */
package com.oblalor.android.data.post;

/**
 * Some names share a key: NAME_IMAGES and NAME_THUMBIMAGEURLS are both "ThumbImageUrls", and
 * NAME_CONTRACT and NAME_CONTRACT_PERSON are both "person". Reading by either name gives the same
 * value, and writing by one overwrites the other. Keys mix camel, snake and capitalised styles,
 * and lookups must match exactly, which is why GJPostResult checks "title" and "Title" separately.
 * The list keys "total", "count" and "posts", and "post_at_stamp" read by CategoryPostLoader, have
 * no constant here.
 */
public interface GJPostConfig {

	/**
	 * 标题
	 */
	public static final String NAME_TITLE = "title";

	/**
	 * 地址
	 */
	public static final String NAME_URL = "url";

	/**
	 * Uniqueid track用唯一标示
	 */
	public static final String NAME_UNIQUEID = "UniqueId";

	/**
	 * 分类id
	 */
	public static final String NAME_CATEGORYID = "CategoryId";

	/**
	 * 小分类id
	 */
	public static final String NAME_MICRO_CATEGORYID = "major_category";

	/**
	 * 大图地址key
	 */
	public static final String NAME_IMAGES = "ThumbImageUrls";

	/**
	 * 小图地址key
	 */
	public static final String NAME_THUMBIMAGEURLS = "ThumbImageUrls";

	/**
	 * 拼接的行政区和街道
	 */
	public static final String NAME_DISTRICTSTREET = "DistrictStreet";

	/**
	 * 发布时间
	 */
	public static final String NAME_POSTAT = "post_at";

	/**
	 * 发布时间文本
	 */
	public static final String NAME_POSTATTEXT = "PostAtText";

	/**
	 * 用户id
	 */
	public static final String NAME_USER_ID = "user_id";

	/**
	 * puid
	 */
	public static final String NAME_PUID = "puid";

	/**
	 * 用户身份
	 */
	public static final String NAME_USERSTATUS = "UserStatus";

	/**
	 * 邮箱地址
	 */
	public static final String NAME_EMAIL = "email";

	/**
	 * im地址
	 */
	public static final String NAME_IM = "im";

	/**
	 * 电话
	 */
	public static final String NAME_PHONE = "phone";

	/**
	 * 联系人
	 */
	public static final String NAME_CONTRACT = "person";

	/**
	 * 联系人，仅用于求职
	 */
	public static final String NAME_CONTRACT_PERSON = "person";

	/**
	 * 薪金范围，仅用于求职
	 */
	public static final String NAME_AVG_PRICE = "avg_price";
	/**
	 *  仅用于求职 其他工作类型
	 */
	public static final String NAME_OTHER_JOB_FLAG="otherJobFlag";
	/**
	 * 是否涨工资，仅用于求职
	 */
	public static final String NAME_AVG_PRICE_CHANGE = "avg_price_change";

	/**
	 * 求职的委托人 添加关注信息需要
	 */
	public static final String NAME_AGENT = "agent";

	/**
	 * 公司ID
	 */
	public static final String NAME_COMPANY_ID = "company_id";

	/**
	 * 公司名称
	 */
	public static final String NAME_COMPANY_NAME = "CompanyNameText";

	/**
	 * 信用认证
	 */
	public static final String NAME_COMPANY_CREDIT = "credibility";

	/**
	 * 公司介绍
	 */
	public static final String NAME_COMPANY_DESCRIPTION = "CompanyDescription";

	/**
	 * 详情地址key
	 */
	public static final String NAME_DETAIL_URL = "detail_url";

	/**
	 * 联系人文本
	 */
	public static final String NAME_CONTRACT_PERSON_TEXT = "PersonText";

	/**
	 * id
	 */
	public static final String NAME_ID = "id";

	/**
	 * 描述
	 */
	public static final String NAME_DESCRIPTION = "description";

	/**
	 * city
	 */
	public static final String NAME_CITY = "city";

	/**
	 * 城市索引
	 */
	public static final String NAME_CITY_INDEX = "city_index";

	/**
	 * 小区
	 */
	public static final String NAME_XIAOQU = "xiaoqu";

	/**
	 * 小区地址
	 */
	public static final String NAME_XIAOQU_ADDRESS = "xiaoqu_address";

	/**
	 * 学历要求
	 */
	public static final String NAME_DEGREE = "degree";

	/**
	 * 工作年限，仅用于求职
	 */
	public static final String NAME_WORK_YEARS = "work_years";

	/**
	 * iszhijie，仅用于求职
	 */
	public static final String NAME_IS_ZHIJIE = "iszhijie";

	/**
	 * 赞
	 */
	public static final String NAME_POSITIVE_COMMENT = "positive_comment";

	/**
	 * 一般
	 */
	public static final String NAME_MODERATE_COMMENT = "moderate_comment";

	/**
	 * 差评
	 */
	public static final String NAME_NEGATIVE_COMMENT = "negative_comment";

	/**
	 * 信用百分比
	 */
	public static final String NAME_POSTIVE_PERCENT = "postivePercent";

	/**
	 * 评论时间
	 */
	public static final String NAME_COMMENT_TIME = "time";

	/**
	 * 评论用户名
	 */
	public static final String NAME_COMMENT_USERNAME = "username";

	/**
	 * 此评论内容
	 */
	public static final String NAME_COMMENT_CONTENT = "comment_content";

	/**
	 * 域名
	 */
	public static final String NAME_DOMAIN = "domain";

	/**
	 * pinyin
	 */
	public static final String NAME_PINYIN = "pinyin";

	/**
	 * 显示时间
	 */
	public static final String NAME_SHOW_TIME = "show_time";

	/**
	 * 价格
	 */
	public static final String NAME_PRICE = "price";

	/**
	 * 缩图
	 */
	public static final String NAME_THUMB_IMAGE = "thumb_image";

	/**
	 * 浏览次数
	 */
	public static final String NAME_VIEW_TIMES = "view_times";

	/**
	 * 分享次数
	 */
	public static final String NAME_SHARE_NUM = "share_num";

	/**
	 * 二级目录id
	 */
	public static final String NAME_SUB_SUB_CATEGORY = "minor_category";

	/**
	 * 求职ID,用于获取联系方式和添加下载简历本
	 */
	public static final String NAME_FIND_JOB_ID = "findjob_puid";

	/**
	 * 求职:下载简历本中相应的时间
	 */
	public static final String NAME_RESUME_DOWNLOAD_TIME = "downloadTime";

	/**
	 * 租，求的类型
	 */
	public static final String NAME_SUB_SUB_TAG = "tag";

	/**
	 * 租数
	 */
	public static final String NAME_RENT_NUM = "rent_num";

	/**
	 * 卖数
	 */
	public static final String NAME_SELL_NUM = "sell_num";

	/**
	 * 求职招聘中-验证的错误状态 另起名字因为要跟二手中的区分 errorStatus
	 */
	public static final String NAME_POST_ERROR_STATUS = "errorStatus";

	/**
	 * 经纬度
	 */
	public static final String NAME_LATLNG = "latlng";

	/**
	 * name
	 */
	public static final String NAME_NAME = "name";

	/**
	 * 二手房活租房信息中 出售信息标记
	 */
	public static final String NAME_LISTING_STATUS = "listing_status";

	/**
	 * need_num
	 */
	public static final String NAME_NEED_NUM = "need_num";

	/**
	 * 户型
	 */
	public static final String NAME_HOUSE_TYPE = "house_type";

	/**
	 * 收藏ID
	 */
	public static final String NAME_FAVORITE_ID = "favorite_id";

	/**
	 * 收藏状态
	 */
	public static final String NAME_FAVORITE_STATUS = "favorite_status";

	/** 房产中用区域ID */
	public static final String NAME_DISTRICT_NAME_ID = "district_id";

	/** 房产中用街道ID */
	public static final String NAME_STREET_NAME_ID = "street_id";

	/** 房产中用区域名称 */
	public static final String NAME_DISTRICT_NAME = "district_name";

	/** 房产中用街道名称 */
	public static final String NAME_STREET_NAME = "street_name";

	/** 房产中用户类型 */
	public static final String NAME_PROP_TYPE = "prop_type";

	/** 联系时间 */
	public static final String NAME_FINISH_AT = "finish_at";
}
