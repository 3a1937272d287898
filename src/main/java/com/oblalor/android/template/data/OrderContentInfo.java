/*
 * Builds an order record from one JSON object by reading each field through two helpers that turn
 * a missing or JSON-null key into -1 for ints and "" for strings, while a null object leaves every
 * field at its Java default. A nested "payInfo" array becomes OrderContentPayInfo entries
 * collected in a lazily created vector, and two amounts are read as text and then parsed to
 * floats. After construction the object is a plain holder: getters return what was parsed and
 * setters overwrite it without any checks.
 */
package com.oblalor.android.template.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No reference to the source JSON is kept, so later changes to that object are not reflected in an
 * instance.
 */
public class OrderContentInfo {
    /**
     * Key names must match the incoming JSON exactly, since isNull, optInt and optString look keys
     * up case-sensitively; a misspelt key yields the missing-key default rather than an error.
     */
    private static final String KEY_ORDER_ID = "id";

    private static final String KEY_ORDER_USER_ID = "user_id";

    private static final String KEY_ORDER_PROVINCE_ID = "province_id";

    private static final String KEY_ORDER_CITY_ID = "city_id";

    private static final String KEY_ORDER_CITY_UNI_ID = "city_unique_id";

    private static final String KEY_ORDER_USER_EMAIL = "user_email";

    private static final String KEY_ORDER_PAY_STATUS = "pay_status";

    private static final String KEY_ORDER_PAY_TYPE = "pay_type";

    private static final String KEY_ORDER_PAY_AT = "pay_at";

    private static final String KEY_ORDER_PAY_AMOUNT = "pay_amount";

    private static final String KEY_ORDER_YOUHUI_CODE = "youhui_code";

    private static final String KEY_ORDER_YOUHUI_AMOUNT = "youhui_amount";

    private static final String KEY_ORDER_TYPE = "order_type";

    private static final String KEY_ORDER_APPLY_TIME = "apply_time";

    private static final String KEY_ORDER_AUDIT_STATUS = "audit_status";

    private static final String KEY_ORDER_AUDIT_REASON = "audit_reason";

    private static final String KEY_ORDER_AUDIT_TIME = "audit_time";

    private static final String KEY_ORDER_CATE = "category";

    private static final String KEY_ORDER_MAJOR_CATE = "major_category";

    private static final String KEY_ORDER_CATEGORY_NAME = "category_name";

    private static final String KEY_ORDER_MAJOR_CATE_UNI_ID = "major_category_unique_id";

    private static final String KEY_ORDER_MAJOR_CATE_NAME = "major_category_name";

    private static final String KEY_ORDER_POST_ID = "post_id";

    private static final String KEY_ORDER_PUID = "puid";

    private static final String KEY_ORDER_POST_TITLE = "post_title";

    private static final String KEY_ORDER_POST_URL = "post_url";

    private static final String KEY_ORDER_DAYS = "days";

    private static final String KEY_ORDER_EXPIRE = "expire";

    private static final String KEY_ORDER_IS_DELETED = "is_deleted";

    private static final String KEY_ORDER_LAST_MODIFIER = "last_modifier";

    private static final String KEY_ORDER_LAST_MODIFIER_TIME = "last_modified_time";

    private static final String KEY_ORDER_BUSINESS_ACCOUNT_ID = "business_account_id";

    private static final String KEY_ORDER_AUTO_REFRESH = "auto_refresh";

    private static final String KEY_ORDER_AUTO_REFRESH_PRICE = "auto_refresh_price";

    private static final String KEY_ORDER_AGENT = "agent";

    private static final String KEY_ORDER_STICKY_CITY_ID = "sticky_city_id";

    private static final String KEY_ORDER_STICKY_DISTRICT_ID = "sticky_district_id";

    private static final String KEY_ORDER_STICKY_STREET_ID = "sticky_street_id";

    private static final String KEY_ORDER_STICKY_MAJOR_CATEGORY_ID = "sticky_major_category_id";

    private static final String KEY_ORDER_STICKY_MINOR_CATEGORY_ID = "sticky_minor_category_id";

    private static final String KEY_ORDER_STICKY_TAG_ID = "sticky_tag_id";

    private static final String KEY_ORDER_TOP_INFO = "top_info";

    private static final String KEY_ORDER_STICKY_TYPE = "sticky_type";

    private static final String KEY_ORDER_REMARKS = "remarks";

    private static final String KEY_ORDER_PAY_URL = "pay_url";

    private static final String KEY_ORDER_BALANCE = "balance";
    
    /**
     * Unlike the snake_case keys above, this key is camelCase and names an array of objects, each
     * parsed into an OrderContentPayInfo.
     */
    private static final String KEY_ORDER_PAYIFNO = "payInfo";

    /**
     * Int fields filled by getInt hold -1 when the key is absent or null, 0 when the value is
     * present but not numeric, and the value otherwise; a fractional number such as 3.7 is
     * truncated to 3 by optInt.
     */
    private int id;

    private int user_id;

    private int province_id;

    private int city_id;

    private int city_unique_id;

    /**
     * String fields hold "" for a missing or null key and the value's text otherwise, so a JSON
     * number 12 arrives as "12".
     */
    private String user_email;

    private int pay_status;

    private int pay_type;

    private int pay_at;

    /**
     * Kept as text rather than parsed, so a string value such as "12.50" is returned unchanged by
     * getPay_amount.
     */
    private String pay_amount;

    private String youhui_code;

    /**
     * Filled at the end of the constructor from the text form; it stays 0.0f if the key is
     * missing, null or not a valid float.
     */
    private float youhui_amount;

    private int order_type;

    private int apply_time;

    private int audit_status;

    private String audit_reason;

    private int audit_time;

    private int category;

    private int major_category;

    private String category_name;

    private int major_category_unique_id;

    private String major_category_name;

    private int post_id;

    private int puid;

    private String post_title;

    private String post_url;

    private int days;

    private int expire;

    private int is_deleted;

    private String last_modifier;

    private int last_modified_time;

    private int business_account_id;

    private int auto_refresh;

    private String auto_refresh_price;

    private int agent;

    private int sticky_city_id;

    private int sticky_district_id;

    private int sticky_street_id;

    private int sticky_major_category_id;

    private int sticky_minor_category_id;

    private String sticky_tag_id;

    private String top_info;

    private int sticky_type;

    private String remarks;

    private String pay_url;

    /**
     * Parsed like youhui_amount, so a JSON value 12.5 becomes the string "12.5" and then 12.5f,
     * while "abc" leaves 0.0f.
     */
    private float balance;

    /**
     * Stays null until the first pay-info entry is added, so an order with no "payInfo" array, or
     * an empty one, exposes null rather than an empty vector.
     */
    private Vector<OrderContentPayInfo> payinfos;
    
    /**
     * The simple assignments have no dependencies on each other, so their order does not matter;
     * only the pay-info and float blocks can throw, and each catches its own failure so a bad
     * value there does not discard the fields already read.
     */
    public OrderContentInfo(JSONObject orderContent) {
        // A null argument skips everything, so ints stay 0, strings and payinfos stay null and
        // floats stay 0.0f, which differs from the -1 and "" produced for a missing key inside a
        // real object.
        if (orderContent != null){
            // Example: {"id": 7, "city_id": null} gives id 7, city_id -1, and user_id -1 because
            // user_id is absent.
            this.id = getInt(orderContent, KEY_ORDER_ID);
            this.user_id = getInt(orderContent, KEY_ORDER_USER_ID);
            this.province_id = getInt(orderContent, KEY_ORDER_PROVINCE_ID);
            this.city_id = getInt(orderContent, KEY_ORDER_CITY_ID);
            this.city_unique_id = getInt(orderContent, KEY_ORDER_CITY_UNI_ID);
            this.user_email = getString(orderContent, KEY_ORDER_USER_EMAIL);
            this.pay_status = getInt(orderContent, KEY_ORDER_PAY_STATUS);
            this.pay_type = getInt(orderContent, KEY_ORDER_PAY_TYPE);
            this.pay_at = getInt(orderContent, KEY_ORDER_PAY_AT);
            this.youhui_code = getString(orderContent, KEY_ORDER_YOUHUI_CODE);
            this.order_type = getInt(orderContent, KEY_ORDER_TYPE);
            this.apply_time = getInt(orderContent, KEY_ORDER_APPLY_TIME);
            this.audit_status = getInt(orderContent, KEY_ORDER_AUDIT_STATUS);
            this.audit_reason = getString(orderContent, KEY_ORDER_AUDIT_REASON);
            this.audit_time = getInt(orderContent, KEY_ORDER_AUDIT_TIME);
            this.category = getInt(orderContent, KEY_ORDER_CATE);
            this.major_category = getInt(orderContent, KEY_ORDER_MAJOR_CATE);
            this.major_category_unique_id = getInt(orderContent, KEY_ORDER_MAJOR_CATE_UNI_ID);
            this.major_category_name = getString(orderContent, KEY_ORDER_MAJOR_CATE_NAME);
            this.post_id = getInt(orderContent, KEY_ORDER_POST_ID);
            this.puid = getInt(orderContent, KEY_ORDER_PUID);
            this.post_title = getString(orderContent, KEY_ORDER_POST_TITLE);
            this.post_url = getString(orderContent, KEY_ORDER_POST_URL);
            this.days = getInt(orderContent, KEY_ORDER_DAYS);
            this.expire = getInt(orderContent, KEY_ORDER_EXPIRE);
            this.is_deleted = getInt(orderContent, KEY_ORDER_IS_DELETED);
            this.last_modifier = getString(orderContent, KEY_ORDER_LAST_MODIFIER);
            this.last_modified_time = getInt(orderContent, KEY_ORDER_LAST_MODIFIER_TIME);
            this.business_account_id = getInt(orderContent, KEY_ORDER_BUSINESS_ACCOUNT_ID);
            this.auto_refresh = getInt(orderContent, KEY_ORDER_AUTO_REFRESH);
            this.auto_refresh_price = getString(orderContent, KEY_ORDER_AUTO_REFRESH_PRICE);
            this.agent = getInt(orderContent, KEY_ORDER_AGENT);
            this.sticky_city_id = getInt(orderContent, KEY_ORDER_STICKY_CITY_ID);
            this.sticky_district_id = getInt(orderContent, KEY_ORDER_STICKY_DISTRICT_ID);
            this.sticky_street_id = getInt(orderContent, KEY_ORDER_STICKY_STREET_ID);
            this.sticky_major_category_id = getInt(orderContent, KEY_ORDER_STICKY_MAJOR_CATEGORY_ID);
            this.sticky_minor_category_id = getInt(orderContent, KEY_ORDER_STICKY_MINOR_CATEGORY_ID);
            this.sticky_tag_id = getString(orderContent, KEY_ORDER_STICKY_TAG_ID);
            this.top_info = getString(orderContent, KEY_ORDER_TOP_INFO);
            this.sticky_type = getInt(orderContent, KEY_ORDER_STICKY_TYPE);
            this.remarks = getString(orderContent, KEY_ORDER_REMARKS);
            this.pay_url = getString(orderContent, KEY_ORDER_PAY_URL);
            this.category_name = getString(orderContent, KEY_ORDER_CATEGORY_NAME);
            this.pay_amount = getString(orderContent, KEY_ORDER_PAY_AMOUNT);
        
            // isNull is true both for an absent key and for JSON null, so either case skips the
            // block and leaves payinfos null.
            if (!orderContent.isNull(KEY_ORDER_PAYIFNO)) {
                JSONArray payinfo;
                try {
                    // getJSONArray throws JSONException when the value is present but not an
                    // array, such as a string, which lands in the catch and leaves payinfos null.
                    payinfo = orderContent.getJSONArray(KEY_ORDER_PAYIFNO);
                    if (payinfo != null && payinfo.length() > 0) {
                        for (int j = 0; j < payinfo.length(); j++) {
                            // Entries are appended in array order; if element j is not an object,
                            // getJSONObject throws and the loop stops, so for [obj, "x", obj] only
                            // the first entry is kept.
                            OrderContentPayInfo info = new OrderContentPayInfo(payinfo.getJSONObject(j));
                            this.addPayInfos(info);
                        }
                    }
                } catch (JSONException e) {
                    // The exception is only printed; construction continues with the float fields,
                    // and the order keeps whatever entries were added before the failure.
                    e.printStackTrace();
                }
            }
            
            try {
                // Each float has its own try block, so a youhui_amount that fails to parse, for
                // example "" from a missing key, still lets balance be read.
                this.youhui_amount = Float.parseFloat(getString(orderContent, KEY_ORDER_YOUHUI_AMOUNT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // On failure balance keeps its default 0.0f, so callers cannot tell a zero balance
                // from a missing or malformed one.
                this.balance = Float.parseFloat(getString(orderContent, KEY_ORDER_BALANCE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }

    }

    /**
     * Creates the vector on first use, so payinfos is non-null only after at least one entry has
     * been parsed; duplicate entries are not filtered.
     */
    private void addPayInfos(OrderContentPayInfo info) {
        if (payinfos == null){
            payinfos = new Vector<OrderContentPayInfo>();
        }
        payinfos.add(info);
    }
    /**
     * Returns the internal vector itself, so a caller's changes affect this order; it is null when
     * no pay info was parsed, so callers must check before iterating.
     */
    public Vector<OrderContentPayInfo> getPayinfos() {
        return payinfos;
    }

    /**
     * Returns -1 when the key is absent or maps to JSON null, otherwise optInt's conversion, which
     * parses a numeric string such as "42" to 42 and gives 0 for "abc"; a value actually sent as
     * -1 is indistinguishable from a missing one.
     */
    private int getInt(JSONObject jo, String key) {
        if (!jo.isNull(key)) {
            return jo.optInt(key);
        } else {
            return -1;
        }
    }

    /**
     * Returns "" for an absent or null key and optString's text otherwise, so nested objects come
     * back as JSON text and numbers in decimal form; this "" is what makes the later
     * Float.parseFloat calls fail for missing amounts.
     */
    private String getString(JSONObject jo, String key) {
        if (!jo.isNull(key)) {
            return jo.optString(key);
        } else {
            return "";
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCity_unique_id() {
        return city_unique_id;
    }

    public void setCity_unique_id(int city_unique_id) {
        this.city_unique_id = city_unique_id;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_at() {
        return pay_at;
    }

    public void setPay_at(int pay_at) {
        this.pay_at = pay_at;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getYouhui_code() {
        return youhui_code;
    }

    public void setYouhui_code(String youhui_code) {
        this.youhui_code = youhui_code;
    }

    /**
     * Returns 0.0f both for a zero discount and for one that was missing or unparseable.
     */
    public float getYouhui_amount() {
        return youhui_amount;
    }

    public void setYouhui_amount(float youhui_amount) {
        this.youhui_amount = youhui_amount;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getApply_time() {
        return apply_time;
    }

    public void setApply_time(int apply_time) {
        this.apply_time = apply_time;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_reason() {
        return audit_reason;
    }

    public void setAudit_reason(String audit_reason) {
        this.audit_reason = audit_reason;
    }

    public int getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(int audit_time) {
        this.audit_time = audit_time;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMajor_category() {
        return major_category;
    }

    public void setMajor_category(int major_category) {
        this.major_category = major_category;
    }

    public int getMajor_category_unique_id() {
        return major_category_unique_id;
    }

    public void setMajor_category_unique_id(int major_category_unique_id) {
        this.major_category_unique_id = major_category_unique_id;
    }

    public String getMajor_category_name() {
        return major_category_name;
    }

    public void setMajor_category_name(String major_category_name) {
        this.major_category_name = major_category_name;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getLast_modifier() {
        return last_modifier;
    }

    public void setLast_modifier(String last_modifier) {
        this.last_modifier = last_modifier;
    }

    public int getLast_modified_time() {
        return last_modified_time;
    }

    public void setLast_modified_time(int last_modified_time) {
        this.last_modified_time = last_modified_time;
    }

    public int getBusiness_account_id() {
        return business_account_id;
    }

    public void setBusiness_account_id(int business_account_id) {
        this.business_account_id = business_account_id;
    }

    public int getAuto_refresh() {
        return auto_refresh;
    }

    public void setAuto_refresh(int auto_refresh) {
        this.auto_refresh = auto_refresh;
    }

    public String getAuto_refresh_price() {
        return auto_refresh_price;
    }

    public void setAuto_refresh_price(String auto_refresh_price) {
        this.auto_refresh_price = auto_refresh_price;
    }

    public int getAgent() {
        return agent;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }

    public int getSticky_city_id() {
        return sticky_city_id;
    }

    public void setSticky_city_id(int sticky_city_id) {
        this.sticky_city_id = sticky_city_id;
    }

    public int getSticky_district_id() {
        return sticky_district_id;
    }

    public void setSticky_district_id(int sticky_district_id) {
        this.sticky_district_id = sticky_district_id;
    }

    public int getSticky_street_id() {
        return sticky_street_id;
    }

    public void setSticky_street_id(int sticky_street_id) {
        this.sticky_street_id = sticky_street_id;
    }

    public int getSticky_major_category_id() {
        return sticky_major_category_id;
    }

    public void setSticky_major_category_id(int sticky_major_category_id) {
        this.sticky_major_category_id = sticky_major_category_id;
    }

    public int getSticky_minor_category_id() {
        return sticky_minor_category_id;
    }

    public void setSticky_minor_category_id(int sticky_minor_category_id) {
        this.sticky_minor_category_id = sticky_minor_category_id;
    }

    public String getSticky_tag_id() {
        return sticky_tag_id;
    }

    public void setSticky_tag_id(String sticky_tag_id) {
        this.sticky_tag_id = sticky_tag_id;
    }

    public String getTop_info() {
        return top_info;
    }

    public void setTop_info(String top_info) {
        this.top_info = top_info;
    }

    public int getSticky_type() {
        return sticky_type;
    }

    public void setSticky_type(int sticky_type) {
        this.sticky_type = sticky_type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Replaces the vector wholesale, null included; addPayInfos is called only from the
     * constructor, so nothing appends to a vector set here afterwards.
     */
    public void setPayinfos(Vector<OrderContentPayInfo> payinfos) {
        this.payinfos = payinfos;
    }
}
