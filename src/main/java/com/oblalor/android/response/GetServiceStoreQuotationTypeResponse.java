/*
 * Parses a list of quotation types, each a minor category id and name, from the top-level "data"
 * array when the reply's "Code" is 0 or absent, since optInt defaults to 0. isSuccess then
 * requires HTTP success and that code.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.net.SimpleResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetServiceStoreQuotationTypeResponse extends SimpleResponse {

    public static class QuotationType {
        public String minorCategoryId;
        public String minorCategoryName;
    }

    public ArrayList<QuotationType> types;

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();

            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                mApiSuccess = jsonObject.optInt("Code", 0) == 0;

                if (mApiSuccess) {
                    types = new ArrayList<QuotationType>();

                    // A missing "data" array leaves types as an empty list, and the call still
                    // succeeds.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            QuotationType t = new QuotationType();
                            // Both fields are read with getString, so one entry missing either key
                            // throws, and the catch below clears the whole list.
                            t.minorCategoryId = o.getString("minorCategoryId");
                            t.minorCategoryName = o.getString("minorCategoryName");
                            types.add(t);
                        }
                    }
                }
            } catch (Exception e) {
                types = null;
                mApiSuccess = false;
            }
        }
    }

    private boolean mApiSuccess;

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mApiSuccess;
    }
}
