/*
 * One choice in a filter tree, parsed recursively from JSON by fromJson with child options under
 * "c". Each option is linked upward through parent to either another option or its FilterGroup3.
 * Whenever an option has children, fromJson puts a synthetic "all" option first that repeats the
 * parent's value. findByValue walks the subtree depth first, checking each node before its
 * children.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.ui.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterOption2 implements TreeNode, Serializable
{

    private static final long serialVersionUID = -7295264112640114873L;

    public String name;
    public String value;
    public String extraA;
    public String extraB;
    /**
     * Copied from the owning group into every option at every depth.
     */
    public String groupKey;
    /**
     * Null for a leaf; when present, index 0 holds the added "all" option.
     */
    public ArrayList children;
    /**
     * Set by whoever creates the option, not by the constructor, so it is null until then.
     */
    public TreeNode parent;

    public FilterOption2(String name, String value, String key)
    {
        this.name = name;
        this.value = value;
        this.groupKey = key;
    }

    /**
     * value must not be null, since it is the receiver of equals. Returns this on a match,
     * otherwise the first match in child order, otherwise null. For example, in node "1" with
     * children "all" (value "1"), "2" and "3", searching "3" returns that child, while searching
     * "1" returns the node itself before its "all" child, which shares the value.
     */
    public final FilterOption2 findByValue(String value)
    {

        if (value.equals(this.value))
        {
            return this;
        }
        else if (children != null)
        {
            for (Iterator i = children.iterator(); i.hasNext();)
            {
                FilterOption2 ret = ((FilterOption2) i.next()).findByValue(value);
                if (ret != null)
                {
                    return ret;
                }
            }
        }

        return null;
    }

    @Override
    public String toString()
    {
        return this.name;
    }


    @Override
    public final String getName()
    {
        return name;
    }


    @Override
    public final TreeNode getParent()
    {
        return parent;
    }


    @Override
    public final ArrayList getChildren()
    {
        return children;
    }


    @Override
    public final Object getData()
    {
        return this;
    }


    /**
     * 从JSONObject中解析一个选项及其子选项
     *
     * @param i 选项的JSON数据
     * @param parent 所属的Filter
     * @param info 当前分类信息，可为null
     * @return 解析得到的选项
     * @throws JSONException
     */
    public static FilterOption2 fromJson(JSONObject i, FilterGroup3 parent, VersionedFilter info) throws JSONException
    {
        FilterOption2 selectOption = null;

        // getString makes "n" and "v" required; a missing one throws JSONException, which
        // FilterGroup3.fromJson turns into a null group.
        String name = i.getString("n");
        String value = i.getString("v");

        // For categoryId 6, scriptIndex 1 and the minor_category group, options are CarOption
        // instances that also keep the "image" text in label; this applies at every depth, because
        // info is passed down.
        if (info != null && info.categoryId == 6 && info.scriptIndex == 1 && parent.key.equals("minor_category"))
        {
            selectOption = new CarOption(name, value, parent.key);
            ((CarOption) selectOption).label = i.optString("image");
        }
        else
        {
            selectOption = new FilterOption2(name, value, parent.key);
        }

        JSONArray children = i.optJSONArray("c");
        if (children != null)
        {
            selectOption.children = new ArrayList();

            for (int j = 0; j < children.length(); j++)
            {
                // The group is passed down unchanged, so groupKey is the group's key at all
                // levels; the option-to-option parent link is set on the next line.
                FilterOption2 child = FilterOption2.fromJson(children.getJSONObject(j), parent, info);
                child.parent = selectOption;

                selectOption.children.add(child);
            }

            // Built after the real children are parsed and then inserted at index 0; it shares the
            // parent's value and groupKey and has no children. For example, an option "A" with
            // value "10" and two children ends up with three: "全部A" with value "10", then the two
            // parsed children.
            FilterOption2 selectAllOption = new FilterOption2("全部" + selectOption.name, selectOption.value,
                    selectOption.groupKey);
            selectAllOption.parent = selectOption;
            selectOption.children.add(0, selectAllOption);
        }

        return selectOption;
    }
}
