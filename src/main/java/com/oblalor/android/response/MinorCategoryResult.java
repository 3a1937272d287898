/*
 * Parses a reply with Code 0 into a list of MinorCategory entries, taken from the minorCategoryId
 * and minorCategoryName fields of the data array.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;

public class MinorCategoryResult extends ApiResponse {

    private boolean valid;

    public ArrayList categories;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject jObj = new JSONObject(response);
                // A missing Code defaults to 0 here, so a JSON body without Code still counts as
                // valid.
                valid = jObj.optInt("Code", 0) == 0;
                if (valid) {
                    categories = new ArrayList();
                    JSONArray jaGroups = jObj.optJSONArray("data");
                    // Without a data array the list stays empty, but the result remains valid.
                    if (jaGroups != null) {
                        for (int i = 0; i < jaGroups.length(); i += 1) {
                            JSONObject subJobj = jaGroups.getJSONObject(i);
                            MinorCategory minorCategory = new MinorCategory();
                            // getString throws when either field is missing. One bad entry
                            // therefore clears the whole list and marks the result invalid through
                            // the catch.
                            minorCategory.id = subJobj.getString("minorCategoryId");
                            minorCategory.name = subJobj.getString("minorCategoryName");
                            categories.add(minorCategory);
                        }
                    }
                }
            } catch (Exception e) {
                categories = null;
                valid = false;
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && valid;
    }

}
