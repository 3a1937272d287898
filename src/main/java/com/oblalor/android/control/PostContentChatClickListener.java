/*
 * Opens a chat about the current post with its author. Each click logs event 259, and adds a
 * category event when fromType is 1. It then checks the post's user id: an empty id or "0" ends
 * with a toast, and so does the user's own IM id. Any other id starts IMChatRoomActivity.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.IMDataHelper;

import java.util.HashMap;

final class PostContentChatClickListener
    implements android.view.View.OnClickListener
{

    PostContentChatClickListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
    	ClientApplication.getEventManager().logEvent(259);
    	if (this.activity.fromType == 1){
	        HashMap map = new HashMap();
	        map.put("大类名称", this.activity.categoryName);
	        map.put("小类名称", this.activity.subCategoryName);
	        DensityUtil2.onEvent(this.activity, "bn_classify_details_im", map);
    	}
    	String userId = this.activity.post.getUserId();
    	// An id of "0" is handled the same as an empty one.
    	if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            Toast.makeText(this.activity.mContext, "对不起，该帖子暂不支持对话", Toast.LENGTH_SHORT).show();
        } else if (userId.equals(IMDataHelper.getUserID(this.activity.mContext))) {
        	Toast.makeText(this.activity.mContext, StringRes.cannotChatWithSelf, Toast.LENGTH_SHORT).show();
        } else {
            Intent chatintent = new Intent(this.activity, IMChatRoomActivity.class);
            // The post goes through DataUtils.putTempData, and the extra holds its return value.
            chatintent.putExtra("post_entity", DataUtils.putTempData(this.activity.post));
            this.activity.startActivity(chatintent);
        }
    }

    final PostContentActivity activity;
}
