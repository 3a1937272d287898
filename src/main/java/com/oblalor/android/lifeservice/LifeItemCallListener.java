/*
 * Call-button handler for a LifeListAdapter row. item is the row's category and child is the first
 * entry under it. It logs the tap with the category and city to two event trackers, sets the
 * fragment's current CommentPost, then asks the fragment to show a dialog of the child's phone
 * numbers. The city is the current city under a LifeServiceFragment host and the local city under
 * a NeighborhoodFragment host.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class LifeItemCallListener implements View.OnClickListener {
    final LifeListAdapter adapter;
    final LifeInfoPost item;
    final LifeInfoPost child;

    LifeItemCallListener(LifeListAdapter adapter, LifeInfoPost item, LifeInfoPost child) {
        this.adapter = adapter;
        this.item = item;
        this.child = child;
    }

    @Override
    public final void onClick(View v) {
        Map param = new HashMap();
        param.put("大类名", "生活服务");

        param.put("类目名", item.categoryName);

        // The text stays "null" when the host is neither fragment type or no city is cached. That
        // text then goes into the logged event, and for any other host type param gets no city key
        // at all.
        String cityName = "null";

        if (adapter.host instanceof LifeServiceFragment) {
            City city = AppDataCache.getCurrentCity();
            cityName = city != null ? city.cityName : "null";
            param.put("地区名", cityName);
        } else if ((adapter.host instanceof NeighborhoodFragment)) {
            City city = AppDataCache.getLocalCity(adapter.mContext);
            cityName = city != null ? city.cityName : "null";

            param.put("地区名", cityName);
        }
        // Event 806 is logged only when the child's CommentPost exists and has ownerType 201.
        if ((child.commentPost != null) && (child.commentPost.ownerType == 201)) {
            GJApplication.getEventManager().logEvent(806);
        }

        GJApplication.getEventManager().logEvent(750, new StringBuilder().append("生活服务,").append(item.categoryName).append(",").append(cityName).toString());
        DensityUtil2.onEvent(GJApplication.getInstance(), "lv_tel", param);

        // For list type 102 a new CommentPost is built from the child's puid, parsed with -1 as
        // the fallback, with its communityInfo as status text. Other types hand over the child's
        // own post, which may be null.
        if (child.listType == 102) {
            CommentPost commentPost = new CommentPost();
            commentPost.bizType = 102;
            commentPost.puid = child.puid;
            commentPost.ownerId = StringUtils.parseInt(child.puid, -1);
            commentPost.ownerType = 3;
            commentPost.statusText = child.communityInfo;
            adapter.fragment.setCommentPost(commentPost);
        }
        else {
            adapter.fragment.setCommentPost(child.commentPost);
        }

        // phone is not null here, because LifeListAdapter attaches this listener only when it is
        // non-empty; "a,b" gives two numbers to choose from.
        String[] phoneList = child.phone.split(",");
        adapter.fragment.showPhoneDialog(phoneList, child.phoneChecked);
    }
}
