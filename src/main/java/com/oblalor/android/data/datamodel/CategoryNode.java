/*
 * Builds a category tree from JSON with short keys, where each node's "ms" array holds child nodes
 * parsed recursively by fromJson. Each child receives its parent's id as parentId, and
 * findChildById searches only the direct children. The static lastMsi is overwritten by every node
 * parsed before its children are parsed, so after a full parse it holds the msi of the last node
 * visited in that depth-first order.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类说明：  分类树的节点，由JSON数据建立树形结构。
 */

public final class CategoryNode implements Serializable
{
	/**
	 * An explicit serialVersionUID keeps serialized nodes readable across compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 7198643164181618126L;
	public String value;
	private int id;
	private String name;
	private boolean noBrand;
	private boolean pinned;
	private boolean locked;
	private Vector children;
	/**
	 * Shared by all nodes and rewritten on each fromJson call, so it reflects only the most recent
	 * parse.
	 */
	public static int lastMsi;
	private String extra;
	private int index;
	private String label = "";
	/**
	 * -1 marks a node that was never attached as a child, such as the root of a parse.
	 */
	private int parentId = -1;

	/**
	 * Leaves every field at its default: id 0, null name and children, parentId -1 and an empty
	 * label.
	 */
	public CategoryNode()
	{
	}

	private CategoryNode(String value, int id, String name, boolean noBrand,
			boolean pinned)
	{
		this.value = value;
		this.id = id;
		this.name = name;
		this.noBrand = noBrand;
		this.pinned = pinned;
		this.pinned = pinned;
	}

	private CategoryNode(String value, int id, String name, boolean noBrand,
			boolean pinned, boolean locked, int index, String extra)
	{
		this(value, id, name, noBrand, pinned);
		this.index = index;
		this.extra = extra;
		this.locked = locked;
		this.pinned = pinned;
	}

	public final int getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean isNoBrand()
	{
		return this.noBrand;
	}

	public final boolean isPinned()
	{
		return this.pinned;
	}

	public final boolean isLocked()
	{
		return this.locked;
	}

	public final Vector getChildren()
	{
		return this.children;
	}

	public final String getExtra()
	{
		return this.extra;
	}

	public final int getIndex()
	{
		return this.index;
	}

	public final int getParentId()
	{
		return this.parentId;
	}

	public final void setChildren(Vector children)
	{
		this.children = children;
	}

	public final void setParentId(int parentId)
	{
		this.parentId = parentId;
	}

	public static final CategoryNode fromJson(JSONObject jsonObject)
	{
		int id;
		CategoryNode jsonObj;
		// The id prefers cid, then msi, and falls back to 0; isNull treats a missing key and a
		// JSON null alike. For example, {"cid":5,"msi":7} gives id 5, while {"msi":7} gives 7.
		if (!jsonObject.isNull("cid"))
			id = jsonObject.optInt("cid");
		else if (!jsonObject.isNull("msi"))
			id = jsonObject.optInt("msi");
		else
			id = 0;

		// msi is read even when cid supplied the id.
		lastMsi = jsonObject.optInt("msi");
		String value = jsonObject.optString("v");
		boolean nobrand = jsonObject.optBoolean("nb");
		boolean pinned = jsonObject.optBoolean("p");
		boolean locked = jsonObject.optBoolean("l");
		String name = jsonObject.optString("n");
		int index = jsonObject.optInt("cidx");
		String extra = jsonObject.optString("e");

		jsonObj = new CategoryNode(value, id, name, nobrand, pinned, locked,
				index, extra);

		JSONArray monointd = jsonObject.optJSONArray("ms");
		// A missing or empty "ms" array leaves children null rather than an empty vector.
		if ((monointd != null) && (monointd.length() > 0))
		{
			Vector children = new Vector(0);
			JSONObject child;
			CategoryNode childObj;
			for (int i = 0, len = monointd.length(); i < len; i++)
			{

				child = monointd.optJSONObject(i);
				if (child != null)
				{
					childObj = CategoryNode.fromJson(child);
					if (childObj != null)
					{
						childObj.setParentId(id);
						children.add(childObj);
					}
				}
			}

			jsonObj.setChildren(children);
		}

		return jsonObj;
	}

	/**
	 * Scans the direct children in order and returns the first one whose id matches. Grandchildren
	 * are not searched, and null comes back when there is no match or no children.
	 */
	public final CategoryNode findChildById(int id)
	{
		if (this.children != null)
		{
			for (Iterator i = children.iterator(); i.hasNext();)
			{
				CategoryNode child = (CategoryNode) i.next();
				if (child.id == id)
				{
					return child;
				}
			}
		}

		return null;
	}
}
