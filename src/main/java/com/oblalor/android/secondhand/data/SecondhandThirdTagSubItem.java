/*
 * A third-level tag node read from one JSON object, usable as a node in TreeListAdapter trees. Its
 * constructor copies name, id, level and parentId into fields inherited from SecondhandTagVersion
 * and keeps parentLevel and imgUrl itself. The parent link is not read from JSON and must be set
 * afterwards with setParent, otherwise getParent returns null.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Title: 二级子标签对应的三级子标签<br/>
 */
public class SecondhandThirdTagSubItem extends SecondhandTagVersion implements TreeListAdapter.TreeNode
{

    private static final String KEY_THIRD_TAG_IMGURL = "imgUrl";
    private static final String KEY_THIRD_TAG_PARENTLEVEL = "parentLevel";

    private SecondhandSecondTagSubItem mParent;
    private String parentLevel;// 父级层级
    private String imgUrl; // 标签的图片url

    public SecondhandThirdTagSubItem(JSONObject jsonThirdTagSubItem)
    {
        // A null JSON object leaves every field, inherited ones included, null.
        if (jsonThirdTagSubItem != null) {
            name = getString(jsonThirdTagSubItem, "name");
            id = getString(jsonThirdTagSubItem, "id");
            level = getString(jsonThirdTagSubItem, "level");
            parentId = getString(jsonThirdTagSubItem, "parentId");
            parentLevel = getString(jsonThirdTagSubItem, KEY_THIRD_TAG_PARENTLEVEL);
            imgUrl = getString(jsonThirdTagSubItem, KEY_THIRD_TAG_IMGURL);
        }

    }

    public void setParent(SecondhandSecondTagSubItem parent)
    {
        mParent = parent;
    }

    public String getParentLevel()
    {
        return parentLevel;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setParentLevel(String parentLevel)
    {
        this.parentLevel = parentLevel;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    @Override
    public String getText()
    {
        return name;
    }

    @Override
    public TreeListAdapter.TreeNode getParent()
    {
        return mParent;
    }

    /**
     * Returns null rather than an empty list, so code walking the tree must check for null before
     * iterating children of this node.
     */
    @Override
    public ArrayList<TreeListAdapter.TreeNode> getChildren()
    {
        return null;
    }

    /**
     * Returns the node itself as its data, so a getData result can be cast back to
     * SecondhandThirdTagSubItem to reach the image url and parent level.
     */
    @Override
    public Object getData()
    {
        return this;
    }
}
