/*
 * Shows the brokers who answered one saved request: it reads the talk ids stored for the request
 * id in talk_request (highest id first), looks up each talk's IMData for the current user, turns
 * them into LastTalkMessage items and binds them to a grid under a title carrying their count.
 * Three panes (progress, data, no-response) share the loadingViews list, and showExclusive keeps
 * exactly one visible. The first bind animates the chosen pane in, with a slide followed by a
 * scale handed over through ScaleAnimationListener. The activity also listens to ChatDataManager,
 * and onStored posts a RefreshHeadRunnable to the UI thread for stored data that has a post id.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.StoreListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 中介头像多图列表
 */
public class BrokerHeadListActivity extends BaseActivity implements StoreListener
{
    public final String defaultName = "示例网友";
    public final String emptyString = "";
    /**
     * The mutually exclusive panes, added in onCreate in the order progress, data, no-response;
     * showExclusive hides every one of them before showing its target.
     */
    ArrayList<View> loadingViews = new ArrayList<View>();
    View closeButton;
    private View dataContainer;
    private View noResponseLayout;
    private View progressLayout;
    private GridView gridView;
    private TextView titleView;
    View titleCover;
    String requestId;
    /**
     * Backs the grid adapter; it is created on the first non-empty bind and then cleared and
     * refilled, so a later empty or null input leaves the previous entries in place.
     */
    private ArrayList talkMessages;
    /**
     * True only until the first bindTalkList finishes, which limits the entrance animation to the
     * first bind.
     */
    private boolean firstLoad = true;
    Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
        {
            // The request_id extra selects which request's answers are listed.
            requestId = intent.getStringExtra("request_id");
        }
        // finish() does not end onCreate, so setup still runs; for an empty id loadIMDataList
        // returns an empty list and the no-response pane is chosen.
        if (StringUtils.isEmpty(requestId))
        {
            finish();
        }

        setContentView(R.layout.activity_broker_header_gridview);

        titleCover = findViewById(R.id.title_cover);
        titleCover.setBackgroundColor(getResources().getColor(R.color.g_transparent_dark));
        closeButton = findViewById(R.id.broker_header_close);
        closeButton.setVisibility(View.GONE);
        titleView = (TextView)findViewById(R.id.broker_header_title);
        gridView = (GridView)findViewById(R.id.broker_header_gridview);
        dataContainer = findViewById(R.id.data_container);
        noResponseLayout = findViewById(R.id.no_response_layout);
        progressLayout = findViewById(R.id.post_detail_progress_layout);
        loadingViews.add(progressLayout);
        loadingViews.add(dataContainer);
        loadingViews.add(noResponseLayout);

        // Registering makes onStored receive newly stored IM data for as long as this activity is
        // a listener.
        ChatDataManager.getInstance(this).addListener(this);
        closeButton.setOnClickListener(new ShowNextViewClickListener(this));
        // The progress pane is shown first; the synchronous load and bind below replace it within
        // this same onCreate call.
        showExclusive(progressLayout, loadingViews);
        ArrayList talks = loadIMDataList(requestId);
        bindTalkList(talks);
    }

    /**
     * Converts each non-null IMData into a LastTalkMessage, then shows the data pane when there is
     * at least one message, else the no-response pane. Null entries are skipped, so three inputs
     * with one null give two grid cells and a count of 2.
     */
    void bindTalkList(ArrayList talks)
    {
        if ((talks != null) && (talks.size() > 0))
        {
            if (this.talkMessages == null)
            {
                this.talkMessages = new ArrayList();
            } else
            {
                this.talkMessages.clear();
            }
            for (Iterator i = talks.iterator(); i.hasNext();)
            {
                IMData imData = (IMData)i.next();
                if (imData != null)
                {
                    LastTalkMessage message = LastTalkMessage.getLastTalkMsg(imData, this);
                    this.talkMessages.add(message);
                }
            }

        }
        ArrayList talkMessages = this.talkMessages;
        if ((talkMessages != null) && (talkMessages.size() > 0))
        {
            // A new adapter is built on every bind over the shared talkMessages list.
            BrokerHeadAdapter adapter = new BrokerHeadAdapter(this, this, talkMessages);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The title embeds the message count, so 3 bound messages put 3 in the text.
            titleView.setText((new StringBuilder("已有")).append(talkMessages.size()).append("位经纪人应答").toString());
            showExclusive(dataContainer, loadingViews);
            if (firstLoad)
            {
                animateIn(dataContainer);
            }
        } else
        {
            showExclusive(noResponseLayout, loadingViews);
            if (firstLoad)
            {
                animateIn(noResponseLayout);
            }
        }
        // Cleared after either branch, so later rebinds from onStored switch panes without
        // animating.
        firstLoad = false;
    }

    /**
     * Slides the view in with the anim_push_up_in resource over 300 ms. The scale from 0 to 1,
     * pivoted on the view's centre (pivot type 1 with 0.5), is handed to ScaleAnimationListener
     * rather than started here.
     */
    void animateIn(View animView)
    {
        ScaleAnimation fadeIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        fadeIn.setDuration(300L);
        TranslateAnimation slideIn = (TranslateAnimation)AnimationUtils.loadAnimation(this, R.anim.anim_push_up_in);
        slideIn.setDuration(300L);
        slideIn.setFillAfter(false);
        // Any running animation is cleared, and the view is made visible so the new animation is
        // drawn.
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        slideIn.setAnimationListener(new ScaleAnimationListener(this, fadeIn, animView));
        animView.startAnimation(slideIn);
    }

    // Plays the push-down animation on the given view
    static void animateOut(BrokerHeadListActivity activity, View animView)
    {
        // At 200 ms this is shorter than the 300 ms entrance; PushDownAnimationListener gets the
        // activity so it can act when the slide ends.
        TranslateAnimation slideOut = (TranslateAnimation)AnimationUtils.loadAnimation(activity, R.anim.anim_push_down_out);
        slideOut.setDuration(200L);
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        slideOut.setAnimationListener(new PushDownAnimationListener(activity));
        animView.startAnimation(slideOut);
    }

    /**
     * Returns a list that is never null. For each talkid row matched by the request id clause,
     * newest first by id, it adds the IMUserListTable detail for the current user, skipping talks
     * with no detail.
     */
    ArrayList loadIMDataList(String requestId)
    {
        ArrayList talks = new ArrayList();
        if (!StringUtils.isEmpty(requestId))
        {
            StringBuilder where = TalkRequestTable.requestIdClause(requestId);
            String selection = where.toString();
            DatabaseHelper instance = DatabaseHelper.getInstance(this);
            String columns[] = new String[1];
            columns[0] = "talkid";
            Cursor mSelectCursor = instance.queryOrdered("talk_request", columns, selection, null, null, null, "id desc ");
            if ((mSelectCursor != null) && (mSelectCursor.getCount() > 0))
            {
                mSelectCursor.moveToFirst();
                for (; !mSelectCursor.isAfterLast(); mSelectCursor.moveToNext())
                {
                    // The column index is looked up on every row; -1 skips that row.
                    int index = mSelectCursor.getColumnIndex("talkid");
                    if (index == -1)
                    {
                        continue;
                    }
                    String chatId = mSelectCursor.getString(index);
                    IMData imData = IMUserListTable.queryTalkDetail(MsgUtils.getUserId(this), chatId);
                    if (imData != null)
                    {
                        talks.add(imData);
                    }
                }

            }
            // The cursor is closed whether or not it held rows.
            if (mSelectCursor != null)
            {
                mSelectCursor.close();
            }
        }
        return talks;
    }

    /**
     * Sets text, or the default when text is empty, and "" when the default is null; a null
     * TextView is ignored. For example, text "" with default "x" shows "x".
     */
    protected static void setTextOrDefault(TextView textView, String text, String defaultVal)
    {
        if (textView != null)
        {
            if (StringUtils.isEmpty(text))
            {
                textView.setText(defaultVal == null ? "" : defaultVal);
            } else
            {
                textView.setText(text);
            }
        }
    }

    /**
     * Hides and invalidates every listed view, then shows the target, which works even if the
     * target is not in the list.
     */
    private static void showExclusive(View view, ArrayList loadingViews)
    {
        if (loadingViews != null && loadingViews.size() > 0)
        {
            for (Iterator it = loadingViews.iterator(); it.hasNext();)
            {
                View v = (View)it.next();
                v.setVisibility(View.GONE);
                v.invalidate();
            }

        }
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStored(IMData data){
        // Data without a post or a post id is ignored.
        if ((data != null)
                && (data.post != null)
                && (data.post.postId != null))
        {
            // runOnUiThread makes the refresh touch views on the main thread whatever thread
            // delivered the callback.
            runOnUiThread(new RefreshHeadRunnable(this, data));
        }
    }

}
