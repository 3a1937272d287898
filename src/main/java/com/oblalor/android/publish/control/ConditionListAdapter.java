package com.oblalor.android.publish.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.publish.model.FieldOption;
import com.oblalor.android.publish.model.ServiceOption;

/**
 * Building a ServiceOption row also marks that option as selected in the activity's maps.
 */
public final class ConditionListAdapter extends ContentAdapter {

    final TopConditionActivity activity;

    public ConditionListAdapter (TopConditionActivity activity, Context context, Vector content) {
        super(context, content);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are filled only when freshly inflated. A recycled convertView is returned as is,
        // keeping its earlier text and tags.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(LayoutIds.condition_list_item, null);
            TextView textView = (TextView) convertView.findViewById(IdRes.item_text);
            Object obj = mContent.elementAt(position);
            if (obj instanceof FieldOption) {
                textView.setText(((FieldOption) obj).getName());
                // FieldOption rows keep the item as the plain tag; ServiceOption rows use the
                // keyed item_data tag.
                convertView.setTag(obj);
            }
            if (obj instanceof ServiceOption) {
                ServiceOption o = (ServiceOption) obj;
                String key = o.getId();
                textView.setText(o.getText());
                convertView.setTag(IdRes.item_data, o);
                // 刷新状态
                convertView.setTag(IdRes.item_selected, Boolean.valueOf(true));
                // Every new service row starts selected, and its id, price payload and text are
                // added to selectedMap and selectedNames. So an option counts as chosen once it is
                // displayed.
                JSONObject value = o.getPricePayload();
                if (activity.selectedMap == null) {
                    activity.selectedMap = new HashMap ();
                }
                activity.selectedMap.put(key, value);
                if (activity.selectedNames == null) {
                    activity.selectedNames = new HashMap ();
                }
                activity.selectedNames.put(key, o.getText());
            }
        }
        return convertView;
    }

    @Override
    public final Object getItem(int position) {
        return super.getItem(position);
    }
}
