/*
 * Runs the chat screen for one conversation: it takes an IMData from the MsgUtils temp-object
 * store by the key in the intent, builds the views, loads the talk's stored messages through
 * ImDataManager and shows them in a ChatMessageAdapter. Outgoing text goes addAndSendMessage →
 * sendTalkData → ImConnection.sendMessage with sendCallback, while pictures and voice are first
 * shown and stored, then handed to ImageUploader with their own callbacks. Send outcomes return to
 * onMessageSendSuccess or onMessageSendFailed, which update the list row and its database row and
 * post code 4104 or 4103 to uiHandler. MsgUtils.emptyText is shared static state holding the open
 * talkId while the screen is started and cleared on stop and destroy. The activity listens to
 * ChatDataManager from onCreate until onDestroy, and onStored ignores saves for other talks.
 */
package com.oblalor.im.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.ui.LayoutChangeListener;
import com.oblalor.android.lib.ui.ResizeLayout;
import com.oblalor.android.publishtask.HousingTransactionRequest;
import com.oblalor.android.publishtask.UpdateTransactionRequest;
import com.oblalor.android.response.InsertTransactionResult;
import com.oblalor.android.response.UpdateTransactionResult;
import com.oblalor.android.response.UserTransactionResult;
import com.oblalor.im.chatlist.ChatMessageAdapter;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.data.IMRoomMsg;
import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.net.FileDownloader;
import com.oblalor.im.net.ImEventDispatcher;
import com.oblalor.im.net.ImageUploader;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.StoreListener;
import com.oblalor.voice.AudioPlayer;
import com.oblalor.voice.VoiceRecorder;
import com.oblalor.voice.VoiceTouchHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * A StoreListener, so ChatDataManager calls onStored when data is saved; only saves for this
 * talkId reach the list.
 */
public class IMChatRoomActivity extends BaseActivity implements StoreListener {
    /**
     * Read from MsgUtils in onCreate before handleIntent, because loading history and every
     * database call are keyed by this id.
     */
    protected String currentUserId;

    public IMData talkData;

    Context appContext;

    public IMUser pairUser;

    /**
     * Static and decoded again in each onCreate, so every new chat screen replaces the shared
     * copies.
     */
    public static Bitmap loadingBitmap;

    public static Bitmap failedBitmap;

    public static Bitmap defaultAvatarBitmap;

    protected ListView messageListView;

    protected ChatMessageAdapter messageAdapter;

    protected TextView titleView;

    protected TextView rightButtonView;

    protected String titleName = null;// 标题名
    /**
     * Set when the intent carries no IMData; saveNewPersonMessages acts only while it is true and
     * clears it, so its save happens once.
     */
    protected boolean needSaveNewMsg = false;
    public IMRoomMsg roomMessage;
    protected boolean isLoadFinished = false;
    protected boolean isSending;
    /**
     * Starts as an empty string, not null, so onStored's talkId.equals and the emptyText
     * assignments work before any talk is loaded.
     */
    protected String talkId = "";

    EditText inputEditText;

    private LinearLayout textInputLayout;

    private Button sendButton;

    ImageView moreButton;

    LinearLayout morePanel;

    private LinearLayout pictureLayout;

    private LinearLayout cameraLayout;

    private ImageView modeSwitchView;

    Button voiceButton;

    /**
     * Kept in step with the visible input by showTextInputMode and showVoiceInputMode.
     */
    boolean isTextMode = true;

    /**
     * Handed to VoiceTouchHelper for every touch the window dispatches.
     */
    VoiceRecorder touchTracker = new VoiceRecorder();

    private AudioPlayer audioManager = AudioPlayer.getInstance();

    private ResizeLayout resizeLayout;

    boolean keepPosition;

    // ResizeLayoutListener
    LayoutChangeListener layoutChangeListener = new ChatRoomPanelListener(this);

    /**
     * Set by saveNewPersonMessages; makes onDestroy announce the talk through
     * ImEventDispatcher.dispatchAdded.
     */
    private boolean needSaveOnDestroy = false;

    /**
     * Receives code 4104 after a successful send and 4103 after a failed one, posted only while
     * the activity is not finishing.
     */
    Handler uiHandler = new ChatRoomMessageHandler(this);

    /**
     * Passed to ImConnection.sendMessage; sendTalkData sends nothing when this is null.
     */
    HttpCompleteListener sendCallback = new ChatSendResponseHandler(this);

    UserTransactionResult pendingTask;

    /**
     * Holds the last IMData built by sendTalkData, the exact object that was sent.
     */
    IMData pendingData;

    InsertTransactionResult pendingContactRequest;

    protected boolean isRequestPending;

    /**
     * True when the pair user id is "0"; initViews checks the same condition to hide the input
     * area.
     */
    boolean isPairUserNone;

    boolean hasVoiceSent = false;

    /**
     * Only an exit by back press makes onDestroy reset the unread count and write the talk detail.
     */
    protected boolean isBackPressed = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When BaseActivity reports an unexpected stop, returns before any view, data or listener
        // is set up, leaving those fields null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        DensityUtil2.onEvent("message_detail");
        appContext = this;
        currentUserId = MsgUtils.getUserId(appContext);
        setContentView(LayoutIds.activityImChatRoom);

        // Runs before the shared bitmaps are decoded, so views and stored history are set up
        // first.
        handleIntent(getIntent());

        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.chatBitmapFirst);
        failedBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.chatBitmapSecond);
        defaultAvatarBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableIds.defaultAvatar);

        // Pairs with removeListener in onDestroy; without it onStored is never called for this
        // screen.
        ChatDataManager.getInstance(this).addListener(this);
    }

    /**
     * A null intent is ignored; if no IMData is found, initViews never runs and views such as
     * messageAdapter stay null, which is why several methods check them for null.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        readIntentData(intent);
        if (talkData != null) {
            pairUser = talkData.getPairUser(this);
            talkId = talkData.getTalkId(appContext);
            // Publishes the open talk id; onStart restores it and onStop and onDestroy clear it to
            // "".
            MsgUtils.emptyText = talkId;
            isPairUserNone = ("0".equals(talkData.getPairUserId(appContext)) ? true
                    : false);
            // Runs on every handled intent, including onNewIntent, so a new adapter replaces the
            // old list before the new talk's history is loaded into it.
            this.initViews();
            Vector<ExIMMsg> msgs = ImDataManager.getInstance().getMsgs(this,
                    currentUserId, talkId);
            if (msgs != null) {
                messageAdapter.setMessages(msgs);
            }
        }
    }

    /**
     * The extra "recv_webim_result" is only a key into the MsgUtils temp store. A missing object
     * or one of another type leaves talkData unchanged (null on first launch, the previous talk on
     * a new intent) and flags needSaveNewMsg.
     */
    protected void readIntentData(Intent intent) {
        String objectId = intent.getStringExtra("recv_webim_result");
        Object object = MsgUtils.takeTempObject(objectId, true);
        if (object == null || !(object instanceof IMData)) {
            needSaveNewMsg = true;
        } else {
            talkData = (IMData) object;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        if (messageListView != null) {
            // Scrolls to the last row of the freshly loaded history.
            messageListView.setSelection(messageAdapter.getCount() - 1);
        }
        // 重置下面板
        if (moreButton == null) {
            // moreButton is null when initViews never ran, so the panel reset is skipped.
            return;
        }
        moreButton.setImageDrawable(getResources().getDrawable(
                DrawableIds.moreButtonNormal));
        morePanel.setVisibility(View.GONE);
        // Returns the input area to text mode, whatever mode the previous talk used.
        showTextInputMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /*
     * 取消通知栏消息
     */
    @Override
    public void onResume() {
        super.onResume();
        NotificationManager notiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification with id 0; others stay.
        notiMgr.cancel(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        MsgUtils.emptyText = talkId;
    }

    @Override
    public void onStop() {
        super.onStop();
        MsgUtils.emptyText = "";
    }

    /**
     * Needs pairUser, which handleIntent sets only when an IMData arrived.
     */
    public final String getPairUserName() {
        return pairUser.name;
    }

    /**
     * Shows a picture row flagged as sending before the upload starts, stores it, marks it as the
     * talk's latest message, then uploads the file as image/jpeg; PictureSendCallback takes over
     * when the upload ends.
     */
    private void sendPictureMessage(String aFilePath) {

        IMPictureMsg imPicMsg = new IMPictureMsg();
        imPicMsg.mPicFilePath = aFilePath;
        imPicMsg.isStartSend = true;
        imPicMsg.msgId = ExIMMsg.createMsgId(this);

        ExIMMsg exMsg = createExMessage(imPicMsg);
        addMessageToList(exMsg);
        // 保存到数据库
        if (exMsg != null && exMsg.msgId < 0
                && exMsg.getDetailMsg(0) != null
                && exMsg.getDetailMsg(0).imChatTableId == 0) {
            saveMessageToDb(exMsg);
        }
        if (talkData != null) {
            talkData.msg = exMsg;
        }
        PictureSendCallback imgcb = new PictureSendCallback(this, imPicMsg, exMsg);
        ImageUploader.upload(aFilePath, imgcb, "image/jpeg");
    }

    /**
     * Same path as sendPictureMessage but for a recording: duration is stored on the message and
     * the file is uploaded as audio/amr with VoiceSendCallback.
     */
    void sendVoiceMessage(String voiceFilePath, int duration) {
        IMVoiceMsg imVoiceMsg = new IMVoiceMsg();
        imVoiceMsg.mVoiceFilePath = voiceFilePath;
        imVoiceMsg.mDuration = duration;
        imVoiceMsg.isStartSend = true;
        imVoiceMsg.msgId = ExIMMsg.createMsgId(this);

        ExIMMsg exMsg = createExMessage(imVoiceMsg);
        addMessageToList(exMsg);
        // 保存到数据库
        if (exMsg != null && exMsg.msgId < 0
                && exMsg.getDetailMsg(0) != null
                && exMsg.getDetailMsg(0).imChatTableId == 0) {
            saveMessageToDb(exMsg);
        }
        if (talkData != null) {
            talkData.msg = exMsg;
        }
        VoiceSendCallback voicecb = new VoiceSendCallback(this, imVoiceMsg, exMsg);
        ImageUploader.upload(voiceFilePath, voicecb, "audio/amr");
    }

    /**
     * Needs talkData to be non-null. Replaces talkData's msg and msgs with the incoming ones, then
     * appends every item of msgs and returns; the single msg is appended only when msgs is null or
     * empty. Example: three items in msgs give three new rows and msg is not added again.
     */
    public final void appendIncomingData(IMData messageData) {

        talkData.msg = messageData.msg;
        talkData.msgs = messageData.msgs;

        if (messageData.msgs != null && messageData.msgs.size() > 0) {
            final int length = messageData.msgs.size();
            for (int i = 0; i < length; i++) {
                final ExIMMsg exMsg = (ExIMMsg) messageData.msgs.get(i);
                messageAdapter.appendMessage(exMsg);
            }
            messageListView.setSelection(messageAdapter.getCount() - 1);
            return;
        }
        if (messageData.msg == null) {
            return;
        }
        messageAdapter.appendMessage(messageData.msg);
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * Wraps one message as the only detail of a new ExIMMsg from the current user.
     */
    final ExIMMsg createExMessage(IMMessage message) {
        ExIMMsg msg = new ExIMMsg();
        msg.msgId = message.msgId;
        msg.fromUserId = currentUserId;
        msg.content = "";
        // type is set to 0 only when the talk already has a latest message; otherwise it keeps its
        // default.
        if (talkData != null && talkData.msg != null) {
            msg.type = 0;
        }
        // Seconds since the epoch: 1,234,567 ms gives 1,234. The same value goes into answerTime
        // so the wrapper and its detail share one timestamp.
        msg.updateTime = System.currentTimeMillis() / 1000;
        message.answerTime = msg.updateTime;
        msg.addMsg(message);

        return msg;
    }

    private void addMessageToList(ExIMMsg msg) {
        messageAdapter.appendMessage(msg);
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * Builds a fresh IMData from the current user to the pair user, copying the post id and, when
     * present, the talk id and channel (channel 0 when there is no talk). talkData.post must be
     * non-null. With no talkData the message is only saved locally and nothing is sent.
     */
    void sendTalkData(ExIMMsg msg) {
        IMData talk = null;
        if (talkData != null) {
            talk = new IMData();
            IMUser me = new IMUser();
            me.id = currentUserId;
            IMUser pair = new IMUser();
            pair.id = talkData.getPairUserId(appContext);
            IMPost post = new IMPost();
            post.postId = talkData.post.postId;
            IMTalk msging = new IMTalk();
            if (talkData.talk != null) {
                msging.talkId = talkData.talk.talkId;
                msging.channel = talkData.talk.channel;
            } else {
                msging.channel = 0;
            }
            talk.fromUser = me;
            talk.toUser = pair;
            talk.post = post;
            talk.talk = msging;

            Vector<ExIMMsg> msgs = new Vector<ExIMMsg>();
            if (talkData != null && talkData.msg != null) {
                msg.type = 0;
            }
            msgs.add(msg);
            talk.msgs = msgs;
            talk.msg = msg;
            pendingData = talk;
        }

        // 保存到数据库
        if (msg != null && msg.msgId < 0
                && msg.getDetailMsg(0) != null
                && msg.getDetailMsg(0).imChatTableId == 0) {
            msg.isSendFailed = true;
            saveMessageToDb(msg);
        }
        // isRequestPending and isSending are raised before sending; the JSON form and the IMData
        // object go to ImConnection together.
        if (talk != null && sendCallback != null) {
            isRequestPending = true;
            isSending = true;
            ImConnection imcon = ImConnection.getInstance();
            String jsonString = talk.toJSON();
            imcon.sendMessage(appContext, talk, jsonString, sendCallback);
        }
    }

    /**
     * Same wrapping as createExMessage minus the type rule; appends a row when the adapter exists,
     * makes it the talk's latest message and sends it.
     */
    protected final void addAndSendMessage(IMMessage message) {
        ExIMMsg extendedMsg = new ExIMMsg();
        extendedMsg.msgId = message.msgId;
        extendedMsg.fromUserId = currentUserId;
        extendedMsg.content = "";
        extendedMsg.updateTime = System.currentTimeMillis() / 1000;
        message.answerTime = extendedMsg.updateTime;
        extendedMsg.addMsg(message);
        if (messageAdapter != null) {
            messageAdapter.appendMessage(extendedMsg);
            messageListView.setSelection(messageAdapter.getCount() - 1);
        }
        if (talkData != null) {
            talkData.msg = extendedMsg;
        }
        sendTalkData(extendedMsg);
    }

    /**
     * Unlike addAndSendMessage, adds no list row and keeps message.answerTime as the update time
     * instead of the current clock.
     */
    public final void sendNewMessage(IMMessage message) {
        ExIMMsg msg = new ExIMMsg();
        msg.msgId = message.msgId;
        msg.fromUserId = currentUserId;
        msg.content = "";
        msg.updateTime = message.answerTime;
        msg.addMsg(message);
        sendTalkData(msg);
    }

    protected final void saveNewPersonMessages() {
        if (!needSaveNewMsg) {
            return;
        }
        needSaveNewMsg = false;
        needSaveOnDestroy = true;
        // The trade view is shown only in the flavorZ build and only once the title button exists,
        // and it runs on the UI thread.
        if (GJApplication.flavorZ && rightButtonView != null) {
            runOnUiThread(new ChatShowTradeTask(this));
        }
        IMData data = this.talkData;
        ImDataManager manager = ImDataManager.getInstance();
        // Stores the whole talk detail; needSaveOnDestroy, set above, later announces it through
        // dispatchAdded.
        manager.saveTalkDetail(appContext, currentUserId, data);
        Logger.debug("test", "---------------------聊天界面 saveNewPersonMsg "
                + " 消息数=" + talkData.msgNewCount);
    }

    public final void hideMorePanel() {
        // Does nothing when the panel is already hidden, so the button icon is reset only when the
        // panel closes.
        if (morePanel.isShown()) {
            moreButton.setImageDrawable(getResources().getDrawable(
                    DrawableIds.moreButtonNormal));
            morePanel.setVisibility(View.GONE);
        }
    }

    private void saveMessageToDb(ExIMMsg exMsg) {
        Context context = appContext;
        ImDataManager manage = ImDataManager.getInstance();
        // saveMsg returns the new row's Uri, or null on failure.
        Uri insert = manage.saveMsg(currentUserId, talkId, exMsg);
        //设置imChatTableId
        if (messageAdapter == null || insert == null) {
            return;
        }
        // The row id is written onto the adapter's copy and onto exMsg.id so later lookups by
        // table id find it. Example: a Uri ending in /42 gives imChatTableId 42. If the adapter no
        // longer holds the message, the row exists but no id is written back.
        IMMessage msg = messageAdapter.findMessageById(exMsg.msgId);
        if (msg == null) {
            return;
        }
        msg.imChatTableId = (int) ContentUris.parseId(insert);
        exMsg.id = msg.imChatTableId;
        msg.msgId = exMsg.msgId;
    }

    // 发送成功后更新列表和数据库中的消息
    void onMessageSendSuccess(IMData data, ExIMMsg msg) {
        if (msg == null || messageAdapter == null) {
            return;
        }
        long msgId = data.msg.msgId;
        IMMessage message;
        // A negative msgId is looked up by message id; otherwise by table id, using 0 when there
        // is no detail message.
        if (msg.msgId < 0) {
            message = messageAdapter.findMessageById(msg.msgId);
        } else {
            message = messageAdapter.findMessageByTableId(msg.getDetailMsg(0) == null ? 0
                    : msg.getDetailMsg(0).imChatTableId);
        }
        if (message == null) {
            return;
        }
        if (msg.getDetailMsg(0) != null) {
            msg.getDetailMsg(0).isSendFailed = false;
            msg.getDetailMsg(0).isStartSend = false;
        }
        message.isSendFailed = false;
        message.isStartSend = false;
        // A local message that already has a row is rewritten through upsertMsg, matched by its
        // old id; any other message is inserted as a new row. Example: local id -5 with row 42 and
        // a returned id 9001 updates the row keyed -5 to id 9001, and the list row takes the
        // returned row id and 9001.
        if (msg.msgId < 0 && message.imChatTableId != 0) {
            long oldMsgId = msg.msgId;
            msg.msgId = msgId;
            Uri uri = ImDataManager.getInstance().upsertMsg(appContext,
                    currentUserId, talkId, oldMsgId, msg);
            if (uri != null && message != null) {
                message.imChatTableId = (int) ContentUris.parseId(uri);
                msg.id = message.imChatTableId;
                message.msgId = msgId;
            }
        } else {
            msg.msgId = msgId;
            ImDataManager manager = ImDataManager.getInstance();
            Context context = appContext;
            Uri uri = manager.saveMsg(currentUserId, talkId, msg);
            if (messageAdapter != null && uri != null && message != null) {
                message.imChatTableId = (int) ContentUris.parseId(uri);
                msg.id = message.imChatTableId;
                message.msgId = msgId;
            }
        }
        if (!isFinishing()) {
            uiHandler.obtainMessage(4104).sendToTarget();
        }
        // mType 4 logs the picture event and mType 2 the voice event; other types log nothing.
        IMMessage detailMsg = msg.getDetailMsg(0);
        if (detailMsg != null) {
            if (detailMsg.mType == 4) {
                DensityUtil2.onEvent("chat_bn_picture");
            } else if (detailMsg.mType == 2) {
                DensityUtil2.onEvent("chat_bn_sendvoice");
            }
        }
    }

    /**
     * In the broker build the pair user is the sender and only the two user ids are set; otherwise
     * the current user sends and note and postId are added. Any exception is discarded, so nothing
     * is queued and no error reaches the caller.
     */
    void submitTransaction(IMData data, String note) {
        try {
            UpdateTransactionRequest request = new UpdateTransactionRequest();
            if (isBrokerClient) {
                request.fromUserId = talkData.getPairUserId(this);
                request.toUserId = currentUserId;
            } else {
                request.fromUserId = currentUserId;
                request.toUserId = talkData.getPairUserId(this);
                request.note = note;
                request.postId = data.post.postId;
            }
            request.listener = new UpdateTransactionCallback(this,
                    UpdateTransactionResult.class);
            RequestQueue.getInstance().enqueue(request);
        } catch (Exception e) {
        }
    }

    // 发送失败后标记消息并保存
    void onMessageSendFailed(ExIMMsg msg) {
        // Runs first, so a talk that still needs its first save is stored even when the message is
        // null.
        saveNewPersonMessages();
        if (msg == null || messageAdapter == null) {
            return;
        }
        String userId = MsgUtils.getUserId(this);
        IMMessage message;
        if (msg.msgId < 0) {
            message = messageAdapter.findMessageById(msg.msgId);
        } else {
            message = messageAdapter.findMessageByTableId(msg.getDetailMsg(0) == null ? 0
                    : msg.getDetailMsg(0).imChatTableId);
        }
        // A message with no row yet is marked failed and inserted, and its new row id is written
        // onto the list row; a message that already has one is marked failed and updated under its
        // current id.
        if (msg.msgId < 0 && msg.getDetailMsg(0) != null
                && msg.getDetailMsg(0).imChatTableId == 0) {
            msg.isSendFailed = true;
            msg.getDetailMsg(0).isSendFailed = true;
            ImDataManager manager = ImDataManager.getInstance();
            Context context = appContext;
            Uri uri = manager.saveMsg(userId, talkId, msg);
            if (messageAdapter != null && uri != null) {
                message.imChatTableId = (int) ContentUris.parseId(uri);
                message.isSendFailed = msg.isSendFailed;
                msg.id = message.imChatTableId;
            }
        } else {
            long msgId = msg.msgId;
            msg.isSendFailed = true;
            if (msg.getDetailMsg(0) != null) {
                msg.getDetailMsg(0).isSendFailed = true;
            }
            ImDataManager.getInstance().upsertMsg(appContext, currentUserId,
                    talkId, msgId, msg);
            if (messageAdapter != null) {
                message.isSendFailed = msg.isSendFailed;
            }
        }
        if (!isFinishing()) {
            uiHandler.obtainMessage(4103).sendToTarget();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch in the window goes to VoiceTouchHelper with the tracker and the voice button
        // before normal dispatch, so it sees moves and releases anywhere on screen.
        VoiceTouchHelper.handleTouch(ev, touchTracker, voiceButton);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the more panel; a later one leaves the screen and sets
        // isBackPressed.
        if (morePanel != null && morePanel.isShown()) {
            moreButton.setImageDrawable(getResources().getDrawable(
                    DrawableIds.moreButtonNormal));
            morePanel.setVisibility(View.GONE);
        } else {
            this.isBackPressed = true;
            super.onBackPressed();
        }
    }

    // 状态清空
    @Override
    protected void onDestroy() {
        // Clears the voice touch area and unregisters the store listener before the talk state is
        // written out.
        VoiceTouchHelper.resetArea();
        ChatDataManager.getInstance(this).removeListener(this);
        if (needSaveOnDestroy) {
            ImEventDispatcher dispatcher = ImEventDispatcher.getInstance();
            dispatcher.dispatchAdded(talkData);
        }
        // Only a back-press exit zeroes msgNewCount and writes the talk detail; other ways of
        // finishing keep the stored count.
        if (isBackPressed && talkData != null) {
            talkData.msgNewCount = 0; // 退出后重置0
            ImDataManager manager = ImDataManager.getInstance();
            manager.updateTalkDetail(currentUserId, talkId, talkData);
            Logger.debug("test", "---------------------聊天界面 onDestroy "
                    + " 消息数=" + talkData.msgNewCount);
        }
        // Stops any voice message still playing.
        audioManager.stop();
        MsgUtils.emptyText = "";
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Request 1 returns a phone number from InputPhoneActivity. In the broker build the ids
        // are swapped and no note is set; otherwise the phone goes into transactionNote.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && intent != null) {
            String phone = intent.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {

                HousingTransactionRequest request = new HousingTransactionRequest();
                if (isBrokerClient) {
                    request.postId = talkData.getPairUserId(this);
                    request.userId = currentUserId;
                } else {
                    request.postId = currentUserId;
                    request.userId = talkData.getPairUserId(this);
                    request.transactionNote = phone;
                }
                request.listener = new TradeRecordCallback(this,
                        InsertTransactionResult.class);
                RequestQueue.getInstance().enqueue(request);
            }
        } else if (requestCode == 4) {
            if (intent != null) {
                DensityUtil2.onEvent("chat_bn_picture");
                Uri uri = intent.getData();
                if (uri != null) {
                    String newFilePath = getFilePathFromUri(uri);

                    if (newFilePath != null) {
                        String lowerCasePath = newFilePath.toLowerCase();
                        if (lowerCasePath.endsWith(".png")
                                || lowerCasePath.endsWith(".bmp")
                                || lowerCasePath.endsWith(".pm5")
                                || lowerCasePath.endsWith(".jiff")
                                || lowerCasePath.endsWith(".jpeg")
                                || lowerCasePath.endsWith(".jpg")) {
                            sendPictureMessage(newFilePath);
                        } else {
                            toast("不支持该格式的文件传输!");
                        }
                    } else {
                        toast("选择的文件为空!");
                        return;
                    }
                }
            }
        } else if (requestCode == 3) {
            if (intent != null) {
                DensityUtil2.onEvent("chat_bn_picture");
                if (resultCode == Activity.RESULT_OK
                        && Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                    DateFormat df = new DateFormat();
                    CharSequence time = df.format("yyyyMMdd_hhmmss",
                            Calendar.getInstance(Locale.CHINA));
                    String fileName = time + ".jpg";
                    Bundle extras = intent.getExtras();
                    Bitmap bmp = (Bitmap) extras.get("data");
                    // The directory is created on first use if missing.
                    File filePath = new File(FileDownloader.picDir);

                    // 如果路径不存在，创建路径
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }
                    // picDir is joined to the name with no separator, so it must end in one.
                    final String adapteredFileName = FileDownloader.picDir
                            + fileName;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(
                                adapteredFileName);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100,
                                fileOutputStream);
                        sendPictureMessage(adapteredFileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks the content resolver for the media DATA column; a null cursor or any exception falls
     * back to the Uri's own path. The cursor is closed in finally on every path.
     */
    private String getFilePathFromUri(Uri uri) {
        Cursor cursor = null;
        String filePath = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            cursor = getContentResolver().query(uri, projection, null, null,
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                filePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } else {
                filePath = uri.getPath();
            }
        } catch (Exception e) {
            filePath = uri.getPath();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return filePath;
    }

    @Override
    public void onStored(IMData imData) {
        if (imData != null
                && !talkId.equals(imData.getTalkId(this))) {
            return;
        }
        runOnUiThread(new ChatRoomDisplayTask(this, imData));
    }

    public void onMessageDeleted(IMMessage message) {
        if (talkData == null || message == null) {
            return;
        }
        // Acts only when the deleted message is the talk's current latest message, matched by its
        // table id.
        if (talkData.msg == null || talkData.msg.id != message.imChatTableId) {
            return;
        }
        // Reloads the newest stored message as the talk's latest and writes the talk detail so the
        // summary matches the database.
        ExIMMsg extendMsgObj = ImDataManager.getInstance().getLatestMsg(
                this, currentUserId, talkId);
        talkData.msg = extendMsgObj;
        ImDataManager manager = ImDataManager.getInstance();
        manager.updateTalkDetail(currentUserId, talkId, talkData);
        Logger.debug("test", "---------------------聊天界面 extendDeleteMsg "
                + " 消息数=" + talkData.msgNewCount);
    }

    protected void initViews() {
        // 设置头部信息
        titleView = (TextView) findViewById(IdRes.titleText);
        // The title is set only when the pair user's name is non-null: remarkName wins over
        // pairName, but an empty pair user name forces the placeholder.
        if (pairUser != null && pairUser.name != null) {
            if (!TextUtils.isEmpty(talkData.remarkName)) {
                titleName = talkData.remarkName;
            } else {
                titleName = talkData.pairName;
            }
            if (TextUtils.isEmpty(pairUser.name)) {
                titleName = "示例网友";
            }
            titleView.setText(titleName);
        }
        rightButtonView = (TextView) findViewById(IdRes.titleRightButton);
        rightButtonView.setBackgroundResource(DrawableIds.titleRightButtonBackground);
        // flavorZ shows the button with its label and flavorY hides it; any other build keeps the
        // layout's default.
        if (GJApplication.flavorZ) {
            rightButtonView.setVisibility(View.VISIBLE);
            rightButtonView.setText("备注");
        } else if (GJApplication.flavorY) {
            rightButtonView.setVisibility(View.GONE);
        }

        rightButtonView.setOnClickListener(new ChatRoomTradeClickListener(this));
        resizeLayout = (ResizeLayout) findViewById(IdRes.resizeLayout);
        resizeLayout.setLayoutChangeListener(layoutChangeListener);

        messageListView = (ListView) findViewById(IdRes.messageList);
        messageListView.setOnTouchListener(new ChatRoomTouchListener(this));
        // The adapter gets the talk id and a resend listener; callers that work with the list
        // depend on it, so it must be created before history is loaded.
        messageAdapter = new ChatMessageAdapter(this, new ResendClickListener(this), talkId);
        messageListView.setAdapter(messageAdapter);

        // 文本输入编辑框
        inputEditText = (EditText) findViewById(IdRes.inputEditText);
        inputEditText.clearFocus(); // 手动清除焦点
        inputEditText.setOnLongClickListener(new ChatLongClickListener(this));
        textInputLayout = (LinearLayout) findViewById(IdRes.textInputLayout);

        voiceButton = (Button) findViewById(IdRes.voiceButton);
        modeSwitchView = (ImageView) findViewById(IdRes.modeSwitchButton);
        modeSwitchView.setOnClickListener(new InputModeToggleListener(this));
        voiceButton.setOnTouchListener(new VoiceTouchListener(this));

        moreButton = (ImageView) findViewById(IdRes.moreButton);
        morePanel = (LinearLayout) findViewById(IdRes.morePanel);
        moreButton.setOnClickListener(new InputPanelClickListener(this));

        // 初始化图片面板的打开系统图库和拍照功能
        pictureLayout = (LinearLayout) findViewById(IdRes.pictureLayout);
        pictureLayout.setOnClickListener(new ImagePickClickListener(this));

        cameraLayout = (LinearLayout) findViewById(IdRes.cameraLayout);
        cameraLayout.setOnClickListener(new ChatRoomCameraListener(this));

        // 发送按钮
        sendButton = (Button) findViewById(IdRes.sendButton);
        sendButton.setOnClickListener(new ChatRoomSendListener(this));

        // A pair user id of "0" hides the whole input area and makes list rows clickable instead.
        if (talkData != null
                && "0".equals(talkData.getPairUserId(this))) {
            findViewById(IdRes.inputArea).setVisibility(View.GONE);
            OnItemClickListener onItemClickListener = new ChatRoomItemClickListener(this);
            messageListView.setOnItemClickListener(onItemClickListener);
        }
    }

    protected final void showTextInputMode() {
        isTextMode = true;
        modeSwitchView.setImageResource(DrawableIds.textModeSwitchIcon);
        voiceButton.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.VISIBLE);
    }

    protected final void showVoiceInputMode() {
        isTextMode = false;
        // Voice mode hides the soft keyboard, since the text field is no longer visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(),
                0);
        modeSwitchView.setImageResource(DrawableIds.voiceModeSwitchIcon);
        voiceButton.setVisibility(View.VISIBLE);
        textInputLayout.setVisibility(View.GONE);
    }

    /** 交易记录：先输入手机号，结果(请求码1，extra "phone")由onActivityResult发出 */
    protected static void openTradeRecord(IMChatRoomActivity activity) {
        activity.startActivityForResult(new Intent(activity, InputPhoneActivity.class), 1);
    }
}
