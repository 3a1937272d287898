/*
 * Returns the tapped community to the caller. The adapter item's name and id go into the result
 * intent as extras, and the result is set to RESULT_OK. Two tracking events are then logged and
 * the picker closes. A null item leaves the screen open and sets no result.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.lib.util.DensityUtil2;

final class XiaoquItemClickListener implements AdapterView.OnItemClickListener {
    final PickXiaoquActivity activity;
    
    XiaoquItemClickListener(final PickXiaoquActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {

        CommunityItem item = (CommunityItem) activity.listAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_picked_xiaoqu", item.name);
            intent.putExtra("extra_picked_xiaoqu_id", item.id);
            // The extras carry the community name and id.
            activity.setResult(Activity.RESULT_OK, intent);
            // The result is set before these events are logged and the activity finishes.
            DensityUtil2.onEvent(activity.mContext, "house_publish_recommend_click");
            ClientApplication.getEventManager().trackEvent(851);
            activity.finish();
            return;
        }
    }
}
