/*
 * Parses a residential area's monthly price history into CacheEntry objects and parallel price and
 * time lists. It then formats those lists as object-literal strings for a chart and derives the
 * highest and lowest price. parse must have succeeded with at least one entry before the getters
 * are called, since they index the lists directly. Each getter reads the lists independently, and
 * only getMaxHousePrice keeps state between calls.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.CacheEntry;
import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.android.lib.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetXiaoquPriceTrendResponse extends SimpleResponse {
    private String testJson = "{\"success\": 1,\"data\": {\"XiaoquPriceModel\": {\"getDistrictPrice\": [{\"avg_price\": \"6758\",\"record_time\": \"1341072000\"}, {\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}, {\"avg_price\": \"6460\",\"record_time\": \"1346428800\"}, {\"avg_price\": \"7233\",\"record_time\": \"1349020800\"}, {\"avg_price\": \"7538\",\"record_time\": \"1351699200\"}, {\"avg_price\": \"7559\",\"record_time\": \"1354291200\"}, {\"avg_price\": \"7628\",\"record_time\": \"1356969600\"}, {\"avg_price\": \"7921\",\"record_time\": \"1359648000\"}, {\"avg_price\": \"7978\",\"record_time\": \"1362067200\"}, {\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}, {\"avg_price\": \"6709\",\"record_time\": \"1343750400\"},{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}]}},\"msg\": null}";

    public boolean mSuccess;
    /**
     * Each entry holds the average price in count, the record time in milliseconds in timestamp,
     * and its yyMM text in content.
     */
    public ArrayList<CacheEntry> mPriceEntities;
    private ArrayList<Integer> price;
    private ArrayList<String> time;
    private int maxPrice;
    private int minPrice;

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();
            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                int code = jsonObject.optInt("success", 0);
                // Set before the nested reads, so a missing "data" or price model leaves success
                // true but mPriceEntities null, which isSuccess rejects.
                if (code == 1) {
                    mSuccess = true;
                    JSONObject dataObjectJsonObject = jsonObject.optJSONObject("data");
                    JSONObject priceModelJsonObject = dataObjectJsonObject.optJSONObject("XiaoquPriceModel");
                    JSONArray priceModelArray = priceModelJsonObject.optJSONArray("getXiaoquPrice");
                    // Created even when the array is missing, so in that case the lists exist but
                    // are empty.
                    price = new ArrayList<Integer>();
                    time = new ArrayList<String>();
                    if (priceModelArray != null && priceModelArray.length() > 0) {
                        mPriceEntities = new ArrayList<CacheEntry>(priceModelArray.length());
                        for (int i = 0; i < priceModelArray.length(); i++) {
                            JSONObject valueJsonObject = priceModelArray.optJSONObject(i);
                            if (valueJsonObject != null) {
                                CacheEntry entity = new CacheEntry();
                                entity.count = valueJsonObject.optInt("avg_price");
                                entity.timestamp = valueJsonObject.optLong("record_time");
                                // record_time is in seconds, and multiplying by 1000 gives the
                                // milliseconds the formatter takes: 1000 seconds becomes 1000000.
                                entity.timestamp *= 1000;
                                entity.content = TimeUtil.formatTime(entity.timestamp, "yyMM");
                                price.add(entity.count);
                                time.add(entity.content);
                                mPriceEntities.add(entity);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mSuccess && mPriceEntities != null;
    }

    public String getTrendData() {
        StringBuilder data = new StringBuilder();
        // Writes every entry but the last with a trailing comma, so for prices 6758 and 6709 the
        // result is "{0:6758,1:6709}".
        for (int i = 0; i < price.size() - 1; i++) {
            data.append(i + ":" + String.valueOf(price.get(i)) + ",");
        }
        data.append(price.size() - 1 + ":" + String.valueOf(price.get(price.size() - 1)));
        return "{" + data.toString() + "}";
    }

    public String getTreadTime() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < time.size() - 1; i++) {
            // Splits each yyMM text into a two-digit year and the month. The "\\n" sequences are
            // written as backslash-n text, not real line breaks, so the returned string holds
            // escaped newlines inside each quoted label.
            sb.append(i + ":'" + time.get(i).substring(0, 2) + "\\n年\\n" + time.get(i).substring(2) + "\\n月',");
        }
        sb.append(time.size() - 1 + ":'" + time.get(time.size() - 1).substring(0, 2) + "\\n年\\n" + time.get(time.size() - 1).substring(2)
                + "\\n月'");
        sb.append("}");
        return sb.toString();
    }

    public int getMaxHousePrice() {
        // maxPrice starts at 0 and is never reset, so the result is the largest price seen across
        // calls, and 0 if every price is negative.
        for (int x : price) {
            if (x > maxPrice)
                maxPrice = x;
        }
        return maxPrice;
    }

    public int getMinHousePrice() {
        // Restarts from the first price on every call: for prices 6758, 6709 and 6460 it returns
        // 6460.
        minPrice = price.get(0);
        for (int y : price) {
            if (y < minPrice)
                minPrice = y;
        }
        return minPrice;
    }
    
    
}
