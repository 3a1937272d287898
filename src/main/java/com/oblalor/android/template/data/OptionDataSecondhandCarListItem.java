/*
 * One car brand option: id, URL, display name and spell prefix, plus a divider flag that the list
 * class sets. The JSON constructor splits the "name" value on spaces: the first token becomes the
 * spell and the rest becomes the name. The spell "rm" is mapped to "Hot", which is the value the
 * list class checks for at its first item.
 */
package com.oblalor.android.template.data;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionDataSecondhandCarListItem {
    /**选项的Id*/
    public  int Id;
    //选项的url
    public  String mURL;
    /**选项的名字*/
    public  String mName;
    /**选项的拼音首字母*/
    public  String mSpell;

    public int getId() {
        return Id;
    }

    public String getCarURL() {
        return mURL;
    }

    public String getSpell() {
        return this.mSpell;
    }

    public String getName() {
        return this.mName;
    }

    /**
     * Defaults to true. OptionDataSecondhandCarList sets it to false on the last item of each
     * section.
     */
    public boolean isShowDividerLine = true;
    public OptionDataSecondhandCarListItem(int id, String name) {
        this.Id = id;
        this.mName = name;
    }

    /**
     * spellName must not be null, since equals is called on it. The entry gets Id -1 and no URL,
     * and "rm" becomes spell "Hot" with the fixed hot-brand name.
     */
    public OptionDataSecondhandCarListItem(String spellName , boolean lastItem) {
    	this.Id = -1;
    	this.mURL = null;
        this.mSpell = spellName;
        if (mSpell.equals("rm")) {
        	mSpell = "Hot";
            this.mName = "热门品牌";
        }else{
        	this.mName = spellName;
        }
    }

    /**
     * 解析二手车品牌Option
     * [
     *     {
     *         "id": 8,
     *         "url": "...",
     *         "logo_vendor": "...",
     *         "popular_ratio": 1,
     *         "company_id": 0,
     *         "name": "A 长安"
     *     }
     * ]
     * @param jsonObject
     * @throws JSONException
     */
    public OptionDataSecondhandCarListItem(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.Id = jsonObject.optInt("id");
            this.mURL = jsonObject.optString("url");
            this.mNameAndSpell = jsonObject.optString("name");
            if (mNameAndSpell != null && mNameAndSpell.length() > 0){
                // "A xx" gives spell "A" and name "xx". "A xx yy" has three tokens, so the name is
                // everything after the first space, "xx yy". A single token becomes the name, and
                // the spell stays null.
                String[] Values = mNameAndSpell.split(" ");
                if (Values != null) {
                    if (Values.length > 1) {
                        this.mSpell = Values[0];
                        if (Values.length > 2) {
                            this.mName = mNameAndSpell.substring(this.mSpell.length() + 1);
                        } else {
                            this.mName = Values[1];
                        }
                    } else {
                        this.mName = Values[0];
                    }
                    if ("rm".equals(this.mSpell)) {
                        this.mSpell = "Hot";
                    }
                }
            }else{
                // An empty or missing name falls back to "sort_name". The spell stays null, so the
                // list places this item in no section.
                this.mName = jsonObject.optString("sort_name");
            }
        }
    }

    public boolean getIsDividerLine() {
        return isShowDividerLine;
    }

    /**名字和拼音*/
    private String mNameAndSpell;
}
