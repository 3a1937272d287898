/*
 * Holds one category's flags, names and version, and builds a tree of categories from the server's
 * JSON. createGJCategroyVersionFromJSON reads one node with short keys ("cid", "v", "n", "nb",
 * "p", "l", "cidx", "e"), then calls itself on each object in the "ms" array to make
 * subcategories. Each child gets its parent's id, so the tree can be walked both ways.
 * getSubCategoryById then searches only the direct children of a node. The static msi field is
 * shared by every instance and is overwritten on every parse.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类版本信息
 *
 */

public class GJCategroyVersion implements Serializable {
    private static final long serialVersionUID = 7198643164181618126L;
    /**
     * 大分类ID，1000，2000，等等
     */
    private int catagroyId;
    /**
     * 大分类名称
     */
    private String catagroyName;
    /**
     * 是否返回周边查询标志
     */
    private boolean isEnableNearbySearch;// nb
    /**
     * 版本ID
     */
    public String versionId;// v
    /**
     * 此版本是否需要更新
     */
    private boolean isUpdate;
    /**
     * 是否是列表分类
     */
    private boolean isEnableList;// l
    /**
     * 是否是发帖分类
     */
    private boolean isEnablePost;// p
    /**
     * 小分类集合
     */
    private Vector subCategroyVector;

    /**
     * 搜索关键词
     */
    private String searchWord;
    /**
     * 我发布的所属大分类ID
     */
    public static int msi;

    /**
     * 分类ID Key
     */
    public final static String key_cid = "cid";
    /**
     * 大分类版本ID
     */
    public final static String key_version_id = "v";
    /**
     * 大分类名称
     */
    public final static String key_name = "n";
    /**
     * 我发布的所属大分类ID
     */
    public final static String key_msubId = "msi";
    /**
     * 多分类信息Key
     */
    public final static String key_ms = "ms";
    /**
     * 是否被允许搜索
     */
    public final static String key_nb = "nb";
    /**
     * 是否被允许发帖
     */
    public final static String key_post = "p";
    /**
     * 是否列表分类
     */
    public final static String key_list = "l";
    /**
     * 描述
     */
    public final static String key_describe = "e";
    /**
     * 脚本索引
     */
    public final static String key_sricptIndex = "cidx";

    /**
     * 脚本索引
     */
    private int scriptIndex;
    /**
     * 描述
     */
    private String describe;
    /**
     * 上级分类ID,默认为 -1
     */
    private int parentCatagroyId = -1;
    /**
     * 分类附近标题
     */
    private String nearName = "";

    public GJCategroyVersion() {
    }

    /**
     * Sets version, id, name and the nearby-search and post flags; the list flag, script index,
     * description and parent id keep their defaults (false, 0, null, -1).
     */
    public GJCategroyVersion(String version, int cId, String cName, boolean isSearch,
            boolean hasPost) {
        this.versionId = version;
        this.catagroyId = cId;
        this.catagroyName = cName;
        this.isEnableNearbySearch = isSearch;
        this.isEnablePost = hasPost;
        setEnablePost(hasPost);
    }

    public GJCategroyVersion(String version, int cId, String cName, boolean isSearch,
            boolean hasPost, boolean hasList, int scriptIndex, String describe) {
        // Delegates first so the basic fields are set, then adds the list flag, script index and
        // description that the JSON parser needs.
        this(version, cId, cName, isSearch, hasPost);
        this.scriptIndex = scriptIndex;
        this.describe = describe;
        setEnableList(hasList);
        setEnablePost(hasPost);
    }

    /**
     * Builds a node with only id, name, parent and script index; versionId stays null and every
     * flag stays false.
     */
    public GJCategroyVersion(int cId, String cName, int parentCatId, int scriptIndex) {
        this.catagroyId = cId;
        this.catagroyName = cName;
        this.parentCatagroyId = parentCatId;
        this.scriptIndex = scriptIndex;
    }

    /**
     * @return the catagroyId
     */
    public int getCatagroyId() {
        return catagroyId;
    }

    /**
     * @param catagroyId the catagroyId to set
     */
    public void setCatagroyId(int catagroyId) {
        this.catagroyId = catagroyId;
    }

    /**
     * @return the catagroyName
     */
    public String getCatagroyName() {
        return catagroyName;
    }

    /**
     * @param catagroyName the catagroyName to set
     */
    public void setCatagroyName(String catagroyName) {
        this.catagroyName = catagroyName;
    }

    /**
     * @return the isEnableNearbySearch
     */
    public boolean getEnableNearbySearch() {
        return isEnableNearbySearch;
    }

    /**
     * @param isEnableSearch the isEnableNearbySearch to set
     */
    public void setEnableNearbySearch(boolean isEnableSearch) {
        this.isEnableNearbySearch = isEnableSearch;
    }

    public void setEnablePost(boolean isEnablePost) {
        this.isEnablePost = isEnablePost;
    }

    public boolean isEnablePost() {
        return isEnablePost;
    }

    public boolean isEnableList() {
        return isEnableList;
    }

    public void setEnableList(boolean isEnableList) {
        this.isEnableList = isEnableList;
    }

    public void setSubCatagroyVector(Vector subCatagory) {
        this.subCategroyVector = subCatagory;
    }

    public Vector getSubCatagroyVector() {
        return subCategroyVector;
    }

    /**
     * @return the isUpdate
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * @param isUpdate the isUpdate to set
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getScriptIndex() {
        return scriptIndex;
    }

    public void setScriptIndex(int scriptIndex) {
        this.scriptIndex = scriptIndex;
    }

    public int getParentCatagroyId() {
        return parentCatagroyId;
    }

    public void setParentCatagroyId(int parentCatagroyId) {
        this.parentCatagroyId = parentCatagroyId;
    }

    public String getNearName() {
        return nearName;
    }

    public void setNearName(String nearName) {
        // A null argument is ignored, so nearName, which starts as "", is never null.
        if (nearName != null) {
            this.nearName = nearName;
        }
    }

    public void addSubCatagroyVector(GJCategroyVersion mcate) {
        // The vector is created on the first add, so a node without children keeps a null vector
        // and callers must check for null.
        if (subCategroyVector == null) {
            subCategroyVector = new Vector();
        }
        subCategroyVector.addElement(mcate);
    }

    /**
     * 从json节点解析出单个大分类信息
     * 
     * @param data
     * @return
     */
    public final static GJCategroyVersion createGJCategroyVersionFromJSON(JSONObject data) {
        GJCategroyVersion version;
        int cid = 0;
        // The id comes from "cid" when it is present; otherwise from "msi"; otherwise it stays 0.
        // For example {"msi":7} gives cid 7, and {"cid":3,"msi":7} gives cid 3.
        if (data.isNull(key_cid)) {
            // 我发布的分类ID，需要做转换
            if (!data.isNull(key_msubId)) {
                cid = data.optInt(key_msubId);
            }
        } else {
            cid = data.optInt(key_cid);
        }
        // optInt returns 0 when "msi" is missing, so this static is reset on every parse. Children
        // are parsed after this line, so after a recursive parse it holds the value of the last
        // node read.
        msi = data.optInt(key_msubId);

        // The opt getters never throw on missing keys: a missing string becomes "", a boolean
        // false and an int 0.
        String v = data.optString(key_version_id);
        boolean nb = data.optBoolean(key_nb);
        boolean p = data.optBoolean(key_post);
        boolean l = data.optBoolean(key_list);
        String cName = data.optString(key_name);
        int cIndex = data.optInt(key_sricptIndex);
        String describe = data.optString(key_describe);
        // isUpdate is not read from the JSON, so it stays false until setUpdate is called.
        version = new GJCategroyVersion(v, cid, cName, nb, p, l, cIndex, describe);
        JSONArray dataArray = data.optJSONArray(key_ms);
        // A missing or empty "ms" array leaves the subcategory vector null, not empty.
        if (dataArray != null && dataArray.length() > 0) {
            Vector subCategroyVersions = new Vector(0);
            int length = dataArray.length();
            GJCategroyVersion cat = null;
            JSONObject subJsonObject = null;
            for (int index = 0; index < length; index++) {
                subJsonObject = dataArray.optJSONObject(index);
                if (subJsonObject != null) {
                    // Each entry goes through the same parser, so nested "ms" arrays become deeper
                    // levels of the tree. Entries that are not JSON objects are skipped.
                    cat = GJCategroyVersion.createGJCategroyVersionFromJSON(subJsonObject);
                    if (cat != null) {
                        // The child takes the id this node resolved above, which may have come
                        // from "msi" or be 0.
                        cat.setParentCatagroyId(cid);
                        subCategroyVersions.add(cat);
                    }
                }
            }
            // The vector is replaced, not merged, so any children added earlier through
            // addSubCatagroyVector are dropped.
            version.setSubCatagroyVector(subCategroyVersions);
        }
        return version;
    }

    /**
     * 通过分类ID获取小分类，没有则返回null
     * 
     * @param majorCategoryId
     * @return
     */
    public GJCategroyVersion getSubCategoryById(final int majorCategoryId) {
        // The search is linear over the direct children only and returns the first match. It
        // returns null when there is no vector or no child has that id.
        GJCategroyVersion retValue = null;
        final Vector vt = getSubCatagroyVector();
        if (vt != null) {
            Iterator iterator = vt.iterator();
            GJCategroyVersion cv = null;
            while (iterator.hasNext()) {
                cv = (GJCategroyVersion) iterator.next();
                if (cv.getCatagroyId() == majorCategoryId) {
                    retValue = cv;
                    break;
                }
            }
        }
        return retValue;
    }
}
