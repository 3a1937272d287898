/*
 * Parses one order record from JSON into private fields, and exposes only the id, pay status, pay
 * amount, post title, balance and payment entries. Integers read as -1 and strings as "" when
 * their key is missing or JSON null, so an absent integer is -1 rather than 0. The optional
 * payInfo array becomes a Vector of PayItem. The two float amounts are parsed from strings, and a
 * failed parse leaves them at 0. A null object leaves every field at its Java default.
 */
package com.oblalor.android.publish.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderInfo
{
    private int agent;
    private float balance;
    private int businessAccountId;
    private String categoryName;
    private int autoRefresh;
    private int applyTime;
    private int auditStatus;
    private String auditReason;
    private int auditTime;
    private int category;
    private int majorCategory;
    private int majorCategoryUniqueId;
    private String majorCategoryName;
    private int cityId;
    private int cityUniqueId;
    private int days;
    private int expire;
    private int id;
    private int isDeleted;
    private String lastModifier;
    private int lastModifiedTime;
    private int orderType;
    /**
     * payAmount is kept as the raw string, unlike balance and youhuiAmount, which are parsed to
     * float.
     */
    private String payAmount;
    private int payAt;
    private int payStatus;
    private int payType;
    private String payUrl;
    private int postId;
    private String postTitle;
    private String postUrl;
    private int provinceId;
    private int puid;
    private String remarks;
    private int stickyCityId;
    private int stickyDistrictId;
    private int stickyStreetId;
    private int stickyMajorCategoryId;
    private int stickyMinorCategoryId;
    private String stickyTagId;
    private String topInfo;
    private int stickyType;
    private String autoRefreshPrice;
    private Vector payInfos;
    private int userId;
    private String userEmail;
    private String youhuiCode;
    private float youhuiAmount;

    /**
     * Returns null, not an empty Vector, when the order has no payment entries, so callers must
     * check for null.
     */
    public final Vector getPayInfos() {
        return this.payInfos;
    }

    public OrderInfo(final JSONObject jsonObject) {
        super();
        this.payInfos = null;
        if (jsonObject != null) {
            // Each key is looked up on its own, so a missing or mistyped key affects only its own
            // field.
            this.id = readInt(jsonObject, "id");
            this.userId = readInt(jsonObject, "user_id");
            this.provinceId = readInt(jsonObject, "province_id");
            this.cityId = readInt(jsonObject, "city_id");
            this.cityUniqueId = readInt(jsonObject, "city_unique_id");
            this.userEmail = readString(jsonObject, "user_email");
            this.payStatus = readInt(jsonObject, "pay_status");
            this.payType = readInt(jsonObject, "pay_type");
            this.payAt = readInt(jsonObject, "pay_at");
            this.youhuiCode = readString(jsonObject, "youhui_code");
            this.orderType = readInt(jsonObject, "order_type");
            this.applyTime = readInt(jsonObject, "apply_time");
            this.auditStatus = readInt(jsonObject, "audit_status");
            this.auditReason = readString(jsonObject, "audit_reason");
            this.auditTime = readInt(jsonObject, "audit_time");
            this.category = readInt(jsonObject, "category");
            this.majorCategory = readInt(jsonObject, "major_category");
            this.majorCategoryUniqueId = readInt(jsonObject, "major_category_unique_id");
            this.majorCategoryName = readString(jsonObject, "major_category_name");
            this.postId = readInt(jsonObject, "post_id");
            this.puid = readInt(jsonObject, "puid");
            this.postTitle = readString(jsonObject, "post_title");
            this.postUrl = readString(jsonObject, "post_url");
            this.days = readInt(jsonObject, "days");
            this.expire = readInt(jsonObject, "expire");
            this.isDeleted = readInt(jsonObject, "is_deleted");
            this.lastModifier = readString(jsonObject, "last_modifier");
            this.lastModifiedTime = readInt(jsonObject, "last_modified_time");
            this.businessAccountId = readInt(jsonObject, "business_account_id");
            this.autoRefreshPrice = readString(jsonObject, "auto_refresh_price");
            this.autoRefresh = readInt(jsonObject, "auto_refresh");
            this.agent = readInt(jsonObject, "agent");
            this.stickyCityId = readInt(jsonObject, "sticky_city_id");
            this.stickyDistrictId = readInt(jsonObject, "sticky_district_id");
            this.stickyStreetId = readInt(jsonObject, "sticky_street_id");
            this.stickyMajorCategoryId = readInt(jsonObject, "sticky_major_category_id");
            this.stickyMinorCategoryId = readInt(jsonObject, "sticky_minor_category_id");
            this.stickyTagId = readString(jsonObject, "sticky_tag_id");
            this.topInfo = readString(jsonObject, "top_info");
            this.stickyType = readInt(jsonObject, "sticky_type");
            this.remarks = readString(jsonObject, "remarks");
            this.payUrl = readString(jsonObject, "pay_url");
            this.categoryName = readString(jsonObject, "category_name");
            this.payAmount = readString(jsonObject, "pay_amount");
            // A non-array payInfo makes getJSONArray throw. A non-object element makes
            // getJSONObject throw partway through. The catch keeps any PayItem already added: if
            // element 2 of 3 is not an object, items 0 and 1 remain.
            if (!jsonObject.isNull("payInfo")) {
                try {
                    final JSONArray jsonArray = jsonObject.getJSONArray("payInfo");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final PayItem payItem = new PayItem(jsonArray.getJSONObject(i));
                            // The Vector is created only when the first element arrives, so
                            // payInfos is non-null only when it holds at least one PayItem.
                            if (this.payInfos == null) {
                                this.payInfos = new Vector();
                            }
                            this.payInfos.add(payItem);
                        }
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // Each amount has its own try block, so if youhui_amount is missing (read as "") or not
            // a number, balance is still read.
            try {
                this.youhuiAmount = Float.parseFloat(readString(jsonObject, "youhui_amount"));
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
            try {
                this.balance = Float.parseFloat(readString(jsonObject, "balance"));
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
    }

    /**
     * optInt returns 0 for a present value that cannot be read as a number. So "abc" reads as 0,
     * while a missing or null key reads as -1.
     */
    private static int readInt(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optInt(s);
        }
        return -1;
    }

    /**
     * Missing and JSON-null keys both read as "". Other values go through optString, so numbers
     * come back in their string form.
     */
    private static String readString(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optString(s);
        }
        return "";
    }

    /**
     * -1 when the id key is missing or null, and 0 when it is present but not numeric.
     */
    public final int getId() {
        return this.id;
    }

    /**
     * -1 when pay_status was missing or null.
     */
    public final int getPayStatus() {
        return this.payStatus;
    }

    public final String getPayAmount() {
        return this.payAmount;
    }

    public final String getPostTitle() {
        return this.postTitle;
    }

    /**
     * 0 both when balance was a real zero and when it was absent or not a number, so 0 cannot be
     * told apart from a missing value.
     */
    public final float getBalance() {
        return this.balance;
    }
}
