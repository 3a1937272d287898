/*
 * Reads the whole stream into a string and parses it as one JSON object into a GJFilterVersion.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;

import org.json.JSONObject;

public class GetFastCommonFilterResponse {

    public GJFilterVersion filterVersion;

    public static GetFastCommonFilterResponse parse(InputStream inputStream) {
        GetFastCommonFilterResponse resp = new GetFastCommonFilterResponse();
        String result = StreamUtil.getStringFromInputStream(inputStream);
        try {
            resp.filterVersion = new GJFilterVersion(new JSONObject(result));
        } catch (Exception e) {
            DLog.e("parse", e);
            // Any parse failure is logged and the response becomes null, so callers get a filled
            // response or null, never a partial one.
            resp = null;
        }
        return resp;
    }
}
