/*
 * One item of a yunying entry, read from a JSON object into a name, id, level and two image URLs.
 * It declares its own private id, level and name fields, which hide those of SecondhandTagVersion.
 * It overrides the matching getters, so equals, which calls the getters, compares these values. As
 * a TreeNode it is a leaf whose parent is the SecondhandTagYunying given to setParent.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;

import org.json.JSONObject;

public class SecondhandTagYunyingItem extends SecondhandTagVersion implements TreeNode {
    private static final String KEY_YUNYING_TAG_ITEM_IMGURL = "imgUrl";
    private static final String KEY_YUNYING_TAG_ITEM_IMGURL2 = "imgUrlx2";
    private String id;
    private String level;
    private String name;
    private String imgUrl;
    private String imgUrlx2;
    private SecondhandTagYunying mParent;

    public void setParent(final SecondhandTagYunying parent) {
        mParent = parent;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLevel() {
        return level;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlx2() {
        return imgUrlx2;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrlx2(final String imgUrlx2) {
        this.imgUrlx2 = imgUrlx2;
    }

    /**
     * Uses the inherited getString, so missing or JSON-null keys become empty strings. parentId is
     * not read and stays null, and a null object leaves every field null.
     */
    public SecondhandTagYunyingItem(final JSONObject item) {
        if (item != null) {
            this.name = this.getString(item, KEY_TAG_NAME);
            this.id = this.getString(item, KEY_TAG_ID);
            this.imgUrl = this.getString(item, KEY_YUNYING_TAG_ITEM_IMGURL);
            this.imgUrlx2 = this.getString(item, KEY_YUNYING_TAG_ITEM_IMGURL2);
            this.level = this.getString(item, KEY_TAG_LEVEL);
        }
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public TreeNode getParent() {
        return mParent;
    }

    @Override
    public ArrayList<TreeNode> getChildren() {
        return null;
    }

    @Override
    public Object getData() {
        return this;
    }

}
