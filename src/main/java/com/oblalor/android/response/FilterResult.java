/*
 * Parses the housing filter reply into an ordered list of FilterGroup3 groups and keeps that list
 * in a static cache shared by every instance. parse reads the request as a HousingVarsRequest to
 * choose the price label and to decide whether an area group is added. buildOptions produces each
 * group's options, and the finished list is stored under the key priceUrlKey-priceType.
 * getCachedFilters looks a list up with the same key format, and isValid needs success 1 and a
 * non-null list.
 */
package com.oblalor.android.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.publishtask.HousingVarsRequest;

public class FilterResult extends ApiResponse {

    /**
     * Keys are name-type strings: for example, name x and type 5 give x-5. Nothing in this class
     * removes entries.
     */
    private static HashMap cache;

    public ArrayList filters;

    private boolean valid;

    static {
        cache = new HashMap();
    }

    /**
     * Returns null until a parse has stored a list for this key, so the key must be built exactly
     * as parse builds it.
     */
    public static ArrayList getCachedFilters(String name, int type) {
        String onlyKey = new StringBuilder().append(name).append("-").append(type)
                .toString();
        return (ArrayList) cache.get(onlyKey);
    }

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                valid = json.optInt("success", 0) == 1;
                if (valid) {
                    filters = new ArrayList();
                    // The cast assumes the result was issued for a HousingVarsRequest. Any other
                    // request type throws ClassCastException, and the catch turns that into a null
                    // list.
                    HousingVarsRequest request = (HousingVarsRequest) this.request;
                    FilterGroup3 group = null;

                    // 价格
                    JSONObject jPrice = getValue(json,
                            "data.HousingVars.getUrlPriceRange",
                            JSONObject.class, null);
                    group = new FilterGroup3();
                    group.key = "price";
                    group.name = "租金";
                    // priceType 5 or 12 switches the price label from 租金 to 售价, and the same test
                    // adds the area group below.
                    if (request.priceType == 5
                            || request.priceType == 12) {
                        group.name = "售价";
                    }
                    // The price, huxing and area objects must all be present. getValue yields null
                    // for a missing one, buildOptions then throws on jObj.keys(), and the catch
                    // discards every group.
                    group.children = buildOptions(jPrice, group);
                    filters.add(group);

                    // 户型
                    JSONObject jHuXing = getValue(json,
                            "data.HousingVars.HUXING_SHI_SEARCH",
                            JSONObject.class, null);
                    group = new FilterGroup3();
                    group.key = "huxing";
                    group.name = "户型";
                    group.children = buildOptions(jHuXing, group);
                    filters.add(group);

                    // 面积
                    if (request.priceType == 5
                            || request.priceType == 12) {
                        JSONObject jArea = getValue(json,
                                "data.HousingVars.AREA_TYPE_IN_URL",
                                JSONObject.class, null);
                        group = new FilterGroup3();
                        group.key = "area";
                        group.name = "面积";
                        group.children = buildOptions(jArea, group);
                        filters.add(group);
                    }
                    // The list is cached only after all groups are built, so a failed parse never
                    // replaces an earlier cached list. The cached list is the same object as
                    // filters.
                    cache.put(new StringBuilder().append(request.priceUrlKey).append("-")
                            .append(request.priceType).toString(), filters);
                }
            } catch (Exception e) {
                // valid may already be true here, so isValid relies on this null to reject the
                // result.
                filters = null;
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && valid && filters != null;
    }

    /**
     * Builds one group's options: a leading 不限 entry with value -1, then one option per JSON key,
     * with the key as value and its text as label. All options are then sorted by PriceComparator.
     * Because -1 is below any non-negative key, 不限 sorts first; for example, {"2":"b","1":"a"}
     * yields values -1, 1, 2. Collections.sort is stable, so options with equal values keep their
     * key order.
     */
    private ArrayList buildOptions(JSONObject jObj, FilterGroup3 parentGroup) {
        ArrayList result = new ArrayList();
        FilterOption2 item = new FilterOption2("不限", "-1", parentGroup.key);
        result.add(item);
        Iterator iter = jObj.keys();
        for (; iter.hasNext();) {
            Object key = iter.next();
            item = new FilterOption2(jObj.optString((String) key, ""),
                    (String) key, parentGroup.key);
            result.add(item);
        }
        Collections.sort(result, new PriceComparator(this));
        return result;
    }
}
