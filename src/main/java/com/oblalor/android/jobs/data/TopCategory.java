/*
 * Holds one hot category from JSON and picks a bundled icon for it by matching script_index
 * against a fixed set of values. getName returns name in place of BaseItem's own version.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.datamodel.BaseItem;

import org.json.JSONObject;

/**
 * 热门分类
 */
public final class TopCategory extends BaseItem {
    private static final long serialVersionUID = -123937570389109056L;
    /**
     * 分类名
     */
    public String name;
    /**
     * scriptIndex
     */
    public int scriptIndex;
    /**
     * url
     */
    public String url;
    /**
     * type
     */
    public String type;
    /**
     * 对应的分类图片id资源
     */
    public int resId;

    public TopCategory(JSONObject jo) {
        if (jo != null) {
            name = jo.optString("name");
            // script_index defaults to 0 when missing, which matches no case below.
            scriptIndex = jo.optInt("script_index");
            url = jo.optString("url");
            type = jo.optString("type");
            // Each listed script_index maps to its own DrawableIds icon. Any value without a case,
            // including 0, leaves resId at 0, so resId 0 means no matching icon. Giving another
            // category an icon takes a new case here and a matching DrawableIds constant.
            switch (scriptIndex) {
            case 21:
                resId = DrawableIds.jobCategoryIcon21;
                break;
            case 32:
                resId = DrawableIds.jobCategoryIcon32;
                break;
            case 90:
                resId = DrawableIds.jobCategoryIcon90;
                break;
            case 9:
                resId = DrawableIds.jobCategoryIcon9;
                break;
            case 381:
                resId = DrawableIds.jobCategoryIcon381;
                break;
            case 22:
                resId = DrawableIds.jobCategoryIcon22;
                break;
            case 26:
                resId = DrawableIds.jobCategoryIcon26;
                break;
            case 18:
                resId = DrawableIds.jobCategoryIcon18;
                break;
            case 304:
                resId = DrawableIds.jobCategoryIcon304;
                break;
            case 23:
                resId = DrawableIds.jobCategoryIcon23;
                break;
            case 24:
                resId = DrawableIds.jobCategoryIcon24;
                break;
            case 28:
                resId = DrawableIds.jobCategoryIcon28;
                break;
            case 31:
                resId = DrawableIds.jobCategoryIcon31;
                break;
            case 29:
                resId = DrawableIds.jobCategoryIcon29;
                break;
            case 74:
                resId = DrawableIds.jobCategoryIcon74;
                break;
            case 76:
                resId = DrawableIds.jobCategoryIcon76;
                break;
            case 324:
                resId = DrawableIds.jobCategoryIcon324;
                break;
            case 2:
                resId = DrawableIds.jobCategoryIcon2;
                break;
            }
        }
    }

    @Override
    public final String getName() {
        // Returns null when the object was built from null JSON.
        return name;
    }
}
