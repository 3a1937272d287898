/*
 * Shows the replies to one saved request: the agents who took part in its talks and the room
 * messages they sent, in a header and a list. loadData reads the talk ids for request.requestId
 * from the talk_request table and turns each into a LastTalkMessage for the agent gallery. It then
 * joins room_request to talk_request and collects the matching room messages for the list adapter.
 * Data loads in onCreate and again in onRestart. The ChatDataManager listener is active from
 * onStart to onStop, and each stored message is handed to DetailRefreshRunnable on the UI thread.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMRoomMsg;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.StoreListener;
import com.oblalor.voice.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看回复详情
 */
public class ResponseDetailActivity extends BaseActivity implements StoreListener {

    private ListView listView;
    private View headerView;

    private String currentUser;

    private TextView brokerCountText;
    private TextView roomCountText;

    private View hasResponseView;
    private View noResponseView;

    GalleryLayout brokerGallery;

    HistoryRequest request;
    private String requestKey;

    AgentListManager brokerAdapter;
    RoomListAdapter roomAdapter;

    /**
     * DetailRequestHandler receives the reply and holds this activity. The handler is given its
     * own context so the caller can choose it.
     */
    static void sendRequest(ResponseDetailActivity activity, String param, Context context) {
        ApiRequestSender.getInstance().sendRequest(context, new DetailRequestHandler(activity, context), param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_detail);
        requestKey = getIntent().getStringExtra("request_key");
        // request must be non-null from here on, because loadData reads request.requestId. Taking
        // it removes it from the store, so a recreated screen reads back the one it saved.
        request = (HistoryRequest) (savedInstanceState != null ? savedInstanceState.getSerializable("request")
                : MsgUtils.takeTempObject(requestKey, true));
        currentUser = MsgUtils.getUserId(mContext);

        brokerAdapter = new AgentListManager(this);
        roomAdapter = new RoomListAdapter(this);

        // When the activity is already finishing, view setup and loading are skipped. The adapters
        // above still exist either way.
        if (isFinishing()) {
            return;
        }

        ((TextView) findViewById(R.id.center_text)).setText(R.string.intent_detail);
        listView = (ListView) findViewById(R.id.lsv_response_detail);
        headerView = View.inflate(this, R.layout.response_detail_header, null);
        // The header must be added before setAdapter. Because of it, list positions passed to
        // RoomItemClickListener include the header at position 0.
        listView.addHeaderView(headerView);
        listView.setAdapter(roomAdapter);
        brokerGallery = (GalleryLayout) headerView.findViewById(R.id.gl_response_brokers);
        brokerCountText = (TextView) headerView.findViewById(R.id.txt_response_broker);
        roomCountText = (TextView) headerView.findViewById(R.id.txt_response_rooms);
        hasResponseView = headerView.findViewById(R.id.v_has_response_house);
        noResponseView = headerView.findViewById(R.id.v_no_response_house);

        // Reuses the request views from ResponseActivity, so response_detail_header must contain
        // the same view ids.
        ResponseActivity.showRequestInfo(this, request);

        loadData();

        listView.setOnItemClickListener(new RoomItemClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("request", request);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChatDataManager.getInstance(this).addListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads both lists when the user comes back, so replies stored while the screen was
        // stopped also appear.
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters here rather than only in onDestroy, so store updates are not applied while
        // the screen is hidden. The onRestart reload covers that gap.
        ChatDataManager.getInstance(this).removeListener(this);
        ResponseActivity.stopVoiceIcon(this, R.id.request_voice_iv);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The agent list is cleared before each fill, so a reload from onRestart replaces the
        // entries instead of adding to them. Newest talk rows come first.
        String whereCluase = TalkRequestTable.requestIdClause(request.requestId).toString();
        //查找某一需求的经纪人信息
        Cursor cursor = DatabaseHelper.getInstance(this).queryOrdered("talk_request",
                new String[]{"talkid"}, whereCluase, null, null, null, "id desc ");
        //默认将对应agents列表中的信息进行删除操作
        brokerAdapter.agents.clear();
        if (cursor != null && cursor.getCount() > 0) {
            int talkCol = cursor.getColumnIndex("talkid");
            while (cursor.moveToNext()) {
                String talkId = cursor.getString(talkCol);
                LastTalkMessage msg = LastTalkMessage.getLastTalkMsg(
                        IMUserListTable.queryTalkDetail(currentUser, talkId), mContext);
                //添加对话内容
                brokerAdapter.agents.add(msg);
            }
        }
        // Closed in both the empty and the filled case. A null cursor leaves the agent list empty.
        if (cursor != null) {
            cursor.close();
        }
        // The count text is updated after the adapter refresh, so both show the same number of
        // agents.
        brokerAdapter.refreshAgents();
        updateBrokerCount();
        //查找需求所对应的房源
        String sql = "select room_msg_id,talkid from room_request,talk_request"
                + " where room_request.request_talk_id=talk_request.id"
                + " and talk_request.request_id=? order by room_request.id desc;";
        // Each row pairs a room message id with its talk id, newest room first. The request id is
        // bound as a parameter.
        cursor = DatabaseHelper.getInstance(this).rawQuery(sql,
                new String[]{String.valueOf(request.requestId)});
        ArrayList<String[]> value = null;
        if (cursor != null) {
            value = new ArrayList<String[]>();
            int roomIndex = cursor.getColumnIndex("room_msg_id");
            int talkIndex = cursor.getColumnIndex("talkid");
            while (cursor.moveToNext()) {
                String[] values = new String[2];
                values[0] = cursor.getString(roomIndex);
                values[1] = cursor.getString(talkIndex);
                value.add(values);
            }
            cursor.close();
        }
        //将房源集合数据进行更新操作
        List rooms = new ArrayList();
        if (value != null && value.size() > 0) {
            for (int i = 0; i < value.size(); i++) {
                // The room id is parsed with Long.valueOf, so each room_msg_id must be numeric
                // text.
                List imMessages = ImDataManager.getInstance().getContents(this, currentUser,
                        value.get(i)[1], Long.valueOf(value.get(i)[0]));
                if (imMessages != null) {
                    for (int m = 0; m < imMessages.size(); m++) {
                        IMMessage temp = (IMMessage) imMessages.get(m);
                        // Only messages of type 3 are cast to IMRoomMsg and kept. All other
                        // messages in the result are skipped.
                        if (temp.mType == 3) {
                            rooms.add((IMRoomMsg) temp);
                        }
                    }
                }
            }
        }
        //房源列表
        roomAdapter.rooms = rooms;
        // Runs before notifyDataSetChanged, so the section choice and the count text use the new
        // list.
        updateRoomSection();
        roomAdapter.notifyDataSetChanged();
    }

    final void updateRoomSection() {
        // A null list and an empty list both show the no-response view.
        if (roomAdapter.rooms == null || roomAdapter.rooms.size() <= 0) {
            hasResponseView.setVisibility(View.GONE);
            noResponseView.setVisibility(View.VISIBLE);
        } else {
            hasResponseView.setVisibility(View.VISIBLE);
            updateRoomCount();
            noResponseView.setVisibility(View.GONE);
        }
    }

    /**
     * The number is taken from getCount, so it matches the rows the adapter reports.
     */
    final void updateRoomCount() {
        String number = String.valueOf(roomAdapter.getCount());
        String text = String.format(getString(R.string.response_room_text), number);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        TextAppearanceSpan responseNumberStyleSpan = new TextAppearanceSpan(this, R.style.request_response_number_style);
        // s and e are the same value, the first place the digits appear in the text. Example: if
        // the text is "7 rooms", the span covers 0 to 1, which is the "7".
        int s = text.indexOf(number);
        int e = text.indexOf(number);
        sb.setSpan(responseNumberStyleSpan, s, number.length() + e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        roomCountText.setText(sb);
    }

    /**
     * Styles the agent count the same way, based on the size of the agents list.
     */
    final void updateBrokerCount() {
        String number = String.valueOf(brokerAdapter.agents.size());
        String text = String.format(getString(R.string.response_broker_text), number);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        TextAppearanceSpan responseNumberStyleSpan = new TextAppearanceSpan(this, R.style.request_response_number_style);
        int s = text.indexOf(number);
        int e = text.indexOf(number);
        sb.setSpan(responseNumberStyleSpan, s, number.length() + e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        brokerCountText.setText(sb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatDataManager.getInstance(this).removeListener(this);
        AudioPlayer.getInstance().stop();
    }

    @Override
    public final void onStored(IMData imData) {
        // Every stored message is passed on, including null, so DetailRefreshRunnable decides what
        // to do with it.
        runOnUiThread(new DetailRefreshRunnable(this, imData));
    }

}
