/*
 * Builds an API request from a map of parameters and a map of headers. RequestQueue.enqueue calls
 * prepare, which turns both maps into the request field, so entries added after enqueue are not
 * sent.
 */
package com.oblalor.android.lib.http;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpUriRequest;

public class ParamTask extends HttpTask {
    public String baseUrl;
    public String apiPath;
    public boolean encrypt;
    private HashMap params;
    private HashMap headers;

    /**
     * Defaults baseUrl to ApiRequests.datashareUrl, with encrypt on.
     */
    public ParamTask() {
        this.baseUrl = ApiRequests.datashareUrl;
        this.encrypt = true;
        this.params = new HashMap();
        this.headers = new HashMap();
    }

    public final void putParam(String key, String val) {
        this.params.put(key, val);
    }

    public final void addParam(String key, String val) {
        putParam(key, val);
    }

    public final void putHeader(String key, String val) {
        this.headers.put(key, val);
    }

    public final void prepare() {
        this.request = this.buildRequest();
    }

    /**
     * Headers are added after createMapRequest builds the request; each map entry becomes one
     * added header.
     */
    protected HttpUriRequest buildRequest() {
        HttpUriRequest request = ApiRequests.createMapRequest(GJApplication.getInstance(), this.baseUrl, this.params, "json2", this.apiPath, this.encrypt);
        if (this.headers != null) {
            Iterator iter = this.headers.entrySet().iterator();
            Map.Entry entry;

            while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                request.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }

        return request;
    }

    /**
     * Joins params as key=value pairs separated by '&' and then deletes the trailing '&'. Values
     * are appended unencoded, in HashMap iteration order: {a=1, b=2} may give a=1&b=2. With no
     * params the result is an empty string.
     */
    public final String encodeParams() {
        StringBuilder buffer = new StringBuilder();
        Set keys;

        if ( this.params != null
                && this.params.size() > 0 ) {
            keys = this.params.keySet();
            Iterator iter = keys.iterator();
            String key;

            while (iter.hasNext()) {
                key = (String) iter.next();
                buffer.append(key)
                        .append('=').append((String) this.params.get(key)).append('&');
            }

            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

}
