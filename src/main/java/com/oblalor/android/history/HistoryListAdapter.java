/*
 * Shows saved search keywords together with the name of the category each was searched in. A
 * SearchHolder kept in each row's tag avoids repeated view lookups.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

/**
 * 搜索记录页面 ListAdapter
 */
public final class HistoryListAdapter extends ContentAdapter {

    public HistoryListAdapter(final Context context, Vector dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null recycled view is reused as is, so it has to be one of this adapter's own
        // rows, carrying a SearchHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutIds.search_history_item, parent, false);

            SearchHolder holder = new SearchHolder();

            holder.titleView = (TextView)convertView.findViewById(IdRes.keyword);
            holder.categoryView = (TextView)convertView.findViewById(IdRes.category);

            convertView.setTag(holder);
        }

        SearchHolder holder = (SearchHolder)convertView.getTag();

        // Items that are not SearchRecord are not bound and keep the row's previous text.
        if (getItem(position) instanceof SearchRecord) {

            holder.titleView.setText(((SearchRecord)getItem(position)).keyword);

            String str;
            // Only ids other than -1 go through the AppDataCache lookup.
            if (((SearchRecord)getItem(position)).categoryId == -1) {// 包含所有分类,特殊处理
                str = "所有分类";
            } else {
                str = AppDataCache.getCategory(((SearchRecord)getItem(position)).categoryId).getName();
            }

            holder.categoryView.setText(str);
        }

        return convertView;
    }

}
