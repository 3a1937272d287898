/*
 * Lists quotation price groups, one row per PriceGroup. Each row holds the group's title, one
 * inflated line per PriceItem showing title and price, and an optional remarks line. The data list
 * is held by reference, so later changes to it show up once the list is redrawn.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.response.PriceGroup;
import com.oblalor.android.response.PriceItem;

import java.util.ArrayList;

final class QuotationListAdapter extends BaseAdapter
{
	final QuotationActivity activity;
	/**
	 * Raw list whose elements getView casts to PriceGroup; any other element type fails there.
	 */
	private ArrayList groups;

	public QuotationListAdapter(QuotationActivity c, ArrayList data)
	{
		activity=c;
		groups = data;
	}

	public int getCount()
	{
		return groups.size();
	}

	public Object getItem(int position)
	{
		return groups.get(position);
	}

	public long getItemId(int position)
	{
		// Positions double as ids, so an id no longer names the same group once the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// A fresh group layout is inflated on every call, so the item lines added below always
		// start from an empty container.
		view = View.inflate(activity, LayoutIds.quotationGroupItem, null);
		TextView group_title = (TextView) view.findViewById(IdRes.groupTitle);
		LinearLayout ll = (LinearLayout) view.findViewById(IdRes.itemContainer);
		TextView remarks = (TextView) view.findViewById(IdRes.remarks);
		for (int i = 0; i < ((PriceGroup) groups.get(position)).items.size(); i++)
		{
			View itemView = View.inflate(activity, LayoutIds.quotationPriceItem, null);
			TextView itemID = (TextView) itemView
					.findViewById(IdRes.itemTitle);
			TextView price = (TextView) itemView
					.findViewById(IdRes.itemPrice);
			itemID.setText(((PriceItem) ((PriceGroup) groups.get(position)).items.get(i)).title);
			// A missing price shows "--" instead of an empty field.
			if (((PriceItem) ((PriceGroup) groups.get(position)).items.get(i)).price != null)
			{
				price.setText(((PriceItem) ((PriceGroup) groups.get(position)).items.get(i)).price);
			} else
			{
				price.setText("--");
			}

			ll.addView(itemView);
		}
		group_title.setText(((PriceGroup) groups.get(position)).title);
		// Null or empty remarks hide the line altogether; otherwise it gets the "备注： " (remarks)
		// prefix.
		if (!TextUtils.isEmpty(((PriceGroup) groups.get(position)).remarks))
		{
			remarks.setText("备注： " + ((PriceGroup) groups.get(position)).remarks);
		} else
		{
			remarks.setVisibility(View.GONE);
		}

		return view;
	}
}
