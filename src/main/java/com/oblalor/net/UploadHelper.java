package com.oblalor.net;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the address of an uploaded file from the "data" value of the upload reply.
 */
public final class UploadHelper {

    private UploadHelper() {
    }

    /**
     * The reply's data is the address itself, or a JSON array whose first item is the address.
     */
    public static String resolveUrl(String data) {
        if (data != null && data.trim().startsWith("[")) {
            try {
                JSONArray urls = new JSONArray(data.trim());
                return urls.length() > 0 ? urls.optString(0) : "";
            } catch (JSONException e) {
                return data;
            }
        }
        return data;
    }
}
