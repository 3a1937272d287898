/*
 * Shows a chat with another user and adds a header about that user above the conversation,
 * building on the shared chat-room base class. On create it derives a city category code and asks
 * the server for the other user's privileges, passing a callback that holds this activity.
 * readIntentData pulls the talk out of a temporary object store and merges in any saved messages,
 * and onStop writes the talk back. Deleting a listing message also lowers the received-listing
 * count in the local request tables.
 */
package com.oblalor.android.garield;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.city.City;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.database.RoomRequestTable;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.common.ImageLoader;
import com.oblalor.common.OfficialAccountHelper;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.net.ImEventDispatcher;

public class ExImChatRoomActivity extends IMChatRoomActivity {

    private ImageView mHead;

    private TextView mName;

    private View mPersonMsgLayout;
    /**
     * City code sent with the privilege request: regionCode * 100 + scriptIndex, so region 12 with
     * index 3 gives 1203.
     */
    int mCategoryId;

    TextView mPhone;
    private TextView mDail;

    /**
     * Read by openMyInfo to choose between opening the shop page and showing a toast; it defaults
     * to false, so the toast is shown until something sets it.
     */
    boolean mIsBusiness;

    /**
     * Starts true and is set true again on each new intent; disableRefresh clears it.
     */
    boolean mNeedRefresh = true;

    public ExImChatRoomActivity() {
    }

    /**
     * Clears mNeedRefresh and always returns false, whatever needRefresh holds.
     */
    static boolean disableRefresh(ExImChatRoomActivity activity, boolean needRefresh) {
        activity.mNeedRefresh = false;
        return false;
    }

    // 经纪人用户打开其店铺页，个人用户给出提示
    static void openMyInfo(ExImChatRoomActivity activity) {
        if (activity.mIsBusiness) {
            String userId = activity.pairUser.id;
            Intent intent = new Intent();
            // Targets the page by class name; the extras carry the other user's id, photo URL and
            // company.
            intent.setClassName(activity, "com.oblalor.android.garield.communicate.MyinfoActivity");
            intent.putExtra("userId", userId);
            intent.putExtra("image_key", activity.pairUser.picUrl);
            intent.putExtra("company_key", activity.pairUser.company);
            activity.startActivity(intent);
        } else {
            activity.toast("亲，个人用户没有经纪人店铺哟！");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        City city = AppDataCache.getCurrentCity(GJApplication.getInstance());
        int nParentId = city.regionCode;
        int nSubCityId = city.scriptIndex;
        // Must be set before loadUserInfo runs, because that request sends this code.
        mCategoryId = nParentId * 100 + nSubCityId;
        loadUserInfo();
    }

    @Override
    public final void onStored(IMData data) {
        // The runnable is posted so that its handling of the stored data runs on the UI thread.
        ExImChatRoomActivity.this.runOnUiThread(new IMDataRunnable(this, data));
    }

    @Override
    protected final void readIntentData(Intent intent) {
        // The extra holds a key, and takeTempObject looks the object up by it; anything other than
        // IMData is ignored.
        Object tempObj = MsgUtils.takeTempObject(intent.getStringExtra("recv_webim_result"), true);
        if (tempObj != null && tempObj instanceof IMData) {
            this.talkData = (IMData) tempObj;
            Logger.debug("test", "---------------im  data=" + talkData);
            IMData userData =
                    IMUserListTable.queryTalkDetail(this.currentUserId, this.talkData.getTalkId(this));
            // No saved detail for this talk means it is new to this user, so the base class is
            // told to save the incoming message; otherwise the saved message fields replace what
            // the intent carried.
            if (userData == null) {
                this.needSaveNewMsg = true;
            } else {
                this.talkData.msg = userData.msg;
                this.talkData.msgs = userData.msgs;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists the talk, including any messages merged in readIntentData, each time the screen
        // leaves view.
        ImDataManager.getInstance().updateTalkDetail(currentUserId, talkId, talkData);
    }

    private void loadUserInfo() {
        // Without a pair user no request is sent; otherwise the user id goes out with mCategoryId,
        // so onCreate must set the code first.
        if (pairUser != null) {
            ApiRequestSender.getInstance().sendPrivilegeByUserRequest(mCategoryId, pairUser.id,
                    new UserInfoCallback(this));
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        if (pairUser != null) {
            Intent intent = getIntent();
            // An extra_from value of 1 marks an open from a push notification; a missing intent or
            // extra counts as 0.
            int from = intent != null ? intent.getIntExtra("extra_from", 0) : 0;
            boolean jpush = from == 1;
            // The header is added only for chats opened normally with a non-official user;
            // otherwise the layout keeps its default visibility.
            if (!jpush && !OfficialAccountHelper.isOfficialUser(talkData,this)) {
                final ViewGroup v = (ViewGroup) this.findViewById(R.id.person_msg_layout);
                v.setVisibility(View.VISIBLE);
                v.addView(this.getLayoutInflater().inflate(R.layout.activity_person_msg, null));
                mHead = (ImageView) this.findViewById(R.id.head);
                mPersonMsgLayout = this.findViewById(R.id.person_msg_layout);
                mPersonMsgLayout.setOnClickListener(new PersonMsgClickListener(this));
                if (this.pairUser.picUrl != null) {
                    ImageLoader.getInstance().loadResIds(mHead, this.pairUser.picUrl, true,
                            R.drawable.ic_default_headphoto_square,
                            R.drawable.ic_default_headphoto_square,
                            R.drawable.ic_default_headphoto_square);
                }
                mName = (TextView) this.findViewById(R.id.name);
                if (this.pairUser.name != null) {
                    mName.setText(this.pairUser.name);
                } else {// 对方用户昵称为空时显示默认昵称
                    if (mName != null) {
                        mName.setText("热心网友");
                    }
                }
                int rate = this.pairUser.creditScore;
                int[] stars = new int[] {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };
                // Fills the five stars by counting creditScore down: a score of 3 lights stars 1
                // to 3 and greys 4 and 5, a score of 5 or more lights all of them, and 0 or less
                // lights none.
                for (int i = 0; i < stars.length; i++) {
                    if (rate > 0) {
                        ((ImageView) this.findViewById(stars[i])).setImageResource(R.drawable.ic_oranger_star);
                    } else {
                        ((ImageView) this.findViewById(stars[i])).setImageResource(R.drawable.ic_gray_star);
                    }
                    rate--;
                }
                mPhone = (TextView) this.findViewById(R.id.telephone);
                if (this.pairUser.phone != null) {
                    mPhone.setText(this.pairUser.phone);
                }
                mDail = (TextView) this.findViewById(R.id.daile_button);
                mDail.setOnClickListener(new DailyButtonListener(this));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mNeedRefresh = true;
        loadUserInfo();
    }

    @Override
    public final void onMessageDeleted(IMMessage msg) {
        super.onMessageDeleted(msg);
        if (3 == msg.mType) {
            // 如果删除的为房源消息，需要更新请求列表中收到房源数量
            RoomRecordHelper roomRecorder = new RoomRecordHelper();
            String roomWhereClause = RoomRequestTable.roomMsgIdClause(msg.msgId).toString();
            DatabaseHelper database = DatabaseHelper.getInstance(this);
            Cursor roomCursor =
                    database.query("room_request", new String[]{"request_talk_id"},
                            roomWhereClause, null);
            // Only the first matching room row is used; its request_talk_id is read as text and
            // parsed to an int.
            if (null != roomCursor && roomCursor.getCount() > 0) {
                roomCursor.moveToFirst();
                int talkId =
                        Integer.parseInt(roomCursor.getString(roomCursor
                                .getColumnIndex("request_talk_id")));
                String talkWhereClause = TalkRequestTable.idClause(talkId).toString();
                // 从请求列表查询对应沟通房源
                Cursor talkCursor =
                        database.query("talk_request", new String[]{"receive_room_nums"},
                                talkWhereClause, null);
                if (null != talkCursor && talkCursor.getCount() > 0) {
                    talkCursor.moveToFirst();
                    int receiveNums =
                            talkCursor.getInt(talkCursor.getColumnIndex("receive_room_nums"));
                    // The count never goes below zero; when it is already zero, neither the update
                    // nor the delete of the room row happens.
                    if (receiveNums > 0) {
                        --receiveNums;
                        ContentValues talkValues =
                                TalkRequestTable.receiveRoomValues(receiveNums);
                        database.update("talk_request", talkValues, talkWhereClause, null);
                        // 只更新请求列表，不刷新沟通页
                        database.delete("room_request", roomWhereClause);
                    }
                    talkCursor.close();
                }
                roomCursor.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sends the talk together with the pending-request flag to ImEventDispatcher as the screen
        // is destroyed.
        ToggleFlagHolder holder = new ToggleFlagHolder();
        holder.enabled = isRequestPending;
        ImEventDispatcher.getInstance().dispatchUpdate(talkData, holder);
    }
}
