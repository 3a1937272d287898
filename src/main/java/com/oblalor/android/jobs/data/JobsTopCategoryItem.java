/*
 * Turns one JSON object describing a job category into a filter item holding its name, script
 * index, type, url and an icon resource id. The constructor reads every field through getString,
 * so absent or JSON-null keys become empty strings. It then uses type to pick one of two tables
 * that map the numeric script index to a drawable. Type "0" uses the first table, type "1" uses
 * the second, and any other type leaves the icon unset. Callers read the result through getName,
 * getScriptIndex, getResImage and the public fields.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJFilterItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类项
 *
 */
public class JobsTopCategoryItem extends GJFilterItem {
    /**
     * Display name, also returned by the getName override of GJFilterItem; it is an empty string
     * when the JSON has no usable name.
     */
    public String name;

    /**
     * Kept as text; it is parsed into an integer only when type is "0" or "1", to choose the icon.
     */
    public String scriptIndex;

    /**
     * Only the exact strings "0" and "1" select an icon table; no getter here exposes this value.
     */
    private String type;

    public String url;

    /**
     * JSON keys read by the constructor, the same for every item.
     */
    private static final String NAME = "name";

    private static final String SCRIPT_INDEX = "script_index";

    private static final String TYPE = "type";

    private static final String URL = "url";

    /**
     * Drawable resource id; it keeps the int default 0 when no icon was chosen, that is for an
     * unmatched type "0" index, for a type other than "0" or "1", or for a null object.
     */
    private int resImage;

    @Override
    public String getName() {
        return name;
    }

    public String getScriptIndex() {
        return scriptIndex;
    }

    public int getResImage() {
        return resImage;
    }

    /**
     * A null object leaves every field at its default: null strings and a zero icon.
     */
    public JobsTopCategoryItem(JSONObject object) throws JSONException {
        if (object != null) {
            name = getString(object, NAME);
            scriptIndex = getString(object, SCRIPT_INDEX);
            type = getString(object, TYPE);
            // When type is "0" or "1", script_index must be a decimal integer string, because an
            // empty or non-numeric value makes Integer.valueOf throw NumberFormatException out of
            // the constructor. For example, type "0" with script_index "9" selects
            // jobs_item_hot_category_changge.
            if (scriptIndex != null && type != null && type.equals("0")) {
                int index = Integer.valueOf(scriptIndex);
                switch (index) {
                    case 2:
                        resImage = R.drawable.jobs_item_hot_category_xiaoshou;
                        break;
                    case 9:
                        resImage = R.drawable.jobs_item_hot_category_changge;
                        break;
                    case 18:
                        resImage = R.drawable.jobs_item_hot_category_jishugongren;
                        break;
                    case 21:
                        resImage = R.drawable.jobs_item_hot_category_fangdichan;
                        break;
                    case 22:
                        resImage = R.drawable.jobs_item_hot_category_daogou;
                        break;
                    case 23:
                        resImage = R.drawable.jobs_item_hot_category_siji;
                        break;
                    case 24:
                        resImage = R.drawable.jobs_item_hot_category_baoan;
                        break;
                    case 26:
                        resImage = R.drawable.jobs_item_hot_category_kefu;
                        break;
                    case 28:
                        resImage = R.drawable.jobs_item_hot_category_fuwuyuan;
                        break;
                    case 29:
                        resImage = R.drawable.jobs_item_hot_category_chushi;
                        break;
                    case 31:
                        resImage = R.drawable.jobs_item_hot_category_cangkuguanliyuan;
                        break;
                    case 32:
                        resImage = R.drawable.jobs_item_hot_category_baoxian;
                        break;
                    case 74:
                        resImage = R.drawable.jobs_item_hot_category_yingyeyuan;
                        break;
                    case 76:
                        resImage = R.drawable.jobs_item_hot_category_gendanyuan;
                        break;
                    case 90:
                        resImage = R.drawable.jobs_item_hot_category_kuaidiyuan;
                        break;
                    case 304:
                        resImage = R.drawable.jobs_item_hot_category_caiwushenji;
                        break;
                    // Indexes outside this list, such as 3, leave resImage at 0, unlike the type
                    // "1" table below.
                    default:
                        break;
                }
            } else if (scriptIndex != null && type != null && type.equals("1")) {
                int index = Integer.valueOf(scriptIndex);
                switch (index) {
                    case 1:
                        resImage = R.drawable.jobs_item_hot_category_part_xueshengjianzhi;
                        break;
                    case 2:
                        resImage = R.drawable.jobs_item_hot_category_part_mote;
                        break;
                    case 3:
                        resImage = R.drawable.jobs_item_hot_category_part_liyixiaojie;
                        break;
                    case 4:
                        resImage = R.drawable.jobs_item_hot_category_part_sheyingshi;
                        break;
                    case 5:
                        resImage = R.drawable.jobs_item_hot_category_part_zhongdiangong;
                        break;
                    case 6:
                        resImage = R.drawable.jobs_item_hot_category_part_cuxiaoyuan;
                        break;
                    case 7:
                        resImage = R.drawable.jobs_item_hot_category_part_chuandanpaifa;
                        break;
                    case 8:
                        resImage = R.drawable.jobs_item_hot_category_part_diaochawenjuan;
                        break;
                    case 12:
                        resImage = R.drawable.jobs_item_hot_category_part_wangzhanjianshe;
                        break;
                    case 13:
                        resImage = R.drawable.jobs_item_hot_category_part_shejizhizuo;
                        break;
                    case 14:
                        resImage = R.drawable.jobs_item_hot_category_part_jiajiao;
                        break;
                    case 15:
                        resImage = R.drawable.jobs_item_hot_category_part_kuaiji;
                        break;
                    case 16:
                        resImage = R.drawable.jobs_item_hot_category_part_fanyi;
                        break;
                    case 17:
                        resImage = R.drawable.jobs_item_hot_category_part_shixisheng;
                        break;
                    case 20:
                        resImage = R.drawable.jobs_item_hot_category_part_qitazhiwei;
                        break;
                    // Unlisted indexes, such as 9, fall back to the same drawable as index 20, so
                    // every type "1" item whose index parses gets an icon.
                    default:
                        resImage = R.drawable.jobs_item_hot_category_part_qitazhiwei;
                        break;
                }
            }
            // url is read after the icon step for every type, as long as nothing above threw.
            url = getString(object, URL);
        }
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, and either case yields
     * an empty string. Otherwise optString converts the value to text, so the JSON number 9
     * becomes "9".
     */
    private String getString(JSONObject object, String key) {
        if (!object.isNull(key)) {
            return object.optString(key);
        }
        return "";
    }
}
