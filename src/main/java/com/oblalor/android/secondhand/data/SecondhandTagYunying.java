/*
 * Reads one yunying entry: a title, a subtitle, image URLs and an items array, each element of
 * which becomes a SecondhandTagYunyingItem linked back to this entry as its parent. It is a root
 * TreeNode that shows its title and lists those items as children. The raw items array is
 * transient, so serialization keeps only the parsed vector.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondhandTagYunying implements Serializable, TreeNode {
    private static final long serialVersionUID = -5632814869821999539L;
    private static final String KEY_YUNYING_TAG_TITLE = "title";
    private static final String KEY_YUNYING_TAG_SUBTITLE = "subTitle";
    private static final String KEY_YUNYING_TAG_IMGURL = "imgUrl";
    private static final String KEY_YUNYING_TAG_IMGURL2 = "imgUrlx2";
    private static final String KEY_YUNYING_TAG_ITEMS = "items";
    private String title;
    private String subTitle;
    private String imgUrl;
    private String imgUrlx2;
    /**
     * Transient, so this is null after deserialization while yunyingTagItems remains.
     */
    private transient JSONArray items;
    /**
     * Holds only the most recently parsed item.
     */
    private SecondhandTagYunyingItem item;
    private Vector<SecondhandTagYunyingItem> yunyingTagItems;

    private ArrayList<TreeNode> mChildren;

    public String getTitle() {
        return this.title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getImgUrlx2() {
        return this.imgUrlx2;
    }

    /**
     * Appends the item and links it back, so every item added here reports this entry from
     * getParent.
     */
    public void addSecondhandTagYunyingItems(final SecondhandTagYunyingItem item) {
        if (this.yunyingTagItems == null) {
            this.yunyingTagItems = new Vector<>();
        }
        this.yunyingTagItems.add(item);
        item.setParent(this);
    }

    public Vector<SecondhandTagYunyingItem> getYunyingTagItems() {
        return this.yunyingTagItems;
    }

    /**
     * title, subTitle, imgUrl and items are required. A missing key throws, the catch keeps the
     * fields read so far, and no items are added. imgUrlx2 falls back to imgUrl when absent.
     * Example: {"title":"T","subTitle":"S","imgUrl":"u","items":[]} gives imgUrlx2 "u" and no
     * items.
     */
    public SecondhandTagYunying(final JSONObject yunying) {
        if (yunying != null) {
            try {
                title = yunying.getString(KEY_YUNYING_TAG_TITLE);
                subTitle = yunying.getString(KEY_YUNYING_TAG_SUBTITLE);
                imgUrl = yunying.getString(KEY_YUNYING_TAG_IMGURL);
                imgUrlx2 = yunying.optString(KEY_YUNYING_TAG_IMGURL2, imgUrl);
                items = yunying.getJSONArray(KEY_YUNYING_TAG_ITEMS);
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); ++i) {
                        final JSONObject json = items.optJSONObject(i);
                        this.item = new SecondhandTagYunyingItem(json);
                        if (this.item != null) {
                            this.addSecondhandTagYunyingItems(this.item);
                        }
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getString(final JSONObject object, final String key) {
        return !object.isNull(key) ? object.optString(key) : "";
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public ArrayList<TreeNode> getChildren() {
        // Cached after the first non-empty call; null while there are no items.
        if (mChildren == null) {
            if (yunyingTagItems != null && yunyingTagItems.size() > 0) {
                mChildren = new ArrayList<>();
                mChildren.addAll(yunyingTagItems);
            }
        }

        return mChildren;
    }

    @Override
    public Object getData() {
        return this;
    }

}
