/*
 * Parses publishing options from one JSON object into Vectors of small option types plus a raw
 * price table. The int "source" is read first because it decides how two arrays are parsed. With
 * source 3, "cate" becomes ServiceOption items and "days" becomes DiscountOption items; any other
 * value yields FieldOption and TextValueOption lists instead. Each Vector stays null until its
 * array yields an element, so getters return null rather than empty lists. getPriceInfo later
 * turns one entry of price_list into a PriceInfo.
 */
package com.oblalor.android.publish.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublishConfig
{
    private Vector categoryOptions;
    private Vector dayDiscounts;
    private Vector dayOptions;
    private Vector geoOptions;
    private JSONObject priceList;
    private String puid;
    private Vector serviceItems;
    private int source;
    private Vector types;

    public PublishConfig(final JSONObject jsonObject) {
        super();
        if (jsonObject == null) {
            return;
        }
        // The whole parse shares one try block. If any element is not a JSON object, getJSONObject
        // throws and every later array and price_list are left unset. For example, a bad "geo"
        // element leaves cate, days, type and price_list unread, while geo items already added
        // remain.
        try {
            // source is -1 when the key is missing or null, so only an explicit 3 selects the
            // service and discount parsing.
            this.source = !jsonObject.isNull("source") ? jsonObject.optInt("source") : -1;
            this.puid = !jsonObject.isNull("puid") ? jsonObject.optString("puid") : "";
            final JSONArray array = readArray(jsonObject, "geo");
            if (array != null && array.length() > 0) {
                for (int length = array.length(), i = 0; i < length; ++i) {
                    final JSONObject jsonObject2 = array.getJSONObject(i);
                    if (jsonObject2 != null) {
                        final NameValueOption nameValueOption = new NameValueOption(jsonObject2);
                        if (this.geoOptions == null) {
                            this.geoOptions = new Vector();
                        }
                        this.geoOptions.add(nameValueOption);
                    }
                }
            }
            final JSONArray array2 = readArray(jsonObject, "cate");
            if (array2 != null && array2.length() > 0) {
                for (int length2 = array2.length(), j = 0; j < length2; ++j) {
                    final JSONObject jsonObject3 = array2.getJSONObject(j);
                    if (jsonObject3 != null) {
                        // Relies on source having been read above. Moving this parsing earlier
                        // would always take the non-3 branch, since source would still hold its
                        // default 0.
                        if (this.source == 3) {
                            final ServiceOption serviceOption = new ServiceOption(jsonObject3);
                            if (this.serviceItems == null) {
                                this.serviceItems = new Vector();
                            }
                            this.serviceItems.add(serviceOption);
                        }
                        else {
                            final FieldOption fieldOption = new FieldOption(jsonObject3);
                            if (this.categoryOptions == null) {
                                this.categoryOptions = new Vector();
                            }
                            this.categoryOptions.add(fieldOption);
                        }
                    }
                }
            }
            final JSONArray array3 = readArray(jsonObject, "days");
            if (array3 != null && array3.length() > 0) {
                for (int length3 = array3.length(), k = 0; k < length3; ++k) {
                    final JSONObject jsonObject4 = array3.getJSONObject(k);
                    if (jsonObject4 != null) {
                        if (this.source == 3) {
                            final DiscountOption discountOption = new DiscountOption(jsonObject4);
                            if (this.dayDiscounts == null) {
                                this.dayDiscounts = new Vector();
                            }
                            this.dayDiscounts.add(discountOption);
                        }
                        else {
                            final TextValueOption textValueOption = new TextValueOption(jsonObject4);
                            if (this.dayOptions == null) {
                                this.dayOptions = new Vector();
                            }
                            this.dayOptions.add(textValueOption);
                        }
                    }
                }
            }
            final JSONArray array4 = readArray(jsonObject, "type");
            if (array4 != null && array4.length() > 0) {
                for (int length4 = array4.length(), l = 0; l < length4; ++l) {
                    final JSONObject jsonObject5 = array4.getJSONObject(l);
                    if (jsonObject5 != null) {
                        final LabelValueOption labelValueOption = new LabelValueOption(jsonObject5);
                        if (this.types == null) {
                            this.types = new Vector();
                        }
                        this.types.add(labelValueOption);
                    }
                }
            }
            // price_list is kept as raw JSON and is null when missing or not an object.
            // getPriceInfo reads it on demand.
            this.priceList = jsonObject.optJSONObject("price_list");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final Vector getDayDiscounts() {
        return this.dayDiscounts;
    }

    public final Vector getServiceItems() {
        return this.serviceItems;
    }

    public final JSONObject getPriceList() {
        return this.priceList;
    }

    /**
     * Returns null when there is no price list. Otherwise it builds a PriceInfo from the entry
     * under key s, and a missing entry still gives a PriceInfo whose price is "0.0".
     */
    public final PriceInfo getPriceInfo(final String s) {
        PriceInfo priceInfo = null;
        if (this.priceList != null) {
            final JSONObject optJSONObject = this.priceList.optJSONObject(s);
            priceInfo = new PriceInfo(optJSONObject);
        }
        return priceInfo;
    }

    public final Vector getTypes() {
        return this.types;
    }

    public final Vector getDayOptions() {
        return this.dayOptions;
    }

    public final Vector getCategoryOptions() {
        return this.categoryOptions;
    }

    public final Vector getGeoOptions() {
        return this.geoOptions;
    }

    /**
     * Returns null for a missing key, JSON null, or a value that is not an array.
     */
    private static JSONArray readArray(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optJSONArray(s);
        }
        return null;
    }

    /**
     * -1 when the JSON had a missing or null source, and 3 selects the service and discount
     * layout.
     */
    public final int getSource() {
        return this.source;
    }

    /**
     * "" when the puid key is missing or null.
     */
    public final String getPuid() {
        return this.puid;
    }
}
