/*
 * Parses the home-page third-party configuration JSON, read from a stream as a whole string, into
 * a version string and a list of GroupItem objects. Each GroupItem is built from one object in the
 * "g" array. parse returns null for empty or malformed input; otherwise the private constructor
 * fills the fields.
 */
package com.oblalor.android.data.datamode;

import android.text.TextUtils;

import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用首页，第三方相关的配置类
 */
public final class GroupConfig {
    public String version;//获取第三方配置的版本号

    /**
     * Created only when at least one group object is found, so it stays null for configs that have
     * no usable groups.
     */
    private Vector groups;

    public GroupConfig() {
    }

    /**
     * 解析构造JSONObject
     *
     * @param object 配置的Json对象
     */
    private GroupConfig(JSONObject object) {
        // 版本号
        if (object == null) {
            return;
        }
        String ver = object.optString("v");
        // An empty "v" leaves version null and skips the groups, even if "g" is present.
        if (TextUtils.isEmpty(ver)) {
            return;
        }
        version = ver;
        JSONArray grouparray = object.optJSONArray("g");
        if (grouparray == null || grouparray.length() <= 0) {
            return;
        }
        int length = grouparray.length();
        for (int i = 0; i < length; i++) {
            JSONObject group = grouparray.optJSONObject(i);
            // Entries of "g" that are not JSON objects are skipped.
            if (group != null) {
                GroupItem g = new GroupItem(group);
                if (this.groups == null) {
                    this.groups = new Vector();
                }
                this.groups.addElement(g);
            }
        }
    }

    public Vector getGroups() {
        return this.groups;
    }

    /**
     * 从输入流解析配置文件数据
      */
     public static GroupConfig parse(InputStream is) {
         return parseJson(StreamUtils.readString(is));
     }

    /**
     * 解析json串
     *
     * @param jsonStr 配置的json串
     * @return GroupConfig
     */
    private static GroupConfig parseJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                GroupConfig config = new GroupConfig(
                        object);
                return config;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for empty input or when the JSON cannot be parsed.
        return null;
    }

}
