package com.oblalor.android.data.post;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.Dimen;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.data.datamodel.SurroundingInfo;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.PhoneDecoder;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lifeservice.LifeInfoParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LifeInfoParser by overriding parseExt and put, both of which write straight into
 * nameValues.
 */
public class GJMessagePost extends LifeInfoParser implements Serializable {
	/**
	 * Keys for the transient tag map below; callers decide what is stored under each one.
	 */
	public static final int TAG_PARSED_TAGS = 1;
	public static final int TAG_PARSED_NORMALICONS = 2;
	public static final int TAG_PARSED_OPERATEICONS = 3;
	public static final int TAG_PARSED_FESTIVALINFO = 4;
	public static final int TAG_PARSED_CARDINFO = 5;
	public static final int TAG_PARSED_SECONDHAND_EXTINFO = 6;
	private static final long serialVersionUID = 2808519623628378194L;
	/**
	 * Category ids compared against the parsed "CategoryId" value; 7 also gates the house-only
	 * branches in getShowListData and getShowDetailData.
	 */
	private static final int MAJORCATEID_HOUSE = 7;
	
	private static final int MAJORCATEID_SECOND = 14;//二手
	
	/**
	 * Upper bound on the number of files kept in the browse-history directory, enforced in
	 * saveToBrowseHistory.
	 */
	static final int MAX_BROWSE_HISTORY_COUNT = 30;
	/**
	 * Transient, so tags are not saved with the post. After deserialization this is null, which is
	 * why both setTag and getTag create it lazily.
	 */
	private transient HashMap mTags;
	private int showContentType;

	/**
	 * Overwrites any existing value for the key; in debug builds it first logs that the key was
	 * already present.
	 */
	public void setTag(int tag, Object value) {
		if (mTags == null) {
			mTags = new HashMap();
		}
		if (Logger.debugEnabled) {
			if (mTags.containsKey(tag)) {
				Logger.debug("GJMessage", "tag key[" + tag
						+ "] already existed!");
			}
		}
		mTags.put(tag, value);
	}

	/**
	 * With clear set, the entry is removed as it is returned, so a second call with clear gives
	 * null. Keys are autoboxed Integers.
	 */
	public Object getTag(int tag, boolean clear) {
		if (mTags == null) {
			mTags = new HashMap();
		}
		return clear ? mTags.remove(tag) : mTags.get(tag);
	}

	/**
	 * Single store for every post field. Values are strings as produced by optString, so nested
	 * JSON is kept as text and parsed again on each read.
	 */
	private HashMap nameValues = new HashMap(0);

	/**
	 * Read once, when the class is first loaded, from the thumb dimension resources minus 2
	 * pixels. ClientApplication must already have an instance at that point.
	 */
	public static int thumbWidth = ClientApplication.getInstance().getResources()
			.getDimensionPixelSize(Dimen.thumb_width) - 2;
	public static int thumbHeight = ClientApplication.getInstance().getResources()
			.getDimensionPixelSize(Dimen.thumb_height) - 2;
	public boolean extraFieldUpdated = false;
	public int jobsType = -1;
	public CommentPost mCommentPost;
	public transient PostListItem[] cacheListData;

	/**
	 * The transient fields here are not restored with a saved post; they stay null until the
	 * constructor or saveExtraInfo fills them.
	 */
	public transient SurroundingInfo mXiaoquPeitaoEntity;

	public transient JSONArray relatedPostsArr; // "猜你喜欢的" 数据
	public transient JSONObject moreSimilarPostsObj; // 更多相似房源数据 

	// 来源类型
	private int mFrom = -1;
	/**
	 * checkPriceIsBlue matches CategoryId against these ids and then gives the list price item
	 * color flag 1.
	 */
	private static final int[] priceRedMajorcateIds = new int[]{
			MAJORCATEID_HOUSE,
			MAJORCATEID_SECOND
	};

	public GJMessagePost() {
	}

	/**
	 * Each value is read with optString, so numbers, objects and arrays all become their string
	 * form. When a key appears both at the top level and inside "ext", the one visited last wins.
	 */
	public GJMessagePost(JSONObject jsonObj) {
		if (jsonObj != null) {
			Iterator<String> it = jsonObj.keys();
			if (it != null) {
				while (it.hasNext()) {
					String name = it.next();
					if (!TextUtils.isEmpty(name)) {
						String value = jsonObj.optString(name);
						if (name.equals("phone")) {
							try {
								// If decoding throws, the raw phone text is stored instead and the
								// error is logged, so "phone" is always present when the key
								// exists.
								value = PhoneDecoder.decode(value,
										GJApplication.encodedSecret);
								nameValues.put(name, value);
							} catch (Exception e) {
								nameValues.put(name, value);
								Logger.error("GJMessagePost", e);
							}
						} else if (name.equals("ext")) {
							// The keys inside "ext" are merged flat into nameValues by parseExt;
							// the "ext" key itself is not stored.
							parseExt(value);
						} else if (name.equals("moreSimilarPosts")) {
							try {
								// These two are kept parsed in transient fields rather than in
								// nameValues; a parse failure leaves the field null.
								moreSimilarPostsObj = new JSONObject(value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (name.equals("relatedPosts")) {
							try {
								relatedPostsArr = new JSONArray(value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							nameValues.put(name, value);
							// commentOwnerInfo is stored as text and also parsed into
							// mCommentPost. Person and phone are then synced both ways, filling
							// whichever side is empty. This sync depends on key order: if "person"
							// or "phone" is visited later, its top-level value overwrites what was
							// copied here.
							if (name.equals("commentOwnerInfo")) {
								JSONObject output1 = null;
								try {
									output1 = new JSONObject(value);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (output1 != null) {
									mCommentPost = CommentPost.fromJson(output1);
									if (mCommentPost != null) {
										if (TextUtils.isEmpty(mCommentPost.userName)
												&& !TextUtils.isEmpty((String) nameValues.get("person"))) {
											mCommentPost.userName = (String) nameValues.get("person");
										} else if (!TextUtils.isEmpty(mCommentPost.userName)
												&& TextUtils.isEmpty((String) nameValues.get("person"))) {
											nameValues.put("person", mCommentPost.userName);
										}
										if (TextUtils.isEmpty(mCommentPost.phone)
												&& !TextUtils.isEmpty((String) nameValues.get("phone"))) {
											mCommentPost.phone = (String) nameValues.get("phone");
										} else if (!TextUtils.isEmpty(mCommentPost.phone)
												&& TextUtils.isEmpty((String) nameValues.get("phone"))) {
											nameValues.put("phone", mCommentPost.phone);
										}
									}
								}
							}
						} 
					}
				}
			}
			// Done after the loop so puid is set no matter where "puid" appeared in the key order.
			if (mCommentPost != null) {
				mCommentPost.puid = getValueByName("puid");
			}
		}
	}
	
	/**
	 * Shared by all instances and keyed by template file path. Eviction removes the first-inserted
	 * key and cache hits do not reorder entries, so the cache behaves as FIFO: the ninth distinct
	 * template pushes out the first.
	 */
	private static final int CACHE1_MAX_SIZE = 8;// 缓存大小
	private static LinkedHashMap postDatasCache1 = new LinkedHashMap();

	public static void clearPostCache() {
		postDatasCache1.clear();
	}

	public void setJobsType(int type) {
		jobsType = type;
	}

	/**
	 * Returns "" for a missing key, an empty value or the literal "null". JSON text with "u"
	 * yields v+u; for example {"v":"12","u":"元"} gives "12元", an empty or "null" v gives "", and
	 * an empty u gives v alone. JSON without "u" yields "t" or "". Text that starts with '{' but
	 * does not parse is returned unchanged.
	 */
	public String getValueByName(String name) {
		String value = (String) nameValues.get(name);
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		if (value.equals("null")) {
			value = "";
		}
		if (value.length() > 0 && value.charAt(0) == '{') {
			// 当结构是一个json 如{"v":"12", "u":"元"}
			try {
				JSONObject jsonObject = new JSONObject(value);
				if (jsonObject.has("u")) {// 如果存在"u"， 价格结构
					String v = jsonObject.optString("v");
					if (TextUtils.isEmpty(v) || v.toLowerCase().equals("null")) {
						return "";
					}
					String u = jsonObject.optString("u");
					if (TextUtils.isEmpty(u) || u.toLowerCase().equals("null")) {
						return v;
					}
					return v + u;
				} else {
					String t = jsonObject.optString("t");
					if (TextUtils.isEmpty(t) || t.toLowerCase().equals("null")) {
						return "";
					}
					return t;
				}
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	/**
	 * categoryId = CategoryId
	 * @return
	 */
	public int getCategoryId() {
		// Missing or non-numeric values fall back to the 0 passed to StringUtils.parseInt.
		return StringUtils.parseInt(getValueByName("CategoryId"), 0);
	}
	
	/**
	 * sub_category_id = major_category
	 * @return
	 */
	public int getSubCategoryId() {
		return StringUtils.parseInt(getValueByName("major_category"), 0);
	}

	/**
	 * The template file depends on category, subcategory, summary-or-detail flag and the current
	 * jobsType.
	 */
	private PostDatas getPostDatasByCateID(int categoryId, int subCateId,
			boolean isSummaryField){
		String filePath = XmlPostsUtil.getTemplateAssetsFile(categoryId, subCateId, 
				isSummaryField, jobsType);
		return getPostDatasByFilePath(filePath);
	}

	/**
	 * A null template is not cached, so a missing template is looked up again on the next call.
	 * The size check runs after the insert, so the map briefly holds nine entries before the
	 * oldest is dropped.
	 */
	private PostDatas getPostDatasByFilePath(String filePath){
		PostDatas ppl;
		if (postDatasCache1.containsKey(filePath)) {
			ppl = (PostDatas) postDatasCache1.get(filePath);
		} else {
			ppl = (PostDatas) XmlPostsUtil.getTemplate(filePath);
			if (ppl != null) {
				postDatasCache1.put(filePath, ppl);
				if (postDatasCache1.size() > CACHE1_MAX_SIZE) {
					postDatasCache1.remove(postDatasCache1.keySet().iterator().next());
				}
			}
		}
		return ppl;
	}

	/**
	 * Unlike getValueByName, this does no JSON unwrapping and no "null" replacement; only a
	 * missing key becomes "".
	 */
	public String getRawValueByName(String name){
		String value = (String) nameValues.get(name);
		return value == null ? "" : value;
	}
	
	public String getContentByName(String name){
		// May return null for a missing key, unlike the two getters above.
		String content = (String) nameValues.get(name);
		return content;
	}

	/**
	 * Like getValueByName but driven by the field definition: a value equal to field.special is
	 * replaced by field.value, and a missing area_title shows the field title instead.
	 */
	public String getValueByPostData(PostData field) {
		String name = field.key;
		String value = (String) nameValues.get(name);
		// Same unwrapping as getValueByName, except template defaults take part. field.special
		// marks a value to be replaced by field.value.
		if (!TextUtils.isEmpty(value)) {
			if (value.equals("null")) {
				value = "";
			}
			if (value.length() > 0 && value.charAt(0) == '{') {
				// 当结构是一个json 如{"v":"12", "u":"元"}
				try {
					JSONObject jsonObject = new JSONObject(value);
					if (jsonObject.has("u")) {
						// 如果存在"u"， 价格结构
						// 如果v为空值，则显示默认值
						String v = jsonObject.optString("v");
						// A price v equal to field.special is swapped for field.value, and the
						// unit is still appended. For example, v "0" with special "0" gives
						// field.value followed by the unit.
						if (v.equals(field.special)) {
							v = field.value;
						}
						if (!TextUtils.isEmpty(v)
								&& !v.toLowerCase().equals("null")) {
							value = v + jsonObject.optString("u");
						} else {
							value = "";
						}
					} else if (jsonObject.has("t")) {
						// The "t" text is replaced by field.value when it equals special or is
						// "null". JSON holding neither "u" nor "t" is left as the raw JSON text.
						value = jsonObject.optString("t");
						if (value.equals(field.special)
								|| value.equals("null")) {
							value = field.value;
						}
					}
				} catch (Exception e) {
				}
			} else if (value.equals(field.special)) {
				// For fangling, a raw "0" that matches special becomes "1" rather than the
				// template default.
				if ("fangling".equals(name) && "0".equals(value)) {
					value = "1";
				} else {
					value = field.value;
				}
			}
		} else {
			// With no stored value, area_title shows the field's own label and every other key
			// shows "".
			if (!TextUtils.isEmpty(field.key) && field.key.equals("area_title")) {
				value = field.label;
			} else {
				value = "";
			}
		}
		if (field.key.equals("green_ratio")) {
			value = StringUtils.formatRatio(value);
		}

		// 房龄：四位数的年份换算为距今年数，不足一年按1计
		if ("fangling".equals(name) && value.length() == 4) {
			Calendar instance = Calendar.getInstance();
			int year = instance.get(Calendar.YEAR);
			if (year - Integer.parseInt(value) == 0) {
				value = "1";
			} else {
				value = "" + (year - Integer.parseInt(value));
			}
		}
		return value;
	}

	public boolean isImageLogo() {
		// True when ThumbImageUrls yields at least one comma-separated entry.
		String urls[] = getImageUrl();
		if (urls != null && urls.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * sub_sub_category_id=minor_category
	 * @return
	 */
	public int getSubSubId() {

		// Returns -2 when minor_category is absent and 0 when it is present but non-numeric.
		if (getValueByName("minor_category") != null
				&& !getValueByName("minor_category").equals("")) {
			return StringUtils.parseInt(getValueByName("minor_category"), 0);
		}
		return -2;
	}

	/**
	 * 第四级分类的id
	 */
	public int getSubSubTag() {
		// Returns 0 when tag is absent or non-numeric.
		if (getValueByName("tag") != null && !getValueByName("tag").equals("")) {
			return StringUtils.parseInt(getValueByName("tag"), 0);
		}
		return 0;
	}

	/**
	 * city_index = city_index
	 * @return
	 */
	public int getCityId() {
		int cityId = 0;
		try {
			cityId = StringUtils.parseInt(getValueByName("city_index"), 0);
		} catch (Exception e) {
		}
		return cityId;
	}
	
	/**
	 * city_id = city_index
	 * @return
	 */
	public String getCityId2() {
		// city_index packs two numbers: 1203 becomes the id "12-3" (index divided by 100, then the
		// remainder). The city's own cityId is returned, or "" when CityDao finds no city.
		int city_index = StringUtils.parseInt(getValueByName("city_index"), 0);
		String quyuId = (city_index / 100) + "-" + (city_index % 100);
		GJApplication.getInstance().getContentResolver();
		City city = CityDao.loadCityById(quyuId);
		return city == null ? "" : city.cityId;
	}

	/**
	 * city = city
	 * @return
	 */
	public String getCityName() {
		String cityName = "";
		try {
			cityName = getValueByName("city");
		} catch (Exception e) {
		}
		return cityName;
	}

	/**
	 * district_id = district_id
	 * @return
	 */
	public int getDistrictId() {
		int district_id = 0;
		try {
			district_id = StringUtils.parseInt(getValueByName("district_id"), 0);
		} catch (Exception e) {
		}
		return district_id;
	}

	public String getDistrictName() {
		return getValueByName("district_name");
	}

	public int getStreetId() {
		return StringUtils.parseInt(getValueByName("street_id"), 0);
	}

	public String getStreetName() {
		return getValueByName("street_name");
	}

	public int getFavoriteStatus() {
		return StringUtils.parseInt(getValueByName("favorite_status"), -1);
	}

	public String getFavoriteId() {
		return getValueByName("favorite_id");
	}

	/**
	 * 获取列表显示需要的内容
	 * 
	 * @return
	 */
	public PostListItem[] getShowListData(boolean scriptsAll) {
		// Seven fixed slots: template fields 0 to 3 fill slots 0 to 3 and field 4 fills slot 6.
		// Slot 4 holds the distance and slot 5 the thumbnail URL. All slots start as empty items,
		// so the result has no null entries.
		PostListItem[] showListDatas = new PostListItem[7];
		for (int i = 0; i < showListDatas.length; i++) {
			showListDatas[i] = new PostListItem("", 0);
		}
		int categoryId = StringUtils.parseInt(getValueByName("CategoryId"),0);
		int subCategoryId = StringUtils.parseInt(getValueByName("major_category"),0);
		// jobsType is reset so the summary template ignores any jobs type set earlier. The reset
		// persists, so later detail-template lookups also use -1.
		jobsType = -1;
		PostDatas pl = getPostDatasByCateID(categoryId, subCategoryId, true);
		if (pl != null && pl.comPostDatas != null) {
			// At most five template fields are shown in a list row.
			pl.comPostDatas.trimToSize();
			int detail_field_count = pl.comPostDatas.size();
			// 列表最多取5个字段
			if (detail_field_count > 5) {
				detail_field_count = 5;
			}

			String listStr = "";
			PostData field = null;

			for (int i = 0; i < detail_field_count; i++) {
				field = pl.comPostDatas.get(i);
				if (field == null) {
					continue;
				}
				switch (field.dataType) {
				case 0:
					listStr = getValueByPostData(field);
					break;
				case 1:
					listStr = getStringForCom(field);
					break;
				// integer，float, JSON对象结构[{"u":"元","v":"2333"}];
				// JSON对象[{"v":"4","t":"4"}],t是描述，v是值
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 31:
					listStr = getStringForSpecialType(field);
					break;
				}
				// The thumbnail field adds no text; its image goes into slot 5 below.
				if (field.key.equals("thumb_img")) {
					listStr = "";
				}

				// Color flag passed to PostListItem: 1 when this post's category is in
				// priceRedMajorcateIds, otherwise 0.
				int price = 0;// 价格颜色，0为默认值
				if (field.key.equals("price")) {
					if(checkPriceIsBlue()){
						price = 1;
					} else {
						price = 0;
					}
				}
				PostListItem pli = new PostListItem(listStr, price);

				// Field index 4 is moved to slot 6 because slot 4 is reserved for the distance.
				if (i == 4) {
					showListDatas[6] = pli;
				} else {
					showListDatas[i] = pli;
				}
			}

			// latlng is "lat,lng". The distance from the cached device location is computed in
			// meters and truncated to an int, for example 1234.7 m becomes "1234米". A missing
			// location or a parse error leaves slot 4 as the empty item.
			String locationString = getValueByName("latlng");
			if (!TextUtils.isEmpty(locationString)) {
				try {
					String[] latLng = locationString.split(",");
					double lat = Double.valueOf(latLng[0]);
					double lng = Double.valueOf(latLng[1]);
					LocationInfo locationInfo = AppDataCache.getLocationInfo();
					if (locationInfo != null) {
						float[] results = new float[1];
						Location.distanceBetween(locationInfo.getLatitude(),
								locationInfo.getLongitude(), lat, lng, results);
						int distance = (int) results[0];
						showListDatas[4] = new PostListItem((distance + "米"), 0);
					}
				} catch (Exception e) {
				}
			}
			if (showListDatas[4] == null) {
				showListDatas[4] = new PostListItem("", 0);
			}

			// Relative image paths get the image host prefix and are resized to thumbWidth by
			// thumbHeight. A template without thumb_img hides slot 5; a template that has it but
			// no stored value shows an empty, visible item.
			if (pl.findPostDataByKey("thumb_img") != null) {
				String url = (String) nameValues.get("thumb_img");
				if (url == null) {
					url = "";
				} else {
					if (!url.startsWith("http://")) {
						url = "http://image.ganjistatic1.com/" + url;
					}
					url = StringUtils.getSizedImageUrl(url, thumbWidth, thumbHeight, true);
				}
				showListDatas[5] = new PostListItem(url, 0);
			} else {
				showListDatas[5] = new PostListItem("", 0);
				showListDatas[5].visible = false;
			}

			if (showListDatas[6] == null) {
				showListDatas[6] = new PostListItem("", 0);
			}

			// 若为房产二手房则添加标签
			if (categoryId== MAJORCATEID_HOUSE && subCategoryId == 5) {
				if (pl.comPostDatas.size() > 5) {
					field = pl.comPostDatas.get(5);
					listStr = getStringForSpecialType(field);
					showListDatas[6] = new PostListItem(listStr, field.dataType);
					showListDatas[6].visible = true;
				}
			}
		}
		return showListDatas;
	}
	
	/**
	 * 检查CategoryId是否属于价格需特殊着色的类目（房产、二手）
	 * @return
	 */
	private boolean checkPriceIsBlue() {
		// True only when CategoryId is 7 or 14, the two ids in priceRedMajorcateIds.
		boolean isBlue = false;
		for (int cid : priceRedMajorcateIds) {
			if (StringUtils.parseInt(getValueByName("CategoryId"), 0) == cid) {
				isBlue = true;
				break;
			}
		}
		return isBlue;
	}

	private int mFromActivity = -1;
	
	/**
	 * Sources 14, 6 and 7 set isInvisibleMultistep to "1" unless it is already present.
	 * getShowDetailData uses it to hide the xiaoqu, xiaoqu_address and near_similar rows. Because
	 * it lives in nameValues, the flag is saved with the post and is not cleared by later setFrom
	 * calls.
	 */
	public void setFrom(int fromType) {
		mFrom = fromType;
		if (nameValues.get("isInvisibleMultistep") == null && 
				(mFrom == 14 
				|| mFrom == 6 
				|| mFrom == 7)) {
			nameValues.put("isInvisibleMultistep", "1");
		}
	}
	public void setFromActivity(int fromType) {
		mFromActivity = fromType;
	}

	/*
	 * 详情描述显示
	 */
	public Vector getShowDetailData() {
		// The result starts with a type-1 header row, either the title with its formatted publish
		// time, or the name with finish_at ("未知" when empty). Template rows follow, then an
		// optional contact row, then type-9 runs are collapsed.
		Vector detailShowDatas = new Vector();
		// 优先匹配是否含有标题列，如果含有标题列，则显示
		String title = getValueByName("title");
		if (!TextUtils.isEmpty(title)) {
			// A temporary dataType-8 field reuses the seconds-timestamp formatting of
			// getStringForSpecialType for postunixtime.
			PostData field = new PostData();
			field.key = "postunixtime";
			field.dataType = 8;
			String updateTime1 = getStringForSpecialType(field);
			title = title
					+ (TextUtils.isEmpty(updateTime1) ? "" : ("/发布时间 : " + updateTime1));
			PostShareHelper ph = new PostShareHelper(1, "", title);
			detailShowDatas.add(ph);
		} else {// 没有title时显示名称
		   String name = getValueByName("name");
		   if (!TextUtils.isEmpty(name)) {
        	   PostData field = new PostData();
		       field.key = "postunixtime";
		       field.dataType = 8;
		       String startDate = (TextUtils.isEmpty(getValueByName("finish_at")) ? "未知": getValueByName("finish_at"));// 没有竣工时间时显示未知
   		       String updateTime1 = "/竣工时间 : " + startDate;
		       name = name + updateTime1;
		       PostShareHelper ph = new PostShareHelper(1, "", name);
		       detailShowDatas.add(ph);
		   }
		}

		PostDatas ppl = null;
		String category_id_str = getValueByName("CategoryId");
		String subCategory_id_str = getValueByName("major_category");
		int categoryId = StringUtils.parseInt(category_id_str, -100);
		int subCategoryId = StringUtils.parseInt(subCategory_id_str, -100);
		// -100 is the parse fallback for a missing CategoryId. Without a category, the template
		// comes from fixed asset paths instead; ownerType 201 overrides the mFrom 13 choice when
		// both apply.
		if(categoryId!=-100){
			ppl = getPostDatasByCateID(categoryId, subCategoryId, false);
		}else{
			if (mFrom == 13) {
				ppl = getPostDatasByFilePath("posts/house_xiaoqu_info.xml");
			}
			int ownerType = StringUtils.parseInt(getValueByName("ownerType"), -100);
			if(ownerType == 201){
				ppl = getPostDatasByFilePath("posts/bendi_life_guazi_waimai.xml");
			}
		}
		if (ppl != null) {
			boolean owner_shown = false;
			
			if (ppl != null && ppl.comPostDatas != null) {
				ppl.comPostDatas.trimToSize();
				int detail_field_count = ppl.comPostDatas.size();

				String listStr = "";
				String isInvisibleMultistep =  (String) nameValues.get("isInvisibleMultistep");

				// Carried across loop iterations. A dataType-1 field whose second sub-field is
				// district_name stores its text here instead of showing a row. A later
				// xiaoqu_address field with uiType 2 then shows "district - address", so the
				// template must list the district field first. This applies only with flavorX and
				// category 7.
				String districtName = "";
				
				for (int i = 0; i < detail_field_count; i++) {
					PostData detailField = ppl.comPostDatas.get(i);
					if (detailField == null) {
						continue;
					}
					int viewType = detailField.uiType;
					String title1 = detailField.label;
					String key = detailField.key;
					LinkedHashMap welMap = null;
					switch (detailField.dataType) {
					case 0:
						// Empty values fall back to the template's default value.
						if (isInvisibleMultistep != null && isInvisibleMultistep.equals("1") && (key.equals("xiaoqu")||key.equals("xiaoqu_address"))) {
							listStr = "";
						} else {
							listStr = getValueByPostData(detailField);
							if (listStr == null || listStr.length() == 0) {
								listStr = detailField.value;
							}
							if (GJApplication.flavorX && categoryId == MAJORCATEID_HOUSE && detailField.uiType == 2 && "xiaoqu_address".equals(key)) {
								if (!TextUtils.isEmpty(districtName)) { //xiaoqu_address前有地区
									if (listStr != null && !TextUtils.isEmpty(listStr)) { //xiaoqu_address字段有值
										listStr = districtName + " - "+listStr;
									} else {
										listStr = districtName;
									}
								}
							}
						}
						break;
					case 1:
						if (GJApplication.flavorX && categoryId == MAJORCATEID_HOUSE && detailField != null && detailField.comDatas != null && detailField.comDatas.size() >= 2 && "district_name".equals(detailField.comDatas.get(1).key)) {
							districtName = getValueByPostData(detailField.comDatas.get(1));
							listStr = "";
						} else {
							listStr = getStringForCom(detailField);
						}
						break;
					// JSON对象结构[{"u":"元","v":"2333"}];
					// JSON对象[{"v":"4","t":"4"}],t是描述，v是值
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 11:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 21:
					case 31:
						listStr = getStringForSpecialType(detailField);
						break;
					// Welfare rows: a "岗位福利" header entry followed by up to three non-empty
					// entries from the welfare JSON. Their order follows HashMap iteration of
					// nameMap, not insertion order. listStr stays "", so these rows are added
					// through the empty-value branch below.
					case 18:
						// 福利信息
						welMap = null;
						listStr = "";
						JSONObject welObj = DensityUtil2.getJsonObject(nameValues, "welfare");
						if (welObj != null) {
							Map nameMap = new HashMap();
							nameMap.put("room", "食宿福利");
							nameMap.put("insurance", "社会福利");
							nameMap.put("other", "其它福利");
							welMap = new LinkedHashMap();
							welMap.put("岗位福利", "");
							for (String nameKey : (Set<String>)nameMap.keySet()) {
								String wkey = nameKey;
								String wv = welObj.optString(wkey);
								if (wv.length() > 0) {
									welMap.put((String)nameMap.get(wkey), wv);
								}
							}
						}
						break;
					case 19:
						// Only a flag equal to 1 produces text ("1"); any other value leaves the
						// row out.
						int flagB = DensityUtil2.getFlagB(nameValues);
						listStr = (flagB == 1 ? String.valueOf(flagB) : "");
						break;
					case 20:
						int flagA = DensityUtil2.getFlagA(nameValues);
						listStr = (flagA == 1 ? String.valueOf(flagA) : "");
						break;
					case 22:
						// Fixed text by house subcategory: 1 and 3 get the rental wording, 5 the
						// sale wording, and anything else or any other category gets no row.
						if(categoryId==MAJORCATEID_HOUSE){
							if(subCategoryId==1||subCategoryId==3){
								listStr = "价格真实、如实描述、真实待租";
							}else if(subCategoryId==5){
								listStr = "价格真实、如实描述、真实待售";
							}else {
								listStr = "";
							}
						}else {
							listStr = "";
						}
						break;
					// The cases from here to 28 add a marker row with a fixed type code and the
					// field label, then clear listStr so no regular row follows.
					case 23:
						detailShowDatas.add(new PostShareHelper(16, detailField.label, ""));
						listStr = "";
						break;
					case 24:
						String content1 = "";
						if (detailField.key.equals("sell_num")) {
							content1 = getValueByName("sell_num");
						} else if (detailField.key.equals("rent_num")) {
							content1 = getValueByName("rent_num");
						} else if (detailField.key.equals("share_num")) {
							content1 = getValueByName("share_num");
						} 
						PostShareHelper hp2 = new PostShareHelper(
								17, detailField.label, content1);
						// For type 17 rows the key replaces the label so the row can tell
						// sell_num, rent_num and share_num apart; any other key gets empty
						// content.
						hp2.label = key;
						detailShowDatas.add(hp2);

						listStr = "";
						break;
					case 25:
						detailShowDatas.add(new PostShareHelper(18, detailField.label, ""));
						// Marks the owner as shown so the fallback contact row at the end is not
						// added.
						owner_shown = true;
						listStr = "";
						break;
					case 26:
						detailShowDatas.add(new PostShareHelper(22, detailField.label, ""));
						listStr = "";
						break;	
					case 27:
						detailShowDatas.add(new PostShareHelper(23, detailField.label, ""));
						listStr = "";
						break;	
					case 28:
						detailShowDatas.add(new PostShareHelper(7, detailField.label, ""));
						listStr = "";
						break;	
					case 29: // 小区周边配套
						// Surroundings rows come only when mXiaoquPeitaoEntity was set; a missing
						// entity adds nothing.
						if (mXiaoquPeitaoEntity != null && detailField.key != null) {
							addPeripheralSupport(detailField.key, detailShowDatas, detailField.label);
						}
						listStr = "";
						break;	
					case 30: 
						try {
							// Type-26 row only when the icons JSON has quotation equal to 1; any
							// exception here just skips the row.
							if(hasQuotation()){
								detailShowDatas.add(new PostShareHelper(26, detailField.label, ""));
							}
						} catch (Exception e) {
						}
						listStr = "";
						break;	
					case 32:
						// The type-27 row is skipped when the activity source is 38 or the source
						// is 7.
						if(mFromActivity == 38){
							listStr = "";
						} else if(mFrom == 7) {
							listStr = "";
						} else {
							detailShowDatas.add(new PostShareHelper(27, "", ""));
							listStr = "";
						}
						break;
					case 33:
						if(mFromActivity == 38){
							listStr = "";
						} else {
							PostShareHelper item2 = new PostShareHelper(
							28, detailField.label, "");
					        item2.label = key;
					        detailShowDatas.add(item2);
							listStr = "";
						}
						break;
					default:
						listStr = "";
					}
					// Empty text skips the regular row, except for dataType 12, which is added
					// even when empty. In the skip branch the welfare header uses the field's
					// viewType and the other welfare rows use type 0. A viewType-24 "peizhi" row
					// is still added with empty text.
					if (TextUtils.isEmpty(listStr) && 
							detailField.dataType != 12) {//如果数值为空就不显示
						if(welMap != null && !welMap.isEmpty()){
							for(String mKey : (Set<String>)welMap.keySet()){
								if (mKey.equals("岗位福利")) {
									PostShareHelper ph2 = new PostShareHelper(
											viewType, mKey,
											(String)welMap.get(mKey));
									detailShowDatas.add(ph2);
								} else {
									PostShareHelper ph2 = new PostShareHelper(
											0, mKey,
											(String)welMap.get(mKey));
									detailShowDatas.add(ph2);
								}
							}
						}else {
							if (viewType == 24 
									&& "peizhi".equals(key)) {
								PostShareHelper ph2 = new PostShareHelper(
										viewType, title1, listStr);
								detailShowDatas.add(ph2);
							}
						}
						continue;
					}

					// A person row counts as the owner row and falls back to plain type 0 when
					// chat is not supported.
					if (null != key && key.equals("person")) {
						owner_shown = true;
						// 如果不可聊天的话则为默认类型
						if (!isSupportChat()) {
							viewType = 0;
						}

					}
					// 价格设为红色
					if (null != key && ((key.equals("price") || key.equals("avg_price")))) {
						/*
						 * 截取括号前面的部分添加颜色，括号一项不需要添加；如果listStr中找不到括号，
						 * 外卖类价格后加 "元起送"
						 */
					   int index = listStr.lastIndexOf("(");
					   // Only the part before the last "(" is colored; "120万(含税)" becomes a
					   // colored "120万" followed by "(含税)". Without a parenthesis the whole value
					   // is colored, and ownerType 201 appends "元起送" inside the color.
					   if (index >= 0) {
					     listStr = "<font color='#FF5500'>" + listStr.substring(0, index) + "</font>" 
					       	         + listStr.substring(index);
					    } else {
					    	int ownerType = StringUtils.parseInt(getValueByName("ownerType"), 0);
							if (ownerType == 201 ) {//外卖加元起送
								listStr = "<font color='#FF5500'>" + listStr +"元起送" + "</font>";
							} else {
							   listStr = "<font color='#FF5500'>" + listStr + "</font>";
							}
					    }
				    }

					// A FangWuQingKuang row whose text is exactly "0.0㎡/null/null" is dropped.
					if(TextUtils.isEmpty(detailField.key) || 
							!detailField.key.equals("FangWuQingKuang") || 
							!listStr.equals("0.0㎡/null/null")  ){//无效的房屋情况数据不显示
						// 标识isInvisibleMultistep为1时不显示near_similar
						if (isInvisibleMultistep == null || !isInvisibleMultistep.equals("1") || !"near_similar".equals(key)) {
							PostShareHelper ph = new PostShareHelper(viewType, title1, listStr);
							ph.label = detailField.key;
							detailShowDatas.add(ph);
						}
					}
				}

				// When no row marked the owner and chat is supported, a type-4 contact row is
				// appended using getSender.
				if(!owner_shown && isSupportChat()){
					PostShareHelper ph = new PostShareHelper(4, "联系人", getSender("person"));
					detailShowDatas.add(ph);
				}
			}
			/**
			 * 连续出现的类型9条目只保留第一个
			 * */
			boolean found = false;
			// The backward scan removes every type-9 item whose next item is also type 9, so each
			// run keeps only its last item. For example [9a, 9b, 3, 9c] becomes [9b, 3, 9c]. Going
			// backward keeps the remaining indices valid after each removal.
			for (int i = detailShowDatas.size() - 1; i >=0; i--) {
				if(((PostShareHelper)detailShowDatas.get(i)).type == 9){
					if(found){
						detailShowDatas.remove(i);
					}
					found = true;
				}else{
					found = false;
				}
			}
			
		}
		return detailShowDatas;
	}
	
	/**
	 * Maps a template key to the matching SurroundingInfo field and adds a type-0 row when that
	 * field is non-null. Unknown keys add nothing. mXiaoquPeitaoEntity must be non-null, which the
	 * caller checks.
	 */
	public void addPeripheralSupport(String key, Vector vector, String title) {
		if (key.equals("dining")) {
			if (mXiaoquPeitaoEntity.dining != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.dining));
			}
		} else if (key.equals("supermarket")) {
			if (mXiaoquPeitaoEntity.supermarket != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.supermarket));
			}
		} else if (key.equals("hospital")) {
			if (mXiaoquPeitaoEntity.hospital != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.hospital));
			}
		} else if (key.equals("bank")) {
			if (mXiaoquPeitaoEntity.bank != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.bank));
			}
		} else if (key.equals("transit")) {
			if (mXiaoquPeitaoEntity.transit != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.transit));
			}
		} else if (key.equals("subway")) {
			if (mXiaoquPeitaoEntity.subway != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.subway));
			}
		} else if (key.equals("nursery_school")) {
			if (mXiaoquPeitaoEntity.nurserySchool != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.nurserySchool));
			}
		} else if (key.equals("middle_school")) {
			if (mXiaoquPeitaoEntity.middleSchool != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.middleSchool));
			}
		} else if (key.equals("university")) {
			if (mXiaoquPeitaoEntity.university != null) {
				vector.add(new PostShareHelper(0,
						title, mXiaoquPeitaoEntity.university));
			}
		}
	}

	/**
	 * 获得拨打电话历史记录的显示内容，显示title,price,person,phone及类目标题
	 * 
	 * @return
	 */
	public Vector getCallHistoryShowData() {
		// Five entries in fixed order: title, price, person, phone and the bracketed subcategory
		// name. The last is "" when parsing or any category lookup fails.
		Vector historyCallDatas = new Vector();
		historyCallDatas.add(getValueByName("title"));
		historyCallDatas.add(getValueByName("price"));
		historyCallDatas.add(getValueByName("person"));
		historyCallDatas.add(getValueByName("phone"));
		String cataTitle = "";
		try {
			int categoryId = Integer.parseInt(getValueByName("CategoryId"));
			int sub_category_id = Integer.parseInt(getValueByName("major_category"));
			cataTitle = "[" + AppDataCache.getCategory(categoryId).findChildById(sub_category_id).getName() + "]";
		} catch (Exception e) {
		}
		historyCallDatas.add(cataTitle);
		return historyCallDatas;
	}
	public String getPostId(Context context) {
		// Returns null when the post has no id. Otherwise it joins id, major_category, the script
		// index of CategoryId and city_index with underscores.
		String id = getId();
		if(TextUtils.isEmpty(id)){
			return null;
		}
		String postId = id + "_" + getValueByName("major_category")
				+ "_" + AppDataCache.toScriptIndex(StringUtils.parseInt(getValueByName("CategoryId"),0)) + "_"
				+ getValueByName("city_index");
		return postId;
	}

	public String getContract() {
		String userName = getValueByName("person");
		if(TextUtils.isEmpty(userName)){
			userName = "赶集网友";
		}
		return userName;
	}

	/**
	 * 地点显示 1.地区有值，街道也有值则显示 `地区`-`街道`用-号隔开
	 * 2.地区无值，街道有值，只显示`街道`字段 */
	public String getDistrictStreet() {
		StringBuilder districtAndStreet = new StringBuilder();
		String districtName = getValueByName("district_name");
		String streetName = getValueByName("street_name");
		if (!TextUtils.isEmpty(districtName)) {
			districtAndStreet.append(districtName);
			if (!TextUtils.isEmpty(streetName)) {
				districtAndStreet.append("-");
				districtAndStreet.append(streetName);
			}
		} else {
			if (!TextUtils.isEmpty(streetName)) {
				districtAndStreet.append(streetName);
			}
		}
		return districtAndStreet.toString();
	}

	
	/**
	 * 组合类型字段(type==1)的显示文本
	 * 
	 * @param com
	 * @return
	 */
	private String getStringForCom(PostData com) {
		// Two modes. Without com.format, non-empty sub-texts are joined with sepelator and one
		// trailing separator is trimmed. With com.format, every sub-text, empty ones included,
		// becomes the next MessageFormat argument in template order.
		StringBuilder displayText = new StringBuilder();

		if (com.dataType != 1) {
			return "";
		}

		Vector subFields = com.comDatas;
		if (subFields == null || subFields.isEmpty()) {
			return "";
		}

		int count = subFields.size();
		ArrayList formatParams = new ArrayList();

		for (int i = 0; i < count; i++) {
			PostData subField = (PostData) subFields.elementAt(i);
			String tmpText = "";
			if (subField != null) {
				// Sub-fields use the same dataType dispatch as the list and detail builders.
				// Nested dataType 1 recurses, and unlisted types give "".
				switch(subField.dataType) {
				case 0 :
					tmpText = getValueByPostData(subField);
					break;
				case 1 :
					tmpText = getStringForCom(subField);
					break;
				// integer，float, JSON对象结构[{"u":"元","v":"2333"}];
				// JSON对象[{"v":"4","t":"4"}],t是描述，v是值
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 21:
				case 31:
					tmpText = getStringForSpecialType(subField);
					break;
				}
			}

			if (!TextUtils.isEmpty(tmpText) && TextUtils.isEmpty(com.format)) {
				displayText.append(tmpText);
				if ("age_max".equals(subField.key)) {
				   displayText.append("岁");
				}
				// 在填写有效期时日期间需加空格，故有此if else
				if (i == 0 && (("begindate".equals(subField.key) || "enddate".equals(subField.key)))) {
					displayText.append(" ");
				} else {
					displayText.append(com.sepelator);
				}
			}

			// 按子字段自身的格式模板格式化
			if (!TextUtils.isEmpty(tmpText) && !TextUtils.isEmpty(subField.format)) {
				// The sub-field's own format is applied after the join above, so it only changes
				// the argument passed to com.format.
				tmpText = MessageFormat.format(subField.format, tmpText);
			}
			
			formatParams.add(tmpText);
		}

		if (!TextUtils.isEmpty(com.format)) {
			String[] params = (String[])formatParams.toArray(new String[0]);
			String pattern = MessageFormat.format(com.format, (Object[]) params);
			
			// format pattern like: / VALUE -> VALUE
			// -  VALUE  -> VALUE
			Pattern p = Pattern.compile("^\\s*[\\-/]\\s*(.+)$");
			Matcher m = p.matcher(pattern);
			if (m.matches()) {
				displayText.append(m.group(1));
			} else {
				displayText.append(pattern);
			}
		}

		String result = displayText.toString();
		// Only one trailing separator is removed, so an empty last part leaves at most one
		// separator behind.
		if (!TextUtils.isEmpty(result) && result.endsWith(com.sepelator)) {
			result = result.substring(0, result.length()
					- com.sepelator.length());
		}
		return result;
	}

	private String formatPrice(String price, String unit) {
		// A null, empty, "0" or "null" price gives the 面议 (negotiable) text; otherwise price and
		// unit are joined, so ("3000","元") gives "3000元".
		StringBuilder msg = new StringBuilder();
		if (price != null && !price.equals("") && !price.equals("0")
				&& !price.equals("null")) {
			msg.append(price).append(unit);
		} else {
			msg.append("面议");
		}
		return msg.toString();
	}

	/**
	 * @param field
	 * @return
	 */
	public String getStringForSpecialType(PostData field) {
		// Formats a field by dataType. Types without a case here, such as 6, return "".
		StringBuilder msg = new StringBuilder();
		switch (field.dataType) {
		case 3: {
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				msg.append(value).append("层");
			}
			break;
		}
		case 2: { // 二手房小区填写地址
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				// The value is wrapped as " (value)" with a leading space so it can follow other
				// text directly.
				msg.append(" (").append(value).append(")");
			}
			break;
		}

		case 4:
			// 开始年龄
			if ("age1".equals(field.key)) {
				String age1 = (String) nameValues.get(field.key);
				if (age1 == null || age1.equals("null")) {
					age1 = "";
				}

				if (age1.length() > 0 && age1.charAt(0) == '{') {
					try {
						JSONObject obj = new JSONObject(age1);
						if (obj.has("u")) {
							String age1Number = obj.optString("v");
							String age1Unit = obj.optString("u");
							if (!TextUtils.isEmpty(age1Number) && !age1Number.equals("0") && !age1Number.toLowerCase().equals("null")) {
								msg.append(age1Number).append(age1Unit);
							}
						}
					} catch (JSONException e) {
					}
				}
				break;
			}

			// 价格
			String json = (String) nameValues.get(field.key);
			if (json != null && json.equals("null")) {
				json = "";
			}
			if (json == null || json.length() <= 0) {
				msg.append("面议");
				break;
			}
			// try JSON
			if (json.charAt(0) == '{') {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.has("u")) {
						msg.append(formatPrice(obj.optString("v"), obj.optString("u")));
					}else if (obj.has("t")) {
						msg.append(obj.optString("t"));
					}else {
						msg.append("面议");
					}
				} catch (Exception e1) {
				}
				break;
			}
			if (json.matches("^\\d+元$")) {
				msg.append(formatPrice(
						json.substring(0, json.length() - 1),
						json.substring(json.length() - 1)));
			} else {
				msg.append("面议");
			}
			break;
		case 11: {
			// 联系人
			msg.append(getSender(field.key));
			break;
		}
		case 13: { // 二手房单位面积价格
			try {
				JSONObject p = new JSONObject((String) nameValues.get("price"));
				double priceNumber = Double.parseDouble(p.getString("v"));
				String priceUnit = p.getString("u");
				double area = Double.parseDouble((new JSONObject((String) nameValues.get("area"))).getString("v"));
				// Unit price is price.v divided by area.v. For 300 (万) over 100 ㎡ that is 3, shown
				// as "3万元/㎡". Below 0.01 in the big unit it is scaled by 10000: 0.5万 over 100 is
				// 0.005, so 50 元/㎡. The 亿 branch scales the same way into 万. Missing or non-JSON
				// price or area gives "".
				double each_price_sqm = (priceNumber) / area;

				if (priceUnit.contains("万")) {
					if ((each_price_sqm - 0.01) < 0) {
						// 单价小于0.01万时换算为元显示
						double each_price_sqm_second = 10000 * priceNumber / area;
						DecimalFormat decimalFormat_second = new DecimalFormat("#.#");
						msg.append(decimalFormat_second.format(each_price_sqm_second)).append("元/㎡");
					} else {
						DecimalFormat decimalFormat = new DecimalFormat("#.##");
						msg.append(decimalFormat.format(each_price_sqm)).append("万元/㎡");
					}
				} else if (priceUnit.contains("亿")) {
					if ((each_price_sqm - 0.01) < 0) {
						// 单价小于0.01亿时换算为万元显示
						double each_price_sqm_second_yi = 10000 * priceNumber / area;
						DecimalFormat decimalFormat_second = new DecimalFormat("#.##");
						msg.append(decimalFormat_second.format(each_price_sqm_second_yi)).append("万元/㎡");
					} else {
						DecimalFormat decimalFormat = new DecimalFormat("#.##");
						msg.append(decimalFormat.format(each_price_sqm)).append("亿元/㎡");
					}
				} else {
					DecimalFormat decimalFormat = new DecimalFormat("#.#");
					msg.append(decimalFormat.format(each_price_sqm)).append("元/㎡");
				}
			} catch (Exception e) {
			}
			break;
		}
		case 9:
		{
			String floor = getValueByPostData(field);
			try {
				if (!TextUtils.isEmpty(floor)) {
					msg.append(floor).append("年");
				}
			} catch (Exception e) {
			}
			break;
		}
		case 7:// 发布时间
			String updatedAt = getValueByName(field.key);
			// Falls back to post_at when the field's own key is empty.
			msg.append(TextUtils.isEmpty(updatedAt) ? getValueByName("post_at") : updatedAt);
			break;
		case 5:
		{
			String content = getValueByPostData(field);
			if (!TextUtils.isEmpty(content)) {
				msg.append(field.label).append(":").append(content);
			}
			break;
		}
		case 10: {
			String value = getValueByPostData(field);
			try {
				if (!TextUtils.isEmpty(value)) {
					int yearInt = Integer.parseInt(value);
					int years;

					// Values under 1000 are already a number of years. Four-digit values are
					// years, turned into an age against the static calendar created at class load
					// and clamped at 0. For example "5" gives "label:5年".
					if (yearInt / 1000 <= 0) {
						years = yearInt;
					} else {
						years = calendar.get(Calendar.YEAR) - yearInt;
						if (years <= 0) {
							years = 0;
						}
					}

					msg.append(field.label).append(":").append(years).append("年");

				}
			} catch (Exception e) {
			}
			break;
		}
		case 14: {
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				msg.append(value).append("万公里");
			}
			break;
		}
		case 15: {
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				msg.append(value).append("L");
			}
			break;
		}
		case 16: {
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				msg.append(value).append("年");
			}
			break;
		}
		case 17: {
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				msg.append(value).append("月");
			}
			break;
		}
		case 21: { // JSON数组，以逗号连接各项的t
			// Expects a JSON array of objects and joins their "t" texts with commas; a parse error
			// gives whatever was joined before it.
			String value = getValueByPostData(field);
			if (!TextUtils.isEmpty(value)) {
				try {
					JSONArray array = new JSONArray(value);
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							jsonObject.optString("v");
							String text = jsonObject.optString("t");
							if (!msg.toString().equals("")) {
								text = "," + text;
							}
							msg.append(text);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 31:
			// Keeps only the last two characters, and only when the text is longer than two:
			// "abcd" gives "cd", while "ab" gives "".
			String mallName = getValueByName(field.key);
			if (!TextUtils.isEmpty(mallName)) {
				int mallJsonLength = mallName.length();
				if (mallJsonLength > 2) {
					String mallName1 = mallName.substring(
							mallJsonLength - 2, mallJsonLength);
					msg.append(mallName1);
				}
			}
			break;
		case 8:// 秒级时间戳格式化显示，无值时使用show_time
			   // Treats the value as seconds and multiplies by 1000 for milliseconds. An empty
			   // value falls back to show_time in the finally block. A non-numeric value leaves
			   // updateTime non-empty, so neither fallback runs and the result is "".
			   String updateTime = getValueByPostData(field);
			   try {
				   if (!TextUtils.isEmpty(updateTime)) {
				       updateTime = DateFormatUtils.format(Long.parseLong(updateTime) * 1000, "yyyy-MM-dd HH:mm");
				       msg.append(updateTime);
				   }
				} catch (Exception e) {
					if (TextUtils.isEmpty(updateTime)) {
						updateTime = getValueByName("show_time");
						msg.append(updateTime);
					}
				} finally {
					if (TextUtils.isEmpty(updateTime)) {
						updateTime = getValueByName("show_time");
						msg.append(updateTime);
					}
				}
			break;
		}
		return msg.toString();
	}

	public String getSender(String key) {
		// Missing or empty values are replaced by a fixed default user name.
		String value = getValueByName(key);
		if(TextUtils.isEmpty(value)){
			value = "赶集网友";
		}
		return value;
	}

	public String[] getImageUrl() {
		// ThumbImageUrls is comma-separated and capped at the first eight entries. Empty gives a
		// zero-length array, never null.
		String[] urls;
		String value = getValueByName("ThumbImageUrls");
		if (value != null && value.length() > 0) {
			urls = value.split(",");
			if (urls != null && urls.length > 8) { //只限制八张图片
				String[] imageUrls = new String[8];
				for (int i = 0; i < 8; i++) {
					imageUrls[i] = urls[i];
				}
				return imageUrls;
			}
		} else {
			urls = new String[0];
		}
		return urls;
	}

	public String getMapAddress() {
		return getValueByName("latlng");
	}

	public int getCollectDataStatus(Context context, String name,int collectType) {
		// Returns 1 when any file in the named directory ends with this post's id, else 0.
		String guid = getId();
		boolean found = hasSerializedToFile(guid, context, name);
		return found ? 1 : 0;
	}

	// ++++++++++++++++++++++++++++序列化部分++++++++++++++++++++++++++++++++
	static final String[] smsNames = { "title", "price", "person",
		"phone", "im", "email" };
	static final String[] smsTitle = { "标题", "价格", "联系人", "电话", "QQ/MSN", "邮箱" };
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * 添加到浏览历史记录列表中
	 *
	 * @param context
	 * @param name
	 * 文件存储名
	 */
	public synchronized void saveToBrowseHistory(Context context, String name) {
		boolean isFind = false;
		boolean isLimited = false;
		// 浏览历史记录最大个数限制，超过则将最老数据删除
		File dir = context.getDir(name, Context.MODE_PRIVATE);
		File[] subFiles = dir.listFiles();
		String puid = getPuid();

		for (int i = 0; i < subFiles.length; i++) {
			File file = subFiles[i];
			if (file.getName() != null &&file.getName().endsWith(puid)) {
				isFind = true;
				subFiles[i].delete();
				break;
			}
		}

		if (!isFind) {
			int filesCount = subFiles.length;
			if (filesCount >= MAX_BROWSE_HISTORY_COUNT) {
				isLimited = true;
			}
		}

		if (isLimited) {
			Arrays.sort(subFiles);
			subFiles[0].delete();
		}

		serializeToFile(context, "browsehistory");
	}

	/**
	 * 获取短信转发信息
	 */
	public String getSMSForwarding() {
		// Builds "title-price(" then "label：value；" for each non-empty person, phone and im, then
		// the email label and value and ")". Title "Bike", price "100元" and phone "123" give
		// "Bike-100元(电话：123；)". An empty price leaves out the "-".
		int seq = 0;
		String smsinfo = "";
		for (String name : smsNames) {
			String title = smsTitle[seq];
			String conten = this.getValueByName(name);
			if (conten == null)
				conten = "";

			if (seq < 2) {
				if (seq == 1) {
					if (conten.length() > 0)
						smsinfo += "-" + conten + "(";
					else
						smsinfo += "(";
				} else {
					if (conten.length() > 0)
						smsinfo += conten;
				}

			} else {
				if (seq == 5) {
					if (conten.length() > 0)
						smsinfo += title + "：";
					smsinfo += conten;
					smsinfo += ")";
				} else {
					if (conten.length() > 0) {
						smsinfo += title + "：";
						smsinfo += conten + "；";
					}
				}
			}
			seq++;
		}
		return smsinfo;
	}


	/**
	 * 获得用户状态
	 *
	 * @return
	 */
	public int getUserStatus() {
		// Returns 0 when UserStatus is missing or not a number.
		String userStatusStr = getValueByName("UserStatus");
		int userStatus = 0;
		if (!TextUtils.isEmpty(userStatusStr)) {
			try {
				userStatus = Integer.valueOf(userStatusStr);
			} catch (NumberFormatException e) {

			}
		}
		return userStatus;
	}
	
	/**
	 * 获取当前的在线状态
	 * UserStatus":"1"
	 * @return
	 */
	public boolean isOnline(){
		// An explicit UserStatus decides: "1" is online, anything else offline. Only when it is
		// absent is UserStatusHelper asked.
		boolean isOnline = true;
		String userStatusStr = getValueByName("UserStatus");
		if (!TextUtils.isEmpty(userStatusStr)) {
			int t = StringUtils.parseInt(userStatusStr, 0);
			isOnline = t ==1;
		} else {
			String userId = this.getUserId();
			isOnline = UserStatusHelper.isUserOnLine(userId);
		}
		return isOnline;
	}
	
	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public String[] getPhone() {
		// Falls back to CompanyContactPhone. The value can list several numbers separated by
		// commas; empty gives a zero-length array.
		String phone = getValueByName("phone");
		if (TextUtils.isEmpty(phone)) {
			phone = getValueByName("CompanyContactPhone");
		}
		String phoneNum[];
		if (phone != null && phone.length() > 0) {
			phoneNum = phone.split(",");
		} else {
			phoneNum = new String[0];
		}
		return phoneNum;
	}

	/**
	 * 保存网络收藏的信息
	 *
	 * @param context
	 * @param name
	 */
	public void saveNetWorkCollect(Context context, String name) {
		// Saved as "<name>_<id>" in the collect_network directory, so suffix lookups by id find
		// it.
		String collectPath = context.getDir("collect_network", Context.MODE_PRIVATE).getAbsolutePath();
		String filename = collectPath + File.separator + name + "_" + getId();
		DensityUtil2.saveObject(
				this, new File(filename).getAbsolutePath());
	}

	/**
	 * 序列化到文件
	 *
	 * @param context
	 * @param parentDirName
	 * @param gid
	 * @param fileName
	 * @return
	 */
	public int saveToFile(
			Context context, String parentDirName, String gid, String fileName) {
		// Writes to <dir>/<gid>/<fileName> and creates the gid directory when needed. Returns 0 on
		// success and 2 on failure, deleting any partly written file.
		String filePath = context.getDir(parentDirName, Context.MODE_PRIVATE).getAbsolutePath();
		File file = null;
		try {
			File dir = new File(filePath + File.separator + gid);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir + File.separator + fileName);
			DensityUtil2.saveObject(
					this, file.getAbsolutePath());
		} catch (Exception e) {
			if (file != null && file.exists()) {
				file.delete();
			}
			return 2;
		}
		return 0;
	}
	
	/**
	 * 判断是否已经保存
	 * @param guid
	 * @param context
	 * @return
	 */
	public boolean hasSerializedToFile(String guid, Context context, String dirStr) {
		boolean found = false;
		// Matches by file-name suffix, so files named "<anything>_<guid>" are found.
		File dir = context.getDir(dirStr, Context.MODE_PRIVATE);
		String[] subFiles = dir.list();
		for (String file : subFiles) {
			if (file.endsWith(guid)) {
				found = true; //发现
				break;
			}
		}
		return found;
	}
	
	/**
	 * 保存到文件
	 * @param context
	 * @param dirStr
	 * @return
	 */
	public int serializeToFile(Context context, String dirStr) {
		// Returns 1 without writing when a file for this puid already exists, 0 after saving, and
		// 2 on failure. The "<timestamp>_<puid>" name lets saveToBrowseHistory sort by age and
		// match by suffix.
		String puid = getPuid();
		boolean found = hasSerializedToFile(puid, context, dirStr);
		if (found) {
			return 1;
		}

		String path = context.getDir(dirStr, Context.MODE_PRIVATE).getAbsolutePath();
		String guid = System.currentTimeMillis() + "";
		File file = null;
		try {
			file = new File(path + File.separator + guid + "_" + puid);
			DensityUtil2.saveObject(
					this, file.getAbsolutePath());
		} catch (Exception e) {
			if (file != null && file.exists()) {
				file.delete();
			}
			return 2;
		}
		return 0;
	}

	/**
	 * 删除收藏对象
	 *
	 * @param context
	 * @return
	 */
	public boolean deleteCollected(Context context) {
		// Deletes the first existing file in "collect" whose name ends with the id and returns
		// true; false when no name matches.
		String guid = getId();
		String[] info = context.getDir("collect", Context.MODE_PRIVATE).list();
		for (String filename : info) {
			if (filename.endsWith(guid)) {
				String collectPath = context.getDir("collect", Context.MODE_PRIVATE).getAbsolutePath();
				try {
					File file = new File(collectPath + File.separator + filename);
					if (file.exists()) {
						file.delete();
						return true;
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	public void writeObject(DataOutputStream dos) {
	}
	
	/**
	 * Replaces the whole map, then reads UTF name/value pairs until any exception, normally end of
	 * stream. Pairs read before that point are kept.
	 */
	public void readObject(DataInputStream dis) {
		nameValues = new HashMap(0);
		String name;
		String value;
		try {
			while (true) {
				name = dis.readUTF();
				value = dis.readUTF();
				nameValues.put(name, value);
			}
		} catch (Exception e) {
		}
	}
	// ++++++++++++++++++++++++++++序列化结束++++++++++++++++++++++++++++++++

	/**
	 * 用户ID有效（非空且不为0）时支持聊天
	 *
	 * @return
	 */
	public boolean isSupportChat() {
		String userId = getUserId();
		return !TextUtils.isEmpty(userId) && !userId.equals("0");
	}
	
	public String getUserId() {
		return getValueByName("user_id");
	}
	
	public String getId() {
		return getValueByName("id");
	}
	
	public String getFindJobId() {
		return getValueByName("findjob_puid");
	}
	
	public String getUrl() {
		return getValueByName("url");
	}
	
	public String getPuid() {
		return getValueByName("puid");
	}
	
	public String getDomain() {
		return getValueByName("domain");
	}
	
	public String getUUId() {
		return getValueByName("UniqueId");
	}
	
	/**
	 * True only for categories 14, 1, 10, 2 and 3; a missing or non-numeric CategoryId gives
	 * false.
	 */
	public boolean isShowPrompt() {
		boolean isShowPrompt = false;
		try {
			int categoryId = Integer.parseInt(getValueByName("CategoryId"));
			if (categoryId == MAJORCATEID_SECOND || 
					categoryId == 1 || 
					categoryId == 10 || 
					categoryId == 2 || 
					categoryId == 3)
				isShowPrompt = true;
			
		} catch (Exception e) {
		}
		return isShowPrompt;
	}

	public void saveExtraInfo(String thumbImgUrls, String userStatus,
			String view_times, String adDescription,
			String avg_price, JSONArray relatedPostJsonArray,JSONObject morePostsJsonObject) {
		// nearby_recommend is stored as the text "-1" and xiaoqu_house_num as "" through this
		// overload.
		saveExtraInfo(thumbImgUrls, userStatus, view_times,
				adDescription,avg_price, relatedPostJsonArray, morePostsJsonObject, "", -1);
	}

	public void saveExtraInfo(String thumbImgUrls, String userStatus,
			String view_times, String adDescription,
			String avg_price, //二手房单位面积平方价
			JSONArray relatedPostJsonArray, // 猜你喜欢数据
			JSONObject morePostsJsonObject, // 更多相似数据
			String xiaoqu_house_num, int nearby_recommend) {
		// These keys are overwritten even with null arguments, except avg_price. avg_price only
		// replaces the stored value when it is non-empty and not "null". The post is then handed
		// to PostCache.
		nameValues.put("ThumbImageUrls", thumbImgUrls);
		nameValues.put("UserStatus", userStatus);
		nameValues.put("view_times", view_times);
		nameValues.put("description", adDescription);

		nameValues.put("xiaoqu_house_num", xiaoqu_house_num);
		nameValues.put("nearby_recommend", String.valueOf(nearby_recommend));
		this.relatedPostsArr = relatedPostJsonArray;
		this.moreSimilarPostsObj = morePostsJsonObject;
		if (avg_price != null &&  avg_price.length() > 0 && !avg_price.equals("null")) {
			nameValues.put("avg_price", avg_price);
		}
		// The cache receives this same instance, so later changes to the post are visible through
		// it.
		PostCache.getInstance().updatePost(GJMessagePost.this);
	}

	public HashMap getNameValues() {
		// Returns the live map, not a copy; callers that modify it change this post.
		return nameValues;
	}

	public void setShowContentType(int type) {
		this.showContentType = type;
	}

	public int getShowContentType() {
		return showContentType;
	}
	
	/**
	 *  07大类 - 二手房、租房等有xiaoqu字段，显示xiaoqu，其它显示title字段 
	 * @return
	 */
	public String getBaiduMapTitle() {
		// House subcategories 1, 3 and 5 use the xiaoqu name as the map title; everything else
		// uses the title.
		int categoryId = getCategoryId();
		int subCategoryId = getSubCategoryId();
		if (categoryId == MAJORCATEID_HOUSE 
				&& (subCategoryId == 3 
					|| subCategoryId == 1 
					|| subCategoryId == 5)) {
			return getValueByName("xiaoqu");
		} else {
			return getValueByName("title");
		}
	}
	
	/**
	 *  07大类 - 二手房、租房等有xiaoqu_address字段，显示xiaoqu_address，其它显示address字段 
	 * @return
	 */
	public String getBaiduMapAddress() {
		int categoryId = getCategoryId();
		int subCategoryId = getSubCategoryId();
		if (categoryId == MAJORCATEID_HOUSE 
				&& (subCategoryId == 3 
					|| subCategoryId == 1 
					|| subCategoryId == 5)) {
			return getValueByName("xiaoqu_address");
		} else {
			return getValueByName("address");
		}
	}

	@Override
	public void parseExt(String ext) {
		// Invalid JSON is logged and ignored. Valid keys are merged flat into nameValues,
		// replacing any existing value with the same name.
		if (!TextUtils.isEmpty(ext)) {
      	  JSONObject extObj = null;
      	  try {
      		  extObj = new JSONObject(ext);
      	  } catch (JSONException e) {
      		Logger.warn("ganji", e.getMessage());
      		extObj = null;
      	  }
      	  
      	if (extObj != null) {
      		Iterator<String> it = extObj.keys();
			if (it != null) {
				while (it.hasNext()) {
					String name = it.next();
					if (!TextUtils.isEmpty(name)) {
						String value = extObj.optString(name);
						nameValues.put(name, value);
					}
				}
			}
      	 }
        }
	}

	@Override
	public void put(String key, String value) {
		nameValues.put(key, value);
	}

	public boolean[] getHotTag(String key) {
		// Three flags from the JSON keys w, s and b, each true only when its value is 1. A
		// missing, empty or non-JSON value gives all false.
		String json = (String) nameValues.get(key);
		boolean[] tags = new boolean[3];
		if (TextUtils.isEmpty(json)) {
			return tags;
		}
		if (json.equals("null")) {
			json = "";
		}
		if (json.length() > 0 && json.charAt(0) == '{') {
			try {
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.has("w")) {
					tags[0] = jsonObj.optInt("w") == 1;
				}
				if (jsonObj.has("s")) {
					tags[1] = jsonObj.optInt("s") == 1;
				}
				if (jsonObj.has("b")) {
					tags[2] = jsonObj.optInt("b") == 1;
				}
			} catch (Exception e1) {
			}
		}
		return tags;
	}

	public boolean hasYan() {
		return hasIcon("yan");
	}

	public boolean hasDing() {
		return hasIcon("ding");
	}

	public boolean hasQuotation() {
		return hasIcon("quotation");
	}
	
	//for life service
	public boolean hasHotIcon() {
		return hasIcon("hot");
	}
	/**
	 * icons中对应key的值为1时返回true
	 * @return
	 */
	public boolean hasIcon(String key) {
		// Reads the icons JSON; a missing key defaults to -1, so only an explicit 1 returns true.
		String json = (String) nameValues.get("icons");
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		if (json.equals("null")) {
			json = "";
		}
		if (json.length() > 0 && json.charAt(0) == '{') {
			try {
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.optInt(key, -1) == 1) {
					return true;
				}
			} catch (Exception e1) {
			}
		}
		return false;
	}
	
	public String getShareTitle() {
		String title = this.getValueByName("title");
		if(TextUtils.isEmpty(title)){
			title = this.getValueByName("name");
		}
		return title;
	}
	
	public String getShareImgUrl(int width, int height) {
		// Uses only the first image: a relative path gets the image host prefix, then the URL is
		// sized to width by height. Returns null when there are no images.
		String urls[] = getImageUrl();
		Vector<String> urlList = new Vector<String>();
		for (String url : urls) {
			if(!url.startsWith("http://")){
				url = "http://image.ganjistatic1.com/" + url;
			}
			urlList.add(url);
		}
		return urlList.size() > 0 ? StringUtils.getSizedImageUrl(
			urlList.get(0), width, height, true) : null;
	}
	
	/**
	 * 施工地点
	 */
	public String getworkAddress(){
		return getValueByName("name");
	}
	
	/**
	 * 保存价格值并返回其显示文本
	 */
	public String getPrice(String key, String value){
		// Stores value under key as a side effect, then formats it with the dataType-4 price rules
		// of getStringForSpecialType.
		PostData priceField = new PostData();
		priceField.dataType = 4;
		priceField.key = key;
		nameValues.put(key, value);
		return getStringForSpecialType(priceField);
	}
	/**
	 * 获取房源详情的刷新信息
	 * 获取key的值
	 */
	public int getHouseRefresh(String key){
		int value = 0;
		try{
			// Returns the integer under key in the refresh JSON; a missing key, missing JSON or
			// parse failure gives 0.
			String json = (String) nameValues.get("refresh");
			if(!TextUtils.isEmpty(json)) {
				JSONObject jsonObj = new JSONObject(json);
			   	value = jsonObj.optInt(key);
		    }
        }catch(Exception e){
		
        }
		return value;
	}
	
	/**
	 * 房屋单价
	 */
	public String getHousePrice() {
		// Same unit-price rules as dataType 13 in getStringForSpecialType: below 0.01 of the big
		// unit the value is scaled by 10000 into the next smaller unit. Any missing or malformed
		// price or area gives "".
		StringBuilder msg = new StringBuilder();
		try {
			JSONObject p = new JSONObject((String) nameValues.get("price"));
			double price = Double.parseDouble(p.getString("v")); //总售价
			String unit = p.getString("u");  //单位
			JSONObject a = new JSONObject((String) nameValues.get("area"));
			double area = Double.parseDouble(a.getString("v")); //面积
		
			double price_sqm = price / area; //单价	
			if (unit.contains("万")) {
				if (price_sqm - 0.01 < 0) { //单价小于0.01万时换算为元
					double computed_price = 10000 * price / area;
					DecimalFormat df = new DecimalFormat("#.#");
					msg.append(df.format(computed_price)).append("元/㎡");
					return msg.toString();
				}
				DecimalFormat df = new DecimalFormat("#.##");
				msg.append(df.format(price_sqm)).append("万元/㎡");
			} else if (unit.contains("亿")) {
				if (price_sqm - 0.01 < 0) { //单价小于0.01亿时换算为万元
					double computed_price = 10000 * price / area;
					DecimalFormat df = new DecimalFormat("#.##");
					msg.append(df.format(computed_price)).append("万元/㎡");
					return msg.toString();
				}
				DecimalFormat df = new DecimalFormat("#.##");
				msg.append(df.format(price_sqm)).append("亿元/㎡");
			} else {
				DecimalFormat df = new DecimalFormat("#.#");
				msg.append(df.format(price_sqm)).append("元/㎡");
			}
		} catch (Exception e) {
		}
		return msg.toString();
	}
	
	/**
	 * 将html中单位之前的价格部分字体放大
	 * @return
	 */
	public SpannableString getPriceSpannable(String f) {
		// Enlarges the text before the first unit character to 20dp. "120万元" has 万 at index 3 and
		// 元 at 4, so "120" is enlarged. Text with no unit gets an empty 0-to-0 span.
		SpannableString spannableString = new SpannableString(Html.fromHtml(f));
		int start;
		int end;
		if (spannableString.toString().contains("元") && spannableString.toString().contains("万")) {
			 int start1 = spannableString.toString().indexOf("万");
			 int start2 = spannableString.toString().indexOf("元");
			 if (start1 != -1 && start2 != -1) {
				 start1 = Math.min(start1, start2);
			 } else {
				 start1 = 0;
			 }
			 start = 0;
			 end = start1;
		} else if (spannableString.toString().contains("元") && spannableString.toString().contains("亿")){
			 int start1 = spannableString.toString().indexOf("亿");
			 int start2 = spannableString.toString().indexOf("元");
			 if (start1 != -1 && start2 != -1) {
			     start1 = Math.min(start1, start2);
			 } else {
				 start1 = 0;
			 }
			 start = 0;
			 end = start1;
	    } else if (spannableString.toString().contains("元")) {
			    start = 0;
				end = spannableString.toString().indexOf("元");
		} else if (spannableString.toString().contains("万")) {
			    start = 0;
				end = spannableString.toString().indexOf("万");
		} else if (spannableString.toString().contains("亿")) {
				 start = 0;
				end = spannableString.toString().indexOf("亿");
		} else {
				start = 0;
				end = 0;
		}
		spannableString.setSpan(new AbsoluteSizeSpan(20, true), start,end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	/**
	 * 获取价格显示文本
	 */
	public String getPrice(){
		// Reads the raw price. JSON with "u" goes through formatPrice and JSON with "t" returns
		// that text. Anything else gives 面议, including unparsable JSON and plain text other than
		// digits followed by 元.
		String json = getRawValueByName("price");
		if(json.equals("null")){
			json = "";
		}
		if (json.length() > 0) {
			// try JSON
			if (json.charAt(0) == '{') {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.has("u")) {
						return formatPrice(obj.optString("v"), obj.optString("u"));
					}else if (obj.has("t")) {
						return obj.optString("t");
					}
				} catch (Exception e1) {
				}
			} else if (json.matches("^\\d+元$")) {
				return formatPrice(
						json.substring(0, json.length() - 1),
						json.substring(json.length() - 1));
			}
		}
		return "面议";
	}
	/**
	 * 获取当前条目的发布时间
	 * @return
	 */
	public String getPublishTime(){
		// Prefers PostAtText and falls back to the raw post_at, which may be "".
		String time = getRawValueByName("PostAtText");
		if(TextUtils.isEmpty(time)){
			time = getRawValueByName("post_at");
		}
		return time;
	}
	
	/**
	 * 得到缩略图的imgurl
	 * @return
	 */
	public String getThumbUrl(int width, int height) {
		// An empty thumb_img stays "". Otherwise a relative path gets the image host prefix and is
		// resized to the requested size.
		String url = getRawValueByName("thumb_img");
      
		if (url.length() > 0) {
			if (!url.startsWith("http://")) {
				url = "http://image.ganjistatic1.com/" + url;
			}
			url = StringUtils.getSizedImageUrl(url, width, height, true);
		}
		return url;
	}
}
