package com.oblalor.android.lib.http;

import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/** Result of a lib.http API request: reads the task's body once (process); subclasses parse and judge it. */
public class ApiResponse {
    public HttpTask request;
    private String responseBody;

    public ApiResponse() {
    }

    public ApiResponse(HttpTask task) {
        readFrom(task);
    }

    public void setTask(HttpTask task) {
        this.request = task;
    }

    public HttpTask getTask() {
        return request;
    }

    /** Reads the body of the task (a stream or text) and parses it. */
    public void process() {
        if (request != null && request.resultCode == 0 && request.body != null) {
            responseBody = request.body instanceof InputStream
                    ? StreamUtils.readString((InputStream) request.body) : String.valueOf(request.body);
        }
        parse();
    }

    public void readFrom(HttpTask task) {
        setTask(task);
        process();
    }

    public void parse() {
        parseResponse();
    }

    public void parseResponse() {
    }

    public boolean hasResponse() {
        return responseBody != null;
    }

    public boolean isDataReady() {
        return hasResponse();
    }

    public boolean isValid() {
        return isDataReady();
    }

    public boolean isSuccess() {
        return isValid();
    }

    /** Whether the failure was already shown to the user; nothing here shows one, so callers do. */
    public boolean isErrorHandled() {
        return false;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /** The body as a new stream; null when there is no body. */
    public InputStream getStream() {
        return responseBody == null ? null : new java.io.ByteArrayInputStream(responseBody.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The body as a JSON object; null when it is none. */
    public JSONObject getJson() {
        try {
            return responseBody == null ? null : new JSONObject(responseBody);
        } catch (Exception e) {
            return null;
        }
    }

    /** Why the request failed, by the task's result code (1 no network, 3 time-out, else server). */
    public String getFailureMessage() {
        int code = request == null ? 2 : request.resultCode;
        if (code == 1 || code == -2 || code == -3) {
            return "抱歉，您的网络无法连通，请检查网络设置后重试！";
        }
        if (code == 3) {
            return "网络连接超时，请稍后重试";
        }
        return "服务器暂时不可用，请稍后重试";
    }

    public String getDisplayMessage() {
        return getFailureMessage();
    }

    public String getErrorMessage() {
        return getDisplayMessage();
    }

    /**
     * The value at a dotted path ("data.list.count") in json when it has the given type, else def.
     */
    public static <T> T getValue(JSONObject json, String path, Class<T> type, T def) {
        Object v = json;
        for (String key : path.split("\\.")) {
            if (!(v instanceof JSONObject)) {
                return def;
            }
            v = ((JSONObject) v).opt(key);
        }
        if (type == Integer.class && v instanceof Number) {
            v = ((Number) v).intValue();
        }
        return type.isInstance(v) ? type.cast(v) : def;
    }
}
