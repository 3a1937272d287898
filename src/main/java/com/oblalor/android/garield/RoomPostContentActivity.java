/*
 * Adds a favorite action to the post detail screen inherited from MemberCenterPostContentActivity.
 * The title-bar button reads "收藏" until RoomRecordHelper finds a record for the post's puid, and
 * "备注" after that. Tapping it either saves the post as a CollectRecord row in the room_record
 * table or opens RemarkActivity for the existing record. Each decision goes through
 * isMarkAsFavorite instead of a cached flag, so the button follows the stored state on every tap.
 */
package com.oblalor.android.garield;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.searchrecord.RemarkActivity;
import com.oblalor.android.garield.searchrecord.CollectRecord;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

import java.util.Date;

public class RoomPostContentActivity extends MemberCenterPostContentActivity implements View.OnClickListener {

    private TextView mTitleBtn;
    private String mRemarkKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent holds the shown post in smsPost once onCreate has read it.
        if (mApplicationStopedUnexpectedly || smsPost == null) {
            return;
        }
        initView();
    }

    void initView() {
        mTitleBtn = (TextView) findViewById(R.id.right_text_btn);
        mTitleBtn.setVisibility(View.VISIBLE);
        mTitleBtn.setBackgroundResource(R.drawable.title_button_back);
        mTitleBtn.setPadding(20, 0, 20, 0);
        mTitleBtn.setOnClickListener(this);
        // The label is chosen here and updated by the save branch below. Nothing on this screen
        // reverts it if the record is removed while the screen is open.
        mTitleBtn.setText(isMarkAsFavorite(smsPost) ? "备注" : "收藏");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.right_text_btn: {
                if (isMarkAsFavorite(smsPost)) {
                    String remark = RoomRecordHelper.getRemarks(smsPost.getPuid(), this);
                    // An empty remark and the literal string "null" both count as no remark. In
                    // that case mRemarkKey keeps any key set by an earlier tap, or null on the
                    // first tap, and that value is what RemarkActivity receives.
                    if (!TextUtils.isEmpty(remark) && !"null".equalsIgnoreCase(remark)) {
                        mRemarkKey = GJDataHelper.creatKey();
                        GJDataHelper.put(mRemarkKey, remark);// 把备注信息放到全局中去
                    }
                    RemarkActivity.start(smsPost.getPuid(), mRemarkKey, this);
                } else {
                    Utils.addUmengEventForLazyHouse("house_bn_collect");
                    if (!isMarkAsFavorite(smsPost)) {

                        CollectRecord post = new CollectRecord();
                        post.isStick = 0;
                        post.imageSrc = smsPost.getValueByName("thumb_img");
                        post.roomPostTitle = smsPost.getValueByName("title");
                        post.address = smsPost.getValueByName("xiaoqu_address");
                        post.area = smsPost.getValueByName("area");
                        // For shi 2, ting 1 and wei 1 this gives "2-11", because only shi is
                        // followed by a separator.
                        post.roomHuxing = smsPost.getValueByName("huxing_shi") + "-"
                                + smsPost.getValueByName("huxing_ting")
                                + smsPost.getValueByName("huxing_wei");
                        post.price = smsPost.getPrice();
                        post.postData = smsPost;
                        post.puid = smsPost.getPuid();
                        String userId = IMDataHelper.getUserID(this);
                        // The row is stamped with the current time in milliseconds and tagged with
                        // the user id returned by IMDataHelper.
                        DatabaseHelper.getInstance(GJApplication.getContext()).insert("room_record",
                                RoomRecordTable.toContentValues(post, new Date().getTime(), userId));
                        mTitleBtn.setText("备注");
                        toast("收藏成功");
                    }

                }
            }
        }
    }

    private boolean isMarkAsFavorite(GJMessagePost post) {
        // Looks up the post by puid on each call, so the check runs again every time the label is
        // set or the button is tapped.
        return RoomRecordHelper.hasRoomRecord(post.getPuid(), this);
    }
}
