/*
 * Reads the whole stream into a string, parses it as a JSON array of objects and maps each
 * object's text, count and idx into a Suggestion list. If anything fails while parsing, the method
 * logs it and returns null instead of a partial list.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AjaxSuggestionResponse {
    public ArrayList<Suggestion> items = new ArrayList<Suggestion>();

    public static AjaxSuggestionResponse parse(InputStream in) {
        AjaxSuggestionResponse response = new AjaxSuggestionResponse();
        String responseStr = StreamUtil.getStringFromInputStream(in);
        try {
            JSONArray arr = new JSONArray(responseStr);
            JSONObject jsonItem;
            Suggestion item;
            int size = arr.length();
            for (int i = 0; i < size; i++) {
                // getJSONObject throws on a non-object element, which aborts the whole parse and
                // returns null rather than skipping that element.
                jsonItem = arr.getJSONObject(i);
                item = new Suggestion();
                item.text = jsonItem.optString("text");
                item.count = jsonItem.optInt("count");
                item.idx = jsonItem.optInt("idx");
                response.items.add(item);
            }
        } catch (Exception e) {
            DLog.e("parse", e);
            response = null;
        }
        return response;
    }

    public static class Suggestion {
        public String text;
        public int count;
        public int idx;
        /**
         * parse never sets this, so it stays false for server results.
         */
        public boolean isHistory;
    }
}
