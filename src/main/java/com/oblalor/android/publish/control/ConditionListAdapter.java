package com.oblalor.android.publish.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.json.JSONObject;

import com.oblalor.android.DrawableIds;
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

    private final HashSet shownKeys = new HashSet();

    public ConditionListAdapter (TopConditionActivity activity, Context context, Vector content) {
        super(context, content);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no convertView is given; every row, recycled or new,
        // is filled with its current item's text, tags and check state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(LayoutIds.condition_list_item, null);
        }
            TextView textView = (TextView) convertView.findViewById(IdRes.item_text);
            Object obj = mContent.elementAt(position);
            if (obj instanceof FieldOption) {
                textView.setText(((FieldOption) obj).getName());
                // FieldOption rows keep the item as the plain tag; ServiceOption rows use the
                // keyed item_data tag.
                convertView.setTag(obj);
                convertView.setTag(IdRes.item_data, null);
            }
            if (obj instanceof ServiceOption) {
                ServiceOption o = (ServiceOption) obj;
                String key = o.getId();
                textView.setText(o.getText());
                convertView.setTag(null);
                convertView.setTag(IdRes.item_data, o);
                // Every service row starts selected the first time it is shown: its id, price
                // payload and text are added to selectedMap and selectedNames. So an option counts
                // as chosen once it is displayed. A row shown again keeps the user's choice.
                if (shownKeys.add(key)) {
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
                // 刷新状态
                boolean selected = activity.selectedMap != null && activity.selectedMap.containsKey(key);
                convertView.setTag(IdRes.item_selected, Boolean.valueOf(selected));
                convertView.findViewById(IdRes.item_check).setBackgroundResource(
                        selected ? DrawableIds.checkbox_on : DrawableIds.checkbox_off);
            }
        return convertView;
    }

    @Override
    public final Object getItem(int position) {
        return super.getItem(position);
    }
}
