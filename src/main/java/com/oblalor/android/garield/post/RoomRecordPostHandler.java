/*
 * Saves, removes and checks a post's record in the room_record table through DatabaseHelper. save
 * copies selected post fields into a CollectRecord, converts it with the current time and user id,
 * and inserts it. remove deletes by the post's puid, and isSaved asks RoomRecordHelper by puid.
 * For save and remove, a null post reports false and touches nothing, and a null callback is
 * allowed in every branch.
 */
package com.oblalor.android.garield.post;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.extension.OperationCallback;
import com.oblalor.android.extension.PostRecordHandler;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.searchrecord.CollectRecord;

import java.util.Date;

public class RoomRecordPostHandler extends PostRecordHandler {

    @Override
    public final void save(GJMessagePost post, OperationCallback result) {
        if (post != null) {
            CollectRecord info = new CollectRecord();
            info.isStick = 0;
            info.imageSrc = post.getValueByName("thumb_img");
            info.roomPostTitle = post.getValueByName("title");

            // 小区地址
            info.address = post.getValueByName("xiaoqu_address");

            info.area = post.getValueByName("area");
            info.roomHuxing = post.getValueByName("huxing_shi");
            info.price = post.getPrice();
            info.remarks = null; // 暂无位置信息
            info.puid = post.getPuid();

            String userId = MsgUtils.getUserId(GJApplication.getInstance());
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(GJApplication.getInstance());
            // The row gets the current time in milliseconds and the current user id, and true is
            // reported once insert returns.
            dbHelper.insert("room_record",
                    RoomRecordTable.toContentValues(info, new Date().getTime(), userId));
            if (result != null) {
                result.onResult(true);
            }
        } else {
            if (result != null) {
                result.onResult(false);
            }
        }

    }

    @Override
    public final void remove(GJMessagePost post, OperationCallback result) {
        if (post != null) {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(GJApplication.getInstance());
            // The where clause comes from the post's puid only; no user id is passed here.
            dbHelper.delete("room_record", RoomRecordTable.puidWhere(post.getPuid()).toString());
            if (result != null) {
                result.onResult(true);
            }

        } else {
            if (result != null) {
                result.onResult(false);
            }
        }
    }

    @Override
    public final boolean isSaved(GJMessagePost post) {

        if (post != null) {
            return RoomRecordHelper.hasRoomRecord(post.getPuid(), GJApplication.getInstance());
        }
        // A null post counts as not saved.
        return false;
    }
}
