/*
 * Holds one tool entry of the treasure chest. Its fields are an id, name, type, logo and link
 * URLs, a uid, a token, a distance, a flag for the new badge, and a raw JSON object. Custom
 * serialization writes every field except the raw JSON, so a saved copy can be restored without
 * it. toString prints the same ten fields.
 */
package com.oblalor.android.data.datamodel;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 百宝箱每个具体持有的信息块
 *
 */
public final class TreasureChestToolConfig implements Serializable {
    /**
     * 编号
     */
    public int id;
    /**
     * 名称
     */
    public String name;
    /**
     * 配置类型
     */
    public String type;
    /**
     * logo地址
     */
    public String logoUrl;
    /**
     * 第三方网站信息
     */
    public String thirdPartUrl;
    /**
     * URL
     */
    public String url;
    /**
     * Uid
     */
    public String uid;
    /**
     * Token
     */
    public String token;
    /**
     * 距离
     */
    public int distance;

    /**
     * 是否显示 new 标识
     */
    public boolean visibleNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getThirdPartUrl() {
        return thirdPartUrl;
    }

    public void setThirdPartUrl(String thirdPartUrl) {
        this.thirdPartUrl = thirdPartUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Defaults to false when never set.
     */
    public boolean isVisibleNew() {
        return visibleNew;
    }

    public void setVisibleNew(boolean visibleNew) {
        this.visibleNew = visibleNew;
    }
    /**
     * org.json's JSONObject does not implement Serializable, so default serialization would throw
     * on it. writeObject leaves it out, and it reads back as null.
     */
    public JSONObject rawJson;

    /**
     * Each name passed to put must exactly match a field name, or put throws
     * IllegalArgumentException. A new field must also be added here, or it is written as its
     * default value.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("id", id);
        fields.put("name", name);
        fields.put("type", type);
        fields.put("logoUrl", logoUrl);
        fields.put("thirdPartUrl", thirdPartUrl);
        fields.put("url", url);
        fields.put("uid", uid);
        fields.put("token", token);
        fields.put("distance", distance);
        fields.put("visibleNew", visibleNew);
        // Fields not put, which here is only rawJson, are written with their default value of
        // null.
        out.writeFields();
    }
    @Override
    public String toString() {
        String string = "TreasureChestToolConfig Json info : {id : " + id
                + ", name : " + name
                + ", type : " + type
                + ", logoUrl : " + logoUrl
                + ", thirdPartUrl : " + thirdPartUrl
                + ", url : " + url
                + ", uid : " + uid
                + ", token : " + token
                + ", distance : " + distance
                + ", isVisibleNew : " + visibleNew + "}";
        return string;
    }
}
