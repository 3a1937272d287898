/*
 * Holds one parsed publishing template: its ids and name plus its top-level entries, which
 * XmlPostsHandler fills in from a Template element.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.datamode.IData;

import java.util.Vector;

/**
 * 数据模型
 */

public final class PostDatas implements IData {
    public int categroyId;
    public int microCategroyId;
    public int id;
    public String name;
    // 发布页面的数据
    public Vector<PostData> comPostDatas;

    @Override
    public void release() {
        if (comPostDatas != null) {
            comPostDatas.clear();
            comPostDatas = null;
        }
    }

    /**
     * Linear search over the top-level entries only; nested entries are not visited. The first
     * match wins, and null comes back for a null key, for no match, or after release.
     */
    public PostData findPostDataByKey(String key) {
        if (key == null || comPostDatas == null) {
            return null;
        }
        final int count = comPostDatas.size();
        for (int i = 0; i < count; i++) {
            PostData d = comPostDatas.elementAt(i);
            if (key.equals(d.key)) {
                return d;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "PostDatas [categroyId=" + categroyId + ", microCategroyId="
                + microCategroyId + ", id=" + id + ", name=" + name
                + ", comPostDatas=" + comPostDatas + "]";
    }

}
