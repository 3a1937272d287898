/*
 * Parses a price history reply into CacheEntry points, and exposes them as index-keyed literal
 * strings and as minimum and maximum values. parse fills prices with one entry per object element
 * and, in step, fills the avgPrices and dates lists. getPriceMap and getDateMap format those
 * lists, while getMinPrice and getMaxPrice scan avgPrices. All getters need a successful parse
 * first, and getPriceMap, getDateMap and getMinPrice also need at least one point.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.CacheEntry;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquPriceResult extends ApiResponse {
    public boolean success;

    /**
     * Stays null when the price array is absent or empty, which makes isValid fail for an empty
     * history even when success is 1.
     */
    public ArrayList prices;
    private ArrayList avgPrices;
    private ArrayList dates;
    /**
     * The getters store into minPrice and maxPrice; maxPrice starts at 0 and keeps the highest
     * value seen across calls.
     */
    private int minPrice;
    private int maxPrice;

    private String sampleJson = "{\"success\": 1,\"data\": "
            + "{\"XiaoquPriceModel\": {\"getDistrictPrice\": [{\"avg_price\": \"6758\","
            + "\"record_time\": \"1341072000\"}, {\"avg_price\": \"6709\",\"record_time\": \""
            + "1343750400\"}, {\"avg_price\": \"6460\",\"record_time\": \"1346428800\"}, {"
            + "\"avg_price\": \"7233\",\"record_time\": \"1349020800\"}, {\"avg_price\": "
            + "\"7538\",\"record_time\": \"1351699200\"}, {\"avg_price\": \"7559\",\"record_"
            + "time\": \"1354291200\"}, {\"avg_price\": \"7628\",\"record_time\": \"1356969600"
            + "\"}, {\"avg_price\": \"7921\",\"record_time\": \"1359648000\"}, {\"avg_price\":"
            + " \"7978\",\"record_time\": \"1362067200\"}, {\"avg_price\": \"6709\",\"record_t"
            + "ime\": \"1343750400\"}, {\"avg_price\": \"6709\",\"record_time\": \"1343750400"
            + "\"},{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}]}}," + "\"msg\": null}";

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("success", 0) == 1) {
                    success = true;
                    JSONArray jaPrice = json.optJSONObject("data")
                            .optJSONObject("XiaoquPriceModel").optJSONArray("getXiaoquPrice");

                    // avgPrices, dates and prices stay index-aligned, since every object element
                    // adds one entry to each.
                    avgPrices = new ArrayList();
                    dates = new ArrayList();
                    if (jaPrice != null && jaPrice.length() > 0) {
                        prices = new ArrayList(jaPrice.length());
                        for (int i = 0; i < jaPrice.length(); i += 1) {
                            JSONObject joPrice = jaPrice.optJSONObject(i);
                            if (joPrice != null) {
                                CacheEntry entry = new CacheEntry();
                                // avg_price is read as an int; optInt also converts a numeric
                                // string such as "6758".
                                entry.count = joPrice.optInt("avg_price");
                                // 转为毫秒
                                entry.timestamp = joPrice.optLong("record_time") * 1000;
                                entry.content = DateFormatUtils.format(entry.timestamp, "yyMM");
                                avgPrices.add(entry.count);
                                dates.add(entry.content);
                                prices.add(entry);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && success && prices != null;
    }

    /**
     * Builds {0:p0,1:p1,...} from avgPrices: for example, 6758, 6709, 6460 give
     * {0:6758,1:6709,2:6460}. The last pair is appended outside the loop to avoid a trailing
     * comma, so at least one price is required.
     */
    public final String getPriceMap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < avgPrices.size() - 1; i += 1) {
            sb.append(i + ":" + avgPrices.get(i) + ",");
        }
        sb.append("" + (avgPrices.size() - 1) + ":" + avgPrices.get((avgPrices.size() - 1)));
        sb.insert(0, "{").append("}");
        return sb.toString();
    }

    /**
     * Builds an index-keyed literal of quoted labels, splitting each date into its first two
     * characters and the rest, with \n年\n and \n月 written as literal backslash-n text. For
     * example, 1207 gives 0:'12\n年\n07\n月'. At least one date is required, and each date needs at
     * least two characters.
     */
    public final String getDateMap() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < dates.size() - 1; i += 1) {
            sb.append(i + ":'" + ((String) dates.get(i)).substring(0, 2) + "\\n年\\n" + ((String) dates.get(i)).substring(2) + "\\n月',");
        }
        sb.append((dates.size() - 1) + ":'" + ((String) dates.get(dates.size() - 1)).substring(0, 2) + "\\n年\\n" + ((String) dates.get((dates.size() - 1))).substring(2) + "\\n月'");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Because maxPrice starts at 0 and is never reset, repeated calls return the same value, and
     * an empty list returns 0.
     */
    public final int getMaxPrice() {
        Iterator it = avgPrices.iterator();
        while (it.hasNext()) {
            int i = (Integer) it.next();
            if (i > maxPrice) {
                maxPrice = i;
            }
        }
        return maxPrice;
    }

    /**
     * Resets minPrice to the first value before scanning, so at least one price is required; for
     * example, 6758, 6709, 6460 give 6460.
     */
    public final int getMinPrice() {
        minPrice = (Integer) avgPrices.get(0);
        Iterator it = avgPrices.iterator();
        while (it.hasNext()) {
            int i = (Integer) it.next();
            if (i < minPrice) {
                minPrice = i;
            }
        }
        return minPrice;
    }

}
