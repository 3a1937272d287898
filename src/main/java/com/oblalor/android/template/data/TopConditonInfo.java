/*
 * Parses a top-level condition JSON object into a source number, a puid string, vectors of geo,
 * category, day and type options, and a raw price_list object. The source number is read first
 * because it picks the parser for each category and day entry: source 3 fills tagCates and
 * tagDays, any other value fills cates and days, so one vector of each pair stays null. Each
 * vector is created lazily by its add method and stays null when its array is missing or empty.
 * getTopConditionPriceListInfo parses one named price_list entry on demand.
 */
package com.oblalor.android.template.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopConditonInfo {
    private static final String KEY_SOURCE = "source";
    private static final String KEY_PUID = "puid";
    private static final String KEY_GEO = "geo";
    private static final String KEY_CATE = "cate";
    private static final String KEY_DAYS = "days";
    private static final String KEY_TYPE = "type";
    private static final String KET_PRICE_LIST = "price_list";

    /**
     * Stays 0 for a null input and becomes -1 when "source" is missing or null, via getInt.
     */
    private int sourceNum;
    private String puid;
    private Vector<TopConditionGeoInfo> geos;
    private Vector<TopConditionCateInfo> cates;
    private Vector<TopConditionTagCateInfo> tagCates;
    private Vector<TopConditionDayInfo> days;
    private Vector<TopConditionTagDayInfo> tagDays;
    private Vector<TopConditionTypeInfo> types;
    /**
     * Raw price_list object, kept unparsed; entries become TopConditionPriceListInfo objects only
     * when requested by key.
     */
    private JSONObject priceJson;

    public TopConditonInfo(JSONObject data) {
        if (data != null) {
            // One try covers all parsing, so a JSONException from getJSONObject on a non-object
            // array element ends the constructor there: vectors already filled are kept, and later
            // keys such as days, type and price_list are never read.
            try {
                // Must run before the cate and days loops, which branch on sourceNum.
                sourceNum = getInt(data, KEY_SOURCE);
                puid = getString(data, KEY_PUID);
                JSONArray geos = getJsonArray(data, KEY_GEO);
                // optJSONArray gives null when "geo" is not an array, so a wrongly typed value is
                // skipped like a missing one.
                if (geos != null && geos.length() > 0) {
                    for (int i = 0; i < geos.length(); i++) {
                        JSONObject geo = geos.getJSONObject(i);
                        if (geo != null) {
                            TopConditionGeoInfo tcGeo = new TopConditionGeoInfo(geo);
                            if (tcGeo != null) {
                                addGeos(tcGeo);
                            }
                        }
                    }
                }
                JSONArray cates = getJsonArray(data, KEY_CATE);
                if (cates != null && cates.length() > 0) {
                    for (int i = 0; i < cates.length(); i++) {
                        JSONObject cate = cates.getJSONObject(i);
                        if (cate != null) {
                            // source 3 carries tag-style categories
                            if (sourceNum == 3) {
                                TopConditionTagCateInfo tcCate = new TopConditionTagCateInfo(cate);
                                if (tcCate != null) {
                                    addTagCates(tcCate);
                                }
                            } else {
                                TopConditionCateInfo tcCate = new TopConditionCateInfo(cate);
                                if (tcCate != null) {
                                    addCates(tcCate);
                                }
                            }

                        }
                    }
                }
                JSONArray days = getJsonArray(data, KEY_DAYS);
                if (days != null && days.length() > 0) {
                    for (int i = 0; i < days.length(); i++) {
                        JSONObject day = days.getJSONObject(i);
                        if (day != null) {
                            // Same source split as for categories: 3 yields
                            // TopConditionTagDayInfo, which expects "text" to be a nested object,
                            // and any other value yields TopConditionDayInfo.
                            if (sourceNum == 3) {
                                TopConditionTagDayInfo tcDay = new TopConditionTagDayInfo(day);
                                if (tcDay != null) {
                                    addTagDays(tcDay);
                                }
                            } else {
                                TopConditionDayInfo tcDay = new TopConditionDayInfo(day);
                                if (tcDay != null) {
                                    addDays(tcDay);
                                }
                            }
                        }
                    }
                }
                JSONArray types = getJsonArray(data, KEY_TYPE);
                if (types != null && types.length() > 0) {
                    for (int i = 0; i < types.length(); i++) {
                        JSONObject type = types.getJSONObject(i);
                        if (type != null) {
                            TopConditionTypeInfo tcType = new TopConditionTypeInfo(type);
                            if (tcType != null) {
                                addTypes(tcType);
                            }
                        }
                    }
                }
                // Read with optJSONObject directly, so a missing or non-object price_list leaves
                // priceJson null.
                JSONObject priceObj = data.optJSONObject(KET_PRICE_LIST);
                setPriceList(priceObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Because creation is lazy, getTagDays returns null rather than an empty vector until at least
     * one entry has been added.
     */
    private void addTagDays(TopConditionTagDayInfo obj) {
        if (tagDays == null) {
            tagDays = new Vector<TopConditionTagDayInfo>();
        }
        tagDays.add(obj);
    }

    /**
     * Null unless sourceNum was 3 and at least one day entry was parsed.
     */
    public Vector<TopConditionTagDayInfo> getTagDays() {
        return tagDays;
    }

    private void addTagCates(TopConditionTagCateInfo obj) {
        if (tagCates == null) {
            tagCates = new Vector<TopConditionTagCateInfo>();
        }
        tagCates.add(obj);
    }

    /**
     * Null unless sourceNum was 3 and at least one category entry was parsed; plain categories go
     * to getCates instead.
     */
    public Vector<TopConditionTagCateInfo> getTagCates() {
        return tagCates;
    }

    private void setPriceList(JSONObject obj) {
        priceJson = obj;
    }

    public JSONObject getPriceJson() {
        return priceJson;
    }

    /**
     * Returns null when no price_list was parsed; otherwise it returns an object every time, with
     * all values 0 when the key is absent, because the price-list parser accepts a null JSON
     * object.
     */
    public TopConditionPriceListInfo getTopConditionPriceListInfo(String key) {
        TopConditionPriceListInfo obj = null;
        if (priceJson != null) {
            JSONObject pricelist = priceJson.optJSONObject(key);
            obj = new TopConditionPriceListInfo(pricelist);
        }
        return obj;
    }

    private void addTypes(TopConditionTypeInfo obj) {
        if (types == null) {
            types = new Vector<TopConditionTypeInfo>();
        }
        types.add(obj);
    }

    public Vector<TopConditionTypeInfo> getTypes() {
        return types;
    }

    private void addDays(TopConditionDayInfo obj) {
        if (days == null) {
            days = new Vector<TopConditionDayInfo>();
        }
        days.add(obj);
    }

    public Vector<TopConditionDayInfo> getDays() {
        return days;
    }

    private void addCates(TopConditionCateInfo obj) {
        if (cates == null) {
            cates = new Vector<TopConditionCateInfo>();
        }
        cates.add(obj);
    }

    /**
     * Filled only when sourceNum was not 3; otherwise categories are in getTagCates.
     */
    public Vector<TopConditionCateInfo> getCates() {
        return cates;
    }

    private void addGeos(TopConditionGeoInfo obj) {
        if (geos == null) {
            geos = new Vector<TopConditionGeoInfo>();
        }
        geos.add(obj);
    }

    public Vector<TopConditionGeoInfo> getGeos() {
        return geos;
    }

    private String getString(JSONObject top, String name) {
        return !top.isNull(name) ? top.optString(name) : "";
    }

    private int getInt(JSONObject top, String name) {
        // Missing or JSON-null keys give -1, which sets them apart from a present 0; a non-numeric
        // value gives 0 from optInt.
        return !top.isNull(name) ? top.optInt(name) : -1;
    }

    private JSONObject getJsonObject(JSONObject top, String name) {
        return !top.isNull(name) ? top.optJSONObject(name) : null;
    }

    private JSONArray getJsonArray(JSONObject top, String name) {
        return !top.isNull(name) ? top.optJSONArray(name) : null;
    }

    public int getSourceNum() {
        return sourceNum;
    }

    /**
     * Changing the source after construction does not move entries already parsed between the tag
     * and plain vectors.
     */
    public void setSourceNum(int sourceNum) {
        this.sourceNum = sourceNum;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
