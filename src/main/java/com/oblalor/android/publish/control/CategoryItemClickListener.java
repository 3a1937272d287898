/*
 * Toggles one service row in the TopConditionActivity service list. The row's item_selected tag,
 * which ConditionListAdapter sets, holds the current state. The click flips that tag and swaps the
 * checkbox drawable. It then adds or removes the service id in selectedMap, with its price
 * payload, and in selectedNames, with its text. Finally it persists the selections and shows the
 * empty view once no service remains chosen.
 */
package com.oblalor.android.publish.control;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import org.json.JSONObject;

import com.oblalor.android.IdRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.publish.model.ServiceOption;

/**
 * 当点击服务列表项
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final TopConditionActivity activity;

    CategoryItemClickListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes serviceOptions directly, so that list must be in the same order as
        // the adapter's rows.
        final ServiceOption item = (ServiceOption) activity.serviceOptions.get(position);
        activity.serviceText = item.getText();
        final String key = item.getId();
        final JSONObject value = item.getPricePayload();
        // 更新界面及选项列表
        Boolean selected = Boolean.valueOf(view.getTag(IdRes.item_selected).toString());
        view.setTag(IdRes.item_selected, Boolean.valueOf(!selected));
        // The maps change only once config is loaded. They are created lazily because the adapter
        // and the submit code read the same fields.
        if (activity.config != null) {
            if (activity.selectedMap == null) {
                activity.selectedMap = new HashMap();
            }
            if (activity.selectedNames == null) {
                activity.selectedNames = new HashMap();
            }
            if (selected) {
                view.findViewById(IdRes.item_check).setBackgroundResource(DrawableIds.checkbox_off);
                activity.selectedMap.remove(key);
                activity.selectedNames.remove(key);
            } else {
                view.findViewById(IdRes.item_check).setBackgroundResource(DrawableIds.checkbox_on);
                activity.selectedMap.put(key, value);
                activity.selectedNames.put(key, activity.serviceText);
            }
        }
        activity.saveSelections(activity.selectedMap, activity.type, activity.days, activity.discount);
        // A null selectedMap does not count as empty here, so the empty view is hidden.
        if (activity.selectedMap != null && activity.selectedMap.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
