/*
 * Extends the base post-detail screen with a title-bar button that saves the shown post to the
 * local room_record table or, once it is saved, opens the remark editor for it. The label is
 * recomputed from RoomRecordHelper.hasRoomRecord in initFavoriteButton and onResume, so it follows
 * the stored state when the screen returns to the front. Existing remarks reach RemarkActivity
 * through GJDataHelper under a generated key, which onDestroy deletes. The screen also hides the
 * chat button and shows an image back button that calls onBackPressed.
 */
package com.oblalor.android.garield.goodhouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.searchrecord.RemarkActivity;
import com.oblalor.android.garield.searchrecord.CollectRecord;
import com.oblalor.android.lib.util.Utils;

import java.util.Date;

public class PostContentActivity extends com.oblalor.android.control.PostContentActivity {
    /**
     * Right-hand title button, labelled 备注 when the post is saved and 收藏 otherwise.
     */
    private TextView mTitleBtn;
    /**
     * GJDataHelper key under which remark text is parked for RemarkActivity; null until a
     * non-empty remark has been parked.
     */
    private String mRemarkKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after an unexpected stop. renderPost calls initFavoriteButton again once data is
        // shown.
        if (!mApplicationStopedUnexpectedly) {
            initFavoriteButton();
        }
    }

    /**
     * Queries the database on every call, so running it again after renderPost gives the label for
     * the post that is actually loaded.
     */
    private void initFavoriteButton() {
        mTitleBtn = (TextView) findViewById(R.id.right_text_btn);
        mTitleBtn.setVisibility(View.VISIBLE);
        mTitleBtn.setBackgroundResource(R.drawable.title_button_back);
        mTitleBtn.setPadding(20, 0, 20, 0);
        mTitleBtn.setOnClickListener(this);
        mTitleBtn.setText(isMarkAsFavorite(post) ? "备注" : "收藏");
    }

    protected void setupCreditLayout() {

    }

    @Override
    protected void renderPost() {
        super.renderPost();
        initFavoriteButton();
    }

    @Override
    protected void updateContactButtons() {
        super.updateContactButtons();
        // 隐藏掉IM按钮
        chatButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so the label matches the database after the remark screen or any
        // other screen returns here.
        mTitleBtn.setText(isMarkAsFavorite(post) ? "备注" : "收藏");
        if (backBtn != null) {
            backBtn.setVisibility(View.GONE);
        }
        ImageView imageBtn = (ImageView) findViewById(R.id.left_image_btn);
        imageBtn.setBackgroundResource(R.color.transparent);
        imageBtn.setImageResource(R.drawable.ic_back);
        imageBtn.setVisibility(View.VISIBLE);
        // The image button behaves exactly like the system back key.
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_text_btn) {
            // A saved post opens the remark editor instead of saving again.
            if (isMarkAsFavorite(post)) {
                String remarks = RoomRecordHelper.getRemarks(post.getPuid(),
                        this);
                // A stored remark of the literal text null is treated as no remark.
                if (!TextUtils.isEmpty(remarks)
                        && !"null".equalsIgnoreCase(remarks)) {
                    // Only real remarks are parked; otherwise mRemarkKey keeps its earlier value,
                    // which is null on the first click.
                    mRemarkKey = GJDataHelper.creatKey();
                    GJDataHelper.put(mRemarkKey, remarks);
                }
                RemarkActivity.start(post.getPuid(), mRemarkKey,
                        this);
            } else {
                Utils.addUmengEventForLazyHouse("house_bn_collect");
                if (!isMarkAsFavorite(post)) {
                    // put当前帖子一些关键字段到DB
                    CollectRecord postData = new CollectRecord();
                    postData.isStick = 0;
                    postData.imageSrc = post.getValueByName("thumb_img"); // 帖子缩略图
                    postData.roomPostTitle = post.getValueByName("title");// 帖子标题
                    postData.address = post.getValueByName("xiaoqu_address");// 住房地址/描述
                    postData.area = post.getValueByName("area");
                    postData.roomHuxing = post.getValueByName("huxing_shi");
                    postData.price = post.getPrice();
                    postData.postData = post;
                    postData.puid = post.getPuid();
                    String userId = IMDataHelper.getUserID(this);
                    // The row is stamped with the current time in milliseconds and the IM user ID,
                    // so saved records belong to the signed-in user.
                    DatabaseHelper.getInstance(mContext).insert(
                            "room_record",
                            RoomRecordTable.toContentValues(postData,
                                    new Date().getTime(), userId));
                    // The label switches at once, so the next click takes the remark branch.
                    mTitleBtn.setText("备注");
                    toast("收藏成功");
                }
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Favorite state is whatever RoomRecordHelper.hasRoomRecord reports for the post's puid.
     */
    private boolean isMarkAsFavorite(GJMessagePost post) {
        return RoomRecordHelper.hasRoomRecord(post.getPuid(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the parked remark so it does not outlive this screen.
        if (!TextUtils.isEmpty(mRemarkKey)
                && GJDataHelper.isContainsKey(mRemarkKey)) {
            GJDataHelper.deleteObjectByKey(mRemarkKey);
        }
    }
}
