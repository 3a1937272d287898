/*
 * Shows the current user's conversation list. Sessions are read from TalkDetailDb, given unread
 * counts from ChatMessageStore, sorted and handed to ConversationAdapter, while their users' ids
 * go to UserStatusService for status. onCreate binds that service, registers a status-change
 * receiver and posts message 4100 to the handler. onResume asks for the IM socket to be opened
 * when it is down and reloads the list on every resume except the first. The static isForeground
 * flag lets IMPostDataReceiver skip notifications while this screen is visible.
 */
package com.oblalor.android.webim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppConfig;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.status.UserStatus;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.chat.ChatUserStatus;
import com.oblalor.android.webim.chat.IMMessageBatch;
import com.oblalor.android.webim.talkdb.ChatMessageStore;
import com.oblalor.android.webim.talkdb.TalkDetailDb;
import com.oblalor.android.webim.data.database.IMProvider;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class IMUserListActivity extends GJLifeActivity {
	/**
	 * intent参数： <br>
	 * 当用户点击Notification的时候，就会跳转到此页面<br>
	 * intent包含boolean属性 imtalk_from_notify <br>
	 */

	View.OnClickListener clickListener;
	Handler handler;

	/**
	 * Being static, it is shared by all instances and read by IMPostDataReceiver without any
	 * reference to the activity.
	 */
	public static boolean isForeground = false;// 本页面是否在前台
	private UserStatusReceiver statusReceiver;
	Context context;
	/**
	 * Set in onCreate so that the onResume right after creation skips loadConversations; every
	 * later resume reloads.
	 */
	private boolean initialLoad = false;

	private HttpCompleteListener requestListener;

	UnreadListener unreadListener;
	UserStatusService statusService;
	ServiceConnection serviceConnection;
	/**
	 * Holds the bindService result and is updated by the connection callbacks. onDestroy unbinds
	 * only while it is true.
	 */
	boolean serviceBound = false;

	public final int listType = 1;
	boolean loadingMore = false;

	String userId;
	ConversationAdapter conversationAdapter;

	LinearLayout loadingView;
	LinearLayout bottomBar;
	LinearLayout emptyBar;
	LinearLayout footerBar;
	Button bottomButton;
	TextView editButton;
	ListView listView;
	/**
	 * Session that deletePendingSession removes; null, or a session without a user, makes that
	 * call do nothing.
	 */
	ChatSession pendingResult;

	boolean editMode = false;
	boolean destroyed = false;

	/**
	 * The handler and listeners are built here so they exist before onCreate binds the service and
	 * before initViews hands clickListener to the adapter.
	 */
	public IMUserListActivity() {
		this.serviceConnection = new UserListServiceConnection(this);
		this.handler = new UserListHandler(this);
		this.requestListener = new ConversationRequestListener(this);
		this.clickListener = new ClickListener(this);
	}

	/**
	 * Needs setContentView to have run and context to be set, since it looks up views and builds
	 * ConversationAdapter with activity.context. It starts with the bottom and empty bars hidden
	 * and the footer shown.
	 */
	static void initViews(IMUserListActivity activity) {
		((TextView) activity.findViewById(IdRes.titleText)).setText("私信");
		activity.editButton = (TextView) activity.findViewById(IdRes.rightButton);
		activity.editButton.setText("编辑");
		activity.editButton.setVisibility(View.VISIBLE);
		activity.editButton.setOnClickListener(new EditButtonClickListener(activity));
		activity.bottomBar = (LinearLayout) activity.findViewById(IdRes.bottomBar);
		activity.bottomBar.setVisibility(View.GONE);
		activity.emptyBar = (LinearLayout) activity.findViewById(IdRes.emptyBar);
		activity.emptyBar.setVisibility(View.GONE);
		activity.bottomButton = (Button) activity.bottomBar.findViewById(IdRes.bottomButton);
		activity.bottomButton.setText(StringRes.bottomButtonLabel);
		activity.bottomButton.setOnClickListener(new BottomButtonClickListener(activity));
		activity.footerBar = (LinearLayout) activity.findViewById(IdRes.footerBar);
		activity.footerBar.setVisibility(View.VISIBLE);
		activity.listView = (ListView) activity.findViewById(IdRes.conversationList);
		activity.conversationAdapter = new ConversationAdapter(activity.context, activity.clickListener);
		activity.listView.setAdapter(activity.conversationAdapter);
		activity.listView.setOnItemClickListener(new ConversationItemClickListener(activity));
		activity.listView.setOnItemLongClickListener(new ConversationItemLongClickListener(activity));
		activity.loadingView = (LinearLayout) activity.findViewById(IdRes.loadingView);
	}

	/**
	 * Removes the session locally first, from ChatMessageStore and the adapter, then asks the
	 * server to delete its message ids. An empty chat key stops it before anything is touched.
	 */
	static void deletePendingSession(IMUserListActivity activity) {
		ClientApplication.getEventManager().logEvent(263);
		ChatSession session = activity.pendingResult;
		if (session != null && session.user != null) {
			String chatKey = session.getChatKey(activity.context);
			if (!TextUtils.isEmpty(chatKey)) {
				ChatMessageStore.getInstance();
				ChatMessageStore.deleteSession(activity.userId, chatKey);
				activity.conversationAdapter.removeSession(chatKey);
				// Removing the last row leaves edit mode and switches to the empty layout.
				// showState(false, true) hides the bottom bar and the edit button and shows the
				// footer.
				if (activity.conversationAdapter.getCount() == 0) {
					activity.editMode = false;
					activity.conversationAdapter.setEditMode(false);
					activity.showState(false, true);
					activity.emptyBar.setVisibility(View.GONE);
					activity.editButton.setText("编辑");
				}
				String[] messageIds = session.getMessageIds();
				UserListRequestListener listener = new UserListRequestListener(activity);
				IMConnectionManager.getInstance();
				IMConnectionManager.deleteMessages(activity.context, messageIds, listener);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected stop the screen does no setup. A notification launch is cloned into
		// the static IMConnectionManager.pendingIntent. Because receiver registration and binding
		// are skipped, statusReceiver stays null and serviceBound stays false, so onDestroy skips
		// both.
		if(this.mApplicationStopedUnexpectedly){
			if (getIntent().getBooleanExtra("imtalk_from_notify", false)) {
				System.out.println("save pending intent...");
				IMConnectionManager.pendingIntent = (Intent) getIntent().clone();
			}
			return;
		}
		if (getIntent().getBooleanExtra("imtalk_from_notify", false)) {
			ClientApplication.getEventManager().logEvent(257);
			GJApplication.getEventManager().logEvent(707);
		}
		// The adapter and the store calls receive this application context, not the activity.
		context = getApplicationContext();
		this.userId = IMDataHelper.getUserID(context);

		initialLoad = true;
		Intent intent = new Intent(this, UserStatusService.class);
		this.serviceBound = bindService(intent, this.serviceConnection,
				BIND_AUTO_CREATE);

		statusReceiver = new UserStatusReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
		registerReceiver(statusReceiver, filter);

		setContentView(LayoutIds.webimUserList);

		// Posted after setContentView, so UserListHandler handles it only once the layout exists.
		handler.sendEmptyMessage(4100);
	}

	/**
	 * Does nothing until a service connection has delivered statusService.
	 */
	public final void updateStatus() {
		if (statusService != null) {
			statusService.refresh();
		}
	}

	/**
	 * With loading true, only the spinner is shown and the other bars keep their state. Otherwise,
	 * empty shows the footer and hides the bottom bar and edit button, and non-empty does the
	 * reverse.
	 */
	final void showState(boolean loading, boolean empty) {
		if (loading) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			if (empty) {
				bottomBar.setVisibility(View.GONE);
				footerBar.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
				footerBar.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * For each stored session it fills unreadCount from ChatMessageStore and collects a UserStatus
	 * with the session user's userId and secondaryId. Sessions are then sorted by ChatSession's
	 * natural order. A null result from the database shows the empty state, and an empty Vector
	 * reaches showConversations, which does the same. The status service is refreshed only when
	 * insertUser returns true.
	 */
	final synchronized void loadConversations() {
		Vector vectors = TalkDetailDb.getTalkDetailsByUser(this.context, userId);
		if (vectors != null) {
			Vector statusItems = new Vector(0);
			for (Iterator iterator = vectors.iterator(); iterator
					.hasNext();) {
				ChatSession chatSession = (ChatSession) iterator.next();
				ChatMessageStore.getInstance();
				chatSession.unreadCount = ChatMessageStore.getUnreadCount(
						this.context, userId,
						chatSession.getChatKey(this.context));
				UserStatus statusItem = new UserStatus();
				ChatUserStatus userStatus = chatSession.getUserStatus(this.context);
				statusItem.userId = userStatus.userId;
				statusItem.secondaryId = userStatus.secondaryId;
				statusItems.add(statusItem);
			}
			Collections.sort(vectors);
			showConversations(vectors);
			if (UserStatusHelper.insertUser(this.context, statusItems)) {
				updateStatus();
			}
		} else {
			showState(false, true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("imtalk_from_notify", false)) {
			ClientApplication.getEventManager().logEvent(257);
		}
	}

	/**
	 * Each session is sent separately, keyed by session.user.key and with its own
	 * MessageSendListener. A null batch, null sessions or zero sessions send nothing.
	 */
	protected final void sendMessages(IMMessageBatch batch) {
		if ((batch == null) || (batch.sessions == null)
				|| (batch.sessions.size() <= 0))
			return;
		Vector sessions = batch.sessions;
		int i = 0;
		int j = sessions.size();
		while (i < j) {
			ChatSession session = (ChatSession) sessions.get(i);
			IMConnectionManager.sendMessage(this.context, session, session.user.key,
					new MessageSendListener(this));
			++i;
		}
	}

	/**
	 * Writes every session back under the current user and then notifies IMProvider observers
	 * once. An empty sessions vector still triggers that notification; only null returns early.
	 */
	protected final void markMessagesRead(IMMessageBatch batch) {
		if ((batch == null)
				|| (batch.sessions == null))
			return;
		String str = userId;
		Iterator iterator = batch.sessions.iterator();
		while (iterator.hasNext()) {
			ChatSession session = (ChatSession) iterator.next();
			ChatMessageStore.getInstance().saveSession(this.context, str,
					session);
		}
		IMProvider.getInstance().notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the socket is down, this asks for it to be opened through a broadcast instead of
		// connecting directly.
		if (!IMConnectionManager.getInstance().isConnected()) {
			Intent intent = new Intent(IActionLib.ACTION_OPEN_SOCKET);
			context.sendBroadcast(intent);
		}
		isForeground = true;
		if (!initialLoad) {
			loadConversations();
		} else {
			initialLoad = false;
		}

		// Tells IMPostDataReceiver to cancel the message notification now that the list is
		// visible.
		Intent i=new Intent(IActionLib.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION);
		i.putExtra("isCancelNotification",true);
		sendBroadcast(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		if (unreadListener != null) {
			IMProvider.getInstance().unregisterDataSetObserver(unreadListener);
		}
		if (this.statusReceiver != null) {
			unregisterReceiver(this.statusReceiver);
		}
		if (this.serviceBound) {
			unbindService(this.serviceConnection);
			this.serviceBound = false;
		}
		// Unless the push connection is enabled, destroying this screen also closes the IM socket.
		if (!AppConfig.pushConnectionEnabled) {
			// 关闭socket连接
			IMConnectionManager.getInstance().disconnect();
		}
		super.onDestroy();
	}

	private synchronized void showConversations(Vector vector) {
		if (vector == null || vector.size() <= 0) {
			showState(false, true);
			return;
		}
		conversationAdapter.setItems(vector);
		showState(false, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Menu item id 2 switches both the adapter and the title button into edit mode.
		case 2:
			conversationAdapter.setEditMode(true);
			this.enterEditMode();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	final void enterEditMode() {
		editMode = true;
		this.refreshEditButton();
	}

	final void refreshEditButton() {
		// initViews assigns emptyBar after editButton, so a null emptyBar means the edit button
		// does not exist yet.
		if (emptyBar == null) {
			return;
		}
		if (this.editMode) {
			this.editButton.setText("完成");
		} else {
			this.editButton.setText("编辑");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		// Ids 0 and 1 share one confirm dialog, 3 is a cancelable indeterminate progress dialog
		// and 4 is a two-item chooser. Any other id falls through to the superclass.
		case 0:
		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(StringRes.confirmTitle)
					.setMessage(StringRes.confirmMessage)
					.setPositiveButton(StringRes.ok, new DialogConfirmListener(this))
					.setNegativeButton(StringRes.cancel, new DialogCancelListener(this))
					.create();
			break;
		case 3:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(StringRes.loading));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new ProgressDismissListener(this));
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			break;
		case 4:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			CharSequence[] items = { getString(StringRes.optionOne),
					getString(StringRes.optionTwo) };
			builder.setItems(items, new ItemsClickListener(this));
			dialog = builder.create();

			dialog.setOnCancelListener(new ItemsCancelListener(this));
			dialog.setOnDismissListener(new ItemsDismissListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}


	/**
	 * The question asks whether to delete this conversation; DeleteConfirmListener handles the
	 * answer.
	 */
	protected final void confirmDeleteChat() {
		showConfirmDialog("确认删除本条对话?", new DeleteConfirmListener(this));
	}
}
