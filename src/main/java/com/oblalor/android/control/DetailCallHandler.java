/*
 * Handles messages posted to a detail screen and ignores every message once the activity is
 * finishing. One message code asks the activity to try showing its comment prompt. The other
 * reports a phone call about a post: obj carries the post and arg1 the duration. For that report
 * the handler records a comma-joined event through the event manager, looks up the parent and
 * child category names, and sends an analytics event keyed by those names. A positive duration
 * adds a second event pair that also carries the duration.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

final class DetailCallHandler extends Handler {

    final BaseDetailActivity activity;

    DetailCallHandler(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages can still arrive after finish() has been called, so they are dropped here
        // before any view or data work.
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 33554431: {
                activity.tryShowComment();
                break;
            }

            case 33554433: {
                // A duration of zero or less sends only the first event pair below.
                int duration = msg.arg1;
                final GJMessagePost post = (GJMessagePost) msg.obj;
                // A null obj turns this message into a no-op.
                if (post != null) {
                    String bizPostType = post.getValueByName("biz_post_type");

                    int parentCategoryId = post.getCategoryId();
                    int categoryId = post.getSubCategoryId();
                    String puid = post.getPuid();
                    String uuid = DataUtils.getUUID(activity.mContext);
                    GJApplication.getEventManager().addEvent(876, uuid + "," + puid + ","
                            + parentCategoryId + "," + categoryId + "," + bizPostType);

                    final CategoryNode parentNode = AppDataCache.findCategory(AppDataCache.loadCategories(), parentCategoryId);
                    final CategoryNode categoryNode;
                    String parentCategoryName;
                    String categoryName;
                    // A missing parent leaves both names empty, because the child is only searched
                    // among that parent's children. A known parent with an unknown child id blanks
                    // only the child name.
                    if (parentNode == null) {
                        parentCategoryName = "";
                        categoryNode = null;
                    } else {
                        parentCategoryName = parentNode.getName();
                        categoryNode = parentNode.findChildById(categoryId);
                    }
                    if (categoryNode == null) {
                        categoryName = "";
                    } else {
                        categoryName = categoryNode.getName();
                    }
                    final Map map = new HashMap();
                    map.put("大类名称", parentCategoryName);
                    map.put("小类名称", categoryName);

                    DensityUtil2.onEvent(activity, "bn_classify_details_tel_jt", map);

                    if (duration > 0) {
                        // Uses the same payload as event 876 with the duration appended as a sixth
                        // field, so a duration of 45 ends the payload with ",45".
                        GJApplication.getEventManager().addEvent(877, uuid + "," + puid
                                + "," + parentCategoryId + "," + categoryId
                                + "," + bizPostType + "," + duration);
                        // This map repeats the two names and adds the duration as a string.
                        final Map timeMap = new HashMap();
                        timeMap.put("大类名称", parentCategoryName);
                        timeMap.put("小类名称", categoryName);
                        timeMap.put("通话时长", duration + "");
                        DensityUtil2.onEvent(activity, "bn_classify_details_tel_time", timeMap);
                    }
                }
                break;
            }

            default:
                break;
        }

    }

}
