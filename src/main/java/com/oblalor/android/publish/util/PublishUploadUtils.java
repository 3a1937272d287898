/*
 * Builds the pieces of a multipart photo upload from a TextStore of client values: the part names,
 * a POST connection whose headers are partly copied from the store, and a map of form fields.
 * Header and field copying both take only keys whose filter value is non-null, and send its
 * toString. openConnection and buildFormFields read the same store independently. The body written
 * to the connection must separate its parts with HttpHelper.BOUNDARY, the boundary announced in
 * the Content-Type header.
 */
package com.oblalor.android.publish.util;

import com.oblalor.android.GJApplication;
import com.oblalor.android.camera.TextStore;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.template.util.HttpHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart photo upload helpers over the client values kept in a TextStore.
 */
public final class PublishUploadUtils {
    /**
     * Store keys sent as request headers under the same names; a key must match the store's
     * spelling exactly to be found.
     */
    private static final String[] HEADERS = {"UserId", "SessionId", "Token", "customerId", "model",
            "clientAgent", "clientTest", "agency", "VersionId"};
    /**
     * Store keys sent as form fields; they are looked up exactly as spelled here, so changing one
     * changes which value is sent.
     */
    private static final String[] FIELDS = {"UserId", "SessionId", "login_id", "post_session_id",
            "city_composite_script_index", "major_category_script_index", "major_cateogry", "city",
            "category_id", "user_id"};

    private PublishUploadUtils() {
    }

    /** Part names image[0] to image[count-1]. */
    public static ArrayList generateNames(final int count) {
        return HttpHelper.createImageNames(count);
    }

    /** A multipart POST connection carrying the stored client headers that are set. */
    public static HttpURLConnection openConnection(final URL url, final TextStore data) throws IOException {
        // The connection comes from NetworkUtils with the application instance, not from
        // url.openConnection directly.
        final HttpURLConnection con = NetworkUtils.openConnection(GJApplication.getInstance(), url);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Charset", "UTF-8");
        con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + HttpHelper.BOUNDARY);
        for (final String key : HEADERS) {
            // filter is called twice per key; a key with no value adds no header at all rather
            // than an empty one.
            if (data.filter(key) != null) {
                con.setRequestProperty(key, data.filter(key).toString());
            }
        }
        con.setRequestProperty("contentformat", "bin");
        con.setRequestProperty("mode", "vogin/lc6225");
        con.setRequestProperty("GjData-Version", "1.0");
        con.setRequestProperty("ReferUIID", "20");
        con.setRequestProperty("UIID", "3");
        return con;
    }

    /** The stored post fields that go as form fields before the photo. */
    public static Map buildFormFields(final TextStore data) {
        // A new map on each call; keys without a value are left out, so the map is empty when the
        // store holds none of FIELDS.
        final HashMap<String, String> fields = new HashMap<String, String>();
        for (final String key : FIELDS) {
            if (data.filter(key) != null) {
                fields.put(key, data.filter(key).toString());
            }
        }
        return fields;
    }
}
