/*
 * Shows one saved house request and the agents who answered it. The request comes from saved state
 * or from the temp-object store under request_key. The agent list comes from the store under
 * agent_key. When agents were passed in, they are rendered and an AgentRevealRunnable is posted
 * one second later with a sorted list of positions. Without agent_key a NearbyAgentRequest is
 * queued, with RequestResultCallback as its listener. showAgentResult chooses between the agent
 * section and the empty section. While the activity lives it listens to ChatDataManager and hands
 * each stored message that has a post id to AgentResponseRunnable on the UI thread.
 */
package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.goodhouse.GoodHouseActivity;
import com.oblalor.android.garield.request.NearbyAgentRequest;
import com.oblalor.android.garield.response.NearbyAgentTask;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.StoreListener;
import com.oblalor.voice.AudioPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 经纪人回复我的需求列表
 */
public class ResponseActivity extends BaseActivity implements StoreListener {

    GalleryLayout galleryLayout;
    TextView agentsNumText;
    private TextView secondTextContent;
    View thirdRow;
    /**
     * Null when the activity starts without an intent. Saved in onSaveInstanceState so it survives
     * recreation.
     */
    HistoryRequest request;
    /**
     * Its messages list is filled from the store in onCreate, and showAgentResult reads it.
     */
    PersonListRenderer agentAdapter;

    private String requestKey;
    private String agentKey;
    boolean responded;
    Dialog progressDialog;
    /**
     * 开始部分 的视图
     */
    View firstLayout;
    View secondLayout;
    View thirdLayout;

    /**
     * The shared player, stopped in onDestroy so a voice clip does not keep playing after the
     * screen is gone.
     */
    AudioPlayer soundManager = AudioPlayer.getInstance();

    private List items = new ArrayList();

    /**
     * Built on the main thread with the activity, so the delayed reveal runnable posted through it
     * runs on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Hides the first layout in both cases. With at least one message it shows the second layout,
     * the third row and the count text. With a null or empty list it shows the third layout
     * instead.
     */
    static void showAgentResult(ResponseActivity activity) {
        if (activity.agentAdapter.messages != null && activity.agentAdapter.messages.size() > 0) {
            activity.secondLayout.setVisibility(View.VISIBLE);
            activity.thirdRow.setVisibility(View.VISIBLE);
            activity.updateCountText(activity.agentAdapter.messages.size());
            activity.firstLayout.setVisibility(View.GONE);
        } else {
            activity.thirdLayout.setVisibility(View.VISIBLE);
            activity.firstLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the request params through DataUtils.putTempData and sends only the key returned as
     * the extra. This needs request to be non-null.
     */
    static void openGoodHouse(ResponseActivity activity) {
        Intent intent = new Intent(activity, GoodHouseActivity.class);
        intent.putExtra("extra_user_request_params", DataUtils.putTempData(activity.request.params));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);

        Intent intent = getIntent();
        if (intent != null) {
            agentKey = intent.getStringExtra("agent_key");
            requestKey = intent.getStringExtra("request_key");
            // request stays null when there is no intent, and showRequestInfo then leaves the
            // request views untouched. Taking it removes it from the store, so a recreated screen
            // reads back the one it saved.
            request = (HistoryRequest) (savedInstanceState != null ? savedInstanceState.getSerializable("request")
                    : MsgUtils.takeTempObject(requestKey, true));
        }
        firstLayout = findViewById(R.id.first_layout);
        secondLayout = findViewById(R.id.second_layout);
        secondTextContent = (TextView) findViewById(R.id.second_text_content);
        thirdLayout = findViewById(R.id.thrid_layout);
//回复数量
        agentsNumText = (TextView) findViewById(R.id.agents_num);
        galleryLayout = (GalleryLayout) findViewById(R.id.gallery_layout);
        agentAdapter = new PersonListRenderer(this);
        thirdRow = findViewById(R.id.row3);

        showRequestInfo(this, request);
        findViewById(R.id.to_good_house).setOnClickListener(new GoodHouseClickListener(this));
        ((TextView) findViewById(R.id.center_text)).setText(R.string.intent_detail);

        // Taking the list removes it from the store, so it is read only once.
        if (agentKey != null) { //查看是否有经纪人是否存在相应的数据集合
            agentAdapter.messages = (List) MsgUtils.takeTempObject(agentKey, true);
            if (agentAdapter.messages != null && agentAdapter.messages.size() > 0) {
                agentAdapter.renderItems();
                int totalNum = agentAdapter.messages.size();
                // The positions always hold the first and last index. Example: 5 messages give [0,
                // 5] and then two more in the range 1 to 3.
                ArrayList alternatePositions = new ArrayList();
                alternatePositions.add(0);
                alternatePositions.add(totalNum);
                int alternateNum = -2 + totalNum;
                // With 1 or 2 messages alternateNum is not positive, so the list stays [0, 1] or
                // [0, 2], already in order.
                if (alternateNum > 0) {
                    int ptNum;
                    // With exactly 3 messages every index is used, giving [0, 1, 2, 3].
                    if (totalNum == 3) { //用于控制于显示在哪个位置区域
                        alternatePositions.add(1);
                        alternatePositions.add(2);
                    } else {
                        // Fewer than 10 messages, or exactly 10, aim for 4 positions in total.
                        // More than 10 aim for 7.
                        if (totalNum >= 0 && totalNum < 10) {
                            ptNum = 4;
                        } else if (totalNum > 10) {
                            ptNum = 7;
                        } else {
                            ptNum = 4;
                        }

                        int randomNum;
                        while (true) {
                            // Math.random() is in [0, 1), so this yields a whole number from 1 to
                            // totalNum - 2. The last index, which is already in the list, never
                            // comes up.
                            randomNum = (int) (1.0 + (Math.random() * alternateNum));
                            if (!alternatePositions.contains(randomNum)) {
                                alternatePositions.add(randomNum);
                            }

                            // Duplicates are skipped, so the loop keeps drawing until enough
                            // distinct positions are held.
                            if (alternatePositions.size() == ptNum)
                                break;
                        }
                    }
                    // Sorting puts the positions in ascending order, because the random draws
                    // arrive in any order.
                    Collections.sort(alternatePositions);
                }
                // The count starts at 0 before the reveal runnable runs one second later with the
                // positions.
                agentsNumText.setText("0");
                handler.postDelayed(new AgentRevealRunnable(this, alternatePositions), 1 * 1000L);
            } else {
                firstLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // load data
            firstLayout.setVisibility(View.GONE);
            retryRequest();
        }

        ChatDataManager.getInstance(this).addListener(this);
    }

    /** Loads the nearby agents of the request (also the retry button). */
    final void retryRequest() {
        // Without request params nothing is enqueued, so no progress dialog is shown and the
        // empty view comes at once, as after a failed load.
        if (request != null && request.params != null) {
            progressDialog = showProgressDialog("正在加载数据");
            NearbyAgentRequest nearbyAgentRequest = new NearbyAgentRequest();
            nearbyAgentRequest.fillFrom(request.params);
            nearbyAgentRequest.listener = new RequestResultCallback(this, NearbyAgentTask.class);
            RequestQueue.getInstance().enqueue(nearbyAgentRequest);
        } else {
            showAgentResult(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate read the request from here, because the temp store no longer holds it once
        // taken.
        outState.putSerializable("request", request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate, so the store stops calling back into this
        // finished activity.
        ChatDataManager.getInstance(this).removeListener(this);
        soundManager.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback and resets the voice icon whenever the screen leaves view.
        stopVoiceIcon(this, R.id.request_voice_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
    显示对应的内容变化
     */
    public static void showRequestInfo(Activity activity, HistoryRequest myDemand) {
        // A null request leaves every view untouched. Both activities call this, so each of their
        // layouts must hold these view ids.
        if (myDemand != null) {
            TextView requestAreaTV = (TextView) activity.findViewById(R.id.request_area);
            TextView requestTimeTV = (TextView) activity.findViewById(R.id.request_time);
            TextView requestPriceHuxingTV = (TextView) activity.findViewById(R.id.request_price_huxing);
            requestAreaTV.setText(myDemand.getLocation());
            String demandHuxing = myDemand.getTypeLabel(activity.getResources());
            String demandPrice = myDemand.getPriceSummary();
            requestPriceHuxingTV.setText(demandHuxing + ", " + demandPrice);
            requestTimeTV.setText(MsgUtils.formatShortTime(myDemand.timestamp));


            // The voice row is shown only when district is set. In that case params.duration is
            // shown with '' after it, for example 12''.
            if (myDemand.district != null) {
                TextView voiceLenTV = (TextView) activity.findViewById(R.id.request_voice_text_tv);

                View voiceRequestLayout = activity.findViewById(R.id.send_text_voice_request);
                voiceRequestLayout.setVisibility(View.VISIBLE);
                voiceLenTV.setText(myDemand.params.duration + "''");
                final ImageView voiceIcon = (ImageView) activity.findViewById(R.id.request_voice_iv);
                voiceRequestLayout.setOnClickListener(new PlaySoundClickListener(myDemand, voiceIcon));
            }
        }
    }

    /**
     * Stops the shared player, then shows the static voice image, stops the frame animation and
     * clears the background. A layout without the icon only stops the player.
     */
    public static void stopVoiceIcon(Activity activity, int resId) {
        AudioPlayer.getInstance().stop();
        ImageView stopIcon = (ImageView) activity.findViewById(R.id.request_voice_iv);
        if (stopIcon != null) {
            stopIcon.setImageResource(R.drawable.ic_public_voice3);
            stopIcon.setBackgroundResource(R.anim.anim_public_request_left_sound);
            AnimationDrawable frameAnimation = (AnimationDrawable) stopIcon.getBackground();
            frameAnimation.stop();
            stopIcon.setBackgroundDrawable(null);
        }
    }

    /**
     * brokerCount + "".trim() is just the number as text. Example: 12 becomes "12" plus the two
     * resource strings, and only the first two characters get the green span.
     */
    void updateCountText(int brokerCount) {
        String countNum = brokerCount + "".trim();
        String countNumtrim = countNum + getResources().getString(R.string.response_second_text_content1);
        String countCenterResp = countNumtrim + getResources().getString(R.string.response_second_text_content2);
        SpannableStringBuilder ss = new SpannableStringBuilder(countCenterResp);
        ss.setSpan(new ForegroundColorSpan(0xFF3E9317), 0, countNum.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        secondTextContent.setText(ss);
    }

    @Override
    public final void onStored(IMData imData) {
        // Messages without a post or post id are dropped. runOnUiThread moves the view work to the
        // main thread whatever thread the store calls from.
        if (imData != null && imData.post != null && imData.post.postId != null) {
            runOnUiThread(new AgentResponseRunnable(this, imData));
        }
    }
}
