/*
 * Wraps a RequestEntry and reports on the finished request: whether its status code is zero, which
 * fixed message goes with a non-zero code, and how to read the body when userData holds an
 * InputStream. The entry must be set, by constructor or setter, before any reading method runs.
 */
package com.oblalor.android.lib.net;

import com.oblalor.android.lib.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class SimpleResponse {
    protected RequestEntry mRequestEntry;

    public SimpleResponse() {
    }

    public SimpleResponse(RequestEntry requestEntry) {
        mRequestEntry = requestEntry;
    }

    public void setRequestEntry(RequestEntry requestEntry) {
        mRequestEntry = requestEntry;
    }

    public void parse() {

    }

    public final boolean isHttpSuccess() {
        return mRequestEntry.statusCode == 0;
    }

    public boolean isSuccess() {
        return isHttpSuccess();
    }

    public final String getFriendlyHttpErrMsg() {
        // Six listed codes map to fixed messages; success and any unlisted code fall through to
        // the empty string.
        if (!isHttpSuccess()) {
            switch (mRequestEntry.statusCode) {
                case -1:
                    return "发送数据编码失败，请稍后重试";

                case 1:
                    return "网络连接失败，请稍后重试";

                case 2:
                    return "服务器暂时不可用，请稍后重试";

                case 3:
                    return "网络连接超时，请稍后重试";

                case 6:
                    return "发生未知错误，请稍后重试";

                case 5:
                    return "没有新数据";
            }
        }
        return "";
    }

    public String getFriendlyErrMsg() {
        return getFriendlyHttpErrMsg();
    }

    public String getPlainText() {
        String text = "";
        if (mRequestEntry.userData instanceof InputStream) {
            text = StreamUtil.getStringFromInputStream((InputStream) mRequestEntry.userData);
        }

        return text;
    }

    public InputStream getSaveInputStream() {
        if (mRequestEntry.userData instanceof InputStream) {
            InputStream is = null;
            try {
                is = ((InputStream) mRequestEntry.userData);
                // reset() rewinds to the stream's mark so it can be read again; an IOException is
                // printed and gives null, as does a userData that is not a stream.
                is.reset();
                return is;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 返回json对象属性，不存在返回默认值def
     *
     * @param jo
     *            起始json对象
     * @param path
     *            对象属性，eg: item1.sub1.sub2.property1
     * @param def
     *            默认对象
     * @return
     */
    public static <T> T optJavascriptProperty(JSONObject jo, String path, T def) {
        String[] paths = path.split("\\.");

        // Example: for path a.b.c the loop walks a then b with optJSONObject, and c is read from
        // the last object; a path with no dot skips the loop, and a missing or non-object step
        // returns def.
        for (int i=0; i<paths.length-1; ++i) {
            if ((jo = jo.optJSONObject(paths[i])) == null) {
                return def;
            }
        }

        // The cast is unchecked, so a value of another type fails only where the caller uses it; a
        // JSON null comes back as JSONObject.NULL rather than def.
        T obj = (T) jo.opt(paths[paths.length-1]);
        return obj!=null ? obj : def;
    }
}
