/*
 * Opens the job post detail screen for a tapped row in the delivered-resume list. It first records
 * analytics that depend on deliveryStatus. The post is looked up by tap position and stored in
 * AppDataCache under a fresh key, and only that key goes in the Intent. A post whose errorStatus
 * parses to nonzero gets a toast and is not opened.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

final class PostItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DeliveredResumeFragment owner;

    PostItemClickListener(DeliveredResumeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        // Status 1 records one Umeng event plus event 460. Any other status records only a
        // different Umeng event. Umeng events are sent only when flavorW is set.
        if (owner.deliveryStatus == 1) {
            if (GJApplication.flavorW) {
                MobclickAgent.onEvent(owner.wantedJobActivity, "MyInformation_InterestingPosts");
            }
            ClientApplication.getEventManager().addEvent(460);
        } else {
            if (GJApplication.flavorW) {
                MobclickAgent.onEvent(owner.wantedJobActivity, "MyInformation_SubmitedPosts");
            }
        }
        android.content.Intent intent = new android.content.Intent(owner.wantedJobActivity, com.oblalor.android.jobs.control.JobsPostDetailActivity.class);
        // The raw tap position indexes the adapter's posts list directly, with no header
        // adjustment.
        GJMessagePost post = (GJMessagePost) owner.adapter.getPosts().get(position);
        if (post != null) {
            String errorStatus = post.getValueByName("errorStatus");
            int resNoErrorStatus = StringUtils.parseInt(errorStatus, 0);
            if (resNoErrorStatus == 0) {
                // The post stays in AppDataCache under this key, and only the key travels as
                // extra_post.
                String Key = com.oblalor.android.AppDataCache.creatKey();
                AppDataCache.put(Key, post);
                intent.putExtra("extra_post", Key);
                owner.startActivityForResult(intent, 1);
            } else {
                owner.wantedJobActivity.toast("\u8be5\u5e16\u5b50\u5df2\u8fc7\u671f");
            }
        }
    }

}
