/*
 * Shows one IM conversation tied to a post: it builds or restores a ChatSession from the launching
 * intent, fills a header with peer and post details, lists stored messages and sends new ones
 * through IMConnectionManager. The session comes either from an im_data extra, with the post taken
 * from the static cache or fetched over the API, or from a post_entity extra that bindPost turns
 * into a stored or newly made session. initViews reads chatSession throughout, and loadMessages
 * needs the adapter and menu panel that initViews creates. A peer id of "0" makes the screen
 * read-only.
 */
package com.oblalor.android.webim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.ViewIds;
import com.oblalor.android.WidgetIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.data.status.UserStatus;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.ui.LayoutChangeListener;
import com.oblalor.android.lib.ui.ResizeLayout;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.webim.chat.ChatMessage;
import com.oblalor.android.webim.chat.ChatPost;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.chat.ChatSettings;
import com.oblalor.android.webim.chat.ChatUser;
import com.oblalor.android.webim.talkdb.ChatMessageStore;
import com.oblalor.android.webim.talkdb.TalkDetailDb;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 聊天详情页面
 * 
 */
public class IMChatRoomActivity extends GJLifeActivity {

	/**
	 * Process-wide cache of posts keyed by post id, shared by every instance; cachePost keeps the
	 * first post stored for an id.
	 */
	public static Hashtable postCache = new Hashtable();
	
	/**
	 * 数据接入点
	 */
	ChatSession chatSession;
	
	/**
	 * 发送消息时使用的会话数据
	 */
	ChatSession pendingSession;
	
	/**
	 * 应用程序上下文
	 */
	Context appContext;
	
	/**
	 * 当前登陆用户
	 */
	String currentUserId;
	
	/**
	 * 是否是新的聊天
	 */
	boolean isNewSession = false;
	
	/**
	 * 当前聊天的标识
	 */
	String lastUserId = "";
		
	/**
	 * 对方id为"0"时为true，此时Menu不可见
	 */
	boolean isOwnPost;
	
	/**
	 * 当前聊天的帖子
	 */
	GJMessagePost currentPost;
	
	/**
	 * 标记位，标记现在是否处于loading状态
	 */
	boolean loadingPost = false;
	
	/**
	 * Set by fetchPost once a request is sent; while true, fetchPost returns without sending
	 * another.
	 */
	boolean fetchingPost = false;
		
	/**
	 * 好友状态Service
	 */
	UserStatusService statusService;
	
	/**
	 * 好友状态Service是否绑定
	 */
	boolean serviceBound = false;
	
	/**
	 * 是否已经destroyed
	 */
	boolean destroyed = false;
	
	/**
	 * 好友状态变化广播接收器
	 */
	private StatusReceiver statusReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果应用意外终止，则不继续初始化Activity。
		if(mApplicationStopedUnexpectedly){
			// On this path chatSession stays null and no receiver or service is registered.
			return;
		}
		
		appContext = getApplicationContext();
		currentUserId = IMDataHelper.getUserID(appContext);
		setContentView(LayoutIds.chatRoom);

		// 通过im_data传入的ChatSession对象
		Intent intent = getIntent();
		// The im_data extra takes precedence; post_entity is only read when im_data is empty or
		// yields no session.
		String imData = intent.getStringExtra("im_data");
		if (!TextUtils.isEmpty(imData)) {
			chatSession = (ChatSession) DataUtils.get(imData, true);
		}
		
		if (chatSession == null) {
			// 通过post_entity传入的帖子对象
			String postString = intent.getStringExtra("post_entity");
			if (!TextUtils.isEmpty(postString)) {
				currentPost = (GJMessagePost) DataUtils.get(postString, true);
				
				if (currentPost != null) {
					// Cached before binding, so a later im_data launch for the same post id finds
					// it without a request.
					cachePost(currentPost.getPostId(appContext), currentPost);
					bindPost(currentPost);
				}
			}
		} else {
			// 先从缓存中取帖子，没有则去获取
			String postId = chatSession.post.postId;
			// For an existing session a cached post is reused; otherwise fetchPost is called with
			// the session's post id and currentPost stays null here.
			GJMessagePost post = null;
			if (postCache.containsKey(postId)) {
				post = (GJMessagePost) postCache.get(postId);
			} 
			
			if (post == null) {
				fetchPost();
			} else {
				currentPost = post;
			}
		}
		
		if (chatSession != null) {
			// The talk id is also written to the static IMDataHelper.currentPostTalkId, which
			// onNewIntent updates and onDestroy resets to empty.
			lastUserId = chatSession.getTalkId(appContext);
			IMDataHelper.currentPostTalkId = lastUserId;		
			// A peer id of "0" sets isOwnPost, which hides the menu in setMenuVisibility and the
			// contact status area in initViews.
			isOwnPost = "0".equals(chatSession.getPeerId(appContext));
						
			// 绑定好友状态Service
			serviceBound = bindService(new Intent(this, UserStatusService.class), serviceConnection, BIND_AUTO_CREATE);
			
			// 注册好友状态变化广播接收器
			statusReceiver = new StatusReceiver(this);
			// One receiver handles both chat-room messages and user status changes; onDestroy
			// unregisters it when it is non-null.
			IntentFilter filter = new IntentFilter();
			filter.addAction(IActionLib.ACTION_WEB_IM_MSG_TO_POST_CHAT_ROOM);
			filter.addAction("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
			registerReceiver(statusReceiver, filter);
			
			// Message 4097 is queued only on this path, so it is never posted without a session.
			handler.sendEmptyMessage(4097);
		}
	}
	
	/**
	 * isOwnPost overrides the request: the menu is forced to GONE whenever the peer id is "0", so
	 * VISIBLE has no effect then.
	 */
	void setMenuVisibility(int visibility) {
		// 对方id为"0"时，Menu不可见
		if (isOwnPost) {			
			menuPanel.setVisibility(View.GONE);
		} else {
			menuPanel.setVisibility(visibility);
		}
	}
	
	/**
	 * 显示对方头像，取不到图片时隐藏
	 */
	void showAvatar(ImageRequest task) {
		// A null bitmap from the loader hides the avatar view instead of leaving it empty.
		Bitmap bitmap = ImageLoader.getInstance().getBitmap(task);
		if (bitmap != null) {
			avatarView.setImageBitmap(bitmap);
			avatarView.setVisibility(View.VISIBLE);
		} else {
			avatarView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 收到当前聊天的消息后，显示并保存到本地
	 */
	void onMessageReceived(ChatSession session) {
		// Only a session equal to the open one with at least one message is handled, and only its
		// first message is shown and saved.
		if (session != null && session.equals(chatSession) && session.messages != null && session.messages.size() > 0) {
			ChatMessage message = (ChatMessage) session.messages.get(0);
			messageAdapter.addMessage(message);
			messageList.setSelection(messageAdapter.getCount() - 1);
			ChatMessageStore.getInstance();
			// Saved under the current user and the session's talk id, the same key loadMessages
			// reads back.
			ChatMessageStore.saveMessage(currentUserId, session.getTalkId(appContext), message);
		}
	}
	
	/**
	 * 发送消息：先显示在列表中，再通过pendingSession发送出去
	 */
	void sendMessage(String content) {
		ChatMessage message = new ChatMessage();
		// The message is added to the list before any request is made; sendTime is in whole
		// seconds, so 12345678 ms gives 12345.
		message.id = -1L;
		message.fromUserId = currentUserId;
		message.content = content;
		message.sendTime = System.currentTimeMillis() / 1000L;
		messageAdapter.addMessage(message);
		messageList.setSelection(messageAdapter.getCount() - 1);
		
		// pendingSession is built once from chatSession's peer, post and settings, then reused;
		// onNewIntent resets it so a switched conversation gets a fresh one. chatSession must be
		// non-null here.
		if (pendingSession == null) {
			pendingSession = new ChatSession();
			
			ChatUser me = new ChatUser();
			me.userId = currentUserId;
			
			ChatUser peer = new ChatUser();
			peer.userId = chatSession.getPeerId(appContext);
			
			ChatPost post = new ChatPost();
			post.postId = chatSession.post.postId;
			
			ChatSettings settings = new ChatSettings();
			if (chatSession.settings != null) {
				settings.label = chatSession.settings.label;
				settings.extra = chatSession.settings.extra;
				settings.tagId = chatSession.settings.tagId;
				settings.state = chatSession.settings.state;
			} else {
				// Without stored settings only state is set, to 0; label, extra and tagId stay
				// unset.
				settings.state = 0;
			}
			
			pendingSession.me = me;
			pendingSession.peer = peer;
			pendingSession.post = post;
			pendingSession.settings = settings;
		}
		
		Vector messages = new Vector();
		messages.add(message);
		// Each send replaces the message list, so the JSON carries only the new message.
		pendingSession.messages = messages;
		ChatSession session = pendingSession;
		// lastMessage is updated locally; the request goes out with chatSession, pendingSession's
		// JSON and sessionListener for the result.
		chatSession.lastMessage = message;
		if (session != null) {
			IMConnectionManager.getInstance();
			IMConnectionManager.sendMessage(appContext, chatSession, session.toJson(), sessionListener);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A new post_entity replaces the post and rebinds the session, unless it fails to parse,
		// no session exists or its post id equals the open one; then nothing is refreshed.
		String postString = intent.getStringExtra("post_entity");
		if (!TextUtils.isEmpty(postString)) {
			GJMessagePost post = null;
			try {
				post = (GJMessagePost) DataUtils.get(postString, true);
			} catch(Exception e) {
			}
			
			// 帖子无效或与当前聊天的帖子相同时不处理
			if (post == null || chatSession == null || post.getPostId(appContext).equals(chatSession.post.postId)) {
				return;
			}
			currentPost = post;
			cachePost(post.getPostId(appContext), post);
			bindPost(currentPost);
		}
		
		// Also reached with no post_entity, which re-initialises views and messages for the
		// current session.
		if (chatSession != null) {
			pendingSession = null;
			
			lastUserId = chatSession.getTalkId(appContext);
			IMDataHelper.currentPostTalkId = lastUserId;
					
			isOwnPost = "0".equals(chatSession.getPeerId(appContext));
			initViews();
			// initViews installs a new MessageAdapter, so loadMessages fills an empty list rather
			// than appending to the old one.
			loadMessages();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 重新开启连接
		if (!IMConnectionManager.getInstance().isConnected()) {
			// When disconnected it broadcasts ACTION_OPEN_SOCKET, which IMOpenSocketReceiver
			// answers by disconnecting and opening a new socket.
			Intent intent = new Intent(IActionLib.ACTION_OPEN_SOCKET);
			appContext.sendBroadcast(intent);
		}
	}
	
	public static void cachePost(String postId, GJMessagePost post) {
		// Null ids or posts are ignored, and an id already present keeps its first post; caching
		// two posts for id p1 leaves the first one stored.
		if (postId == null || post == null) return;
		if (!postCache.containsKey(postId)) {
			postCache.put(postId, post);
		}
	}
	
	/**
	 * Both listeners hold this activity: handler receives message 4097 from onCreate, and
	 * initViews attaches layoutListener to rootLayout.
	 */
	Handler handler = new MessageHandler(this);
	LayoutChangeListener layoutListener = new LayoutListener(this);
	
	private void bindPost(GJMessagePost post) {
		if (post == null)
			return;

		// The lookup key is "<post user id>-<post id>", so user 42 and post 7 give "42-7". A
		// stored session under it is reused; otherwise a new one is built and isNewSession set.
		String tagId = post.getUserId() + "-"
				+ post.getPostId(appContext);
		ChatSession imData = TalkDetailDb.getTalkDetail(appContext,
				currentUserId, tagId);
		if (imData == null) {
			isNewSession = true;
			imData = new ChatSession();

			ChatUser me = new ChatUser();
			me.userId = currentUserId;

			ChatUser peer = new ChatUser();
			peer.userId = post.getUserId();
			peer.name = post.getContract();
			peer.status = post.getUserStatus();

			// remark默认等于contract
			imData.remark = peer.name;

			ChatPost p = new ChatPost();
			p.postId = post.getPostId(appContext);
			p.title = post.getValueByName("title");
			p.userId = post.getUserId();

			ChatSettings settings = new ChatSettings();
			// Same key format as the lookup above, since peer.userId is the post's user id.
			settings.tagId = peer.userId + "-" + p.postId;
			settings.state = 0;

			imData.me = me;
			imData.peer = peer;
			imData.post = p;
			imData.settings = settings;
		}

		// Replaces any session the activity already had.
		this.chatSession = imData;

		// The peer's status from the post goes into UserStatusHelper, which updateStatusIcon and
		// initViews read back for the online flag.
		UserStatus userStatus = new UserStatus();
		userStatus.userId = imData.getPeerId(appContext);
		userStatus.status = post.getUserStatus();
		// 保存状态缓存
		UserStatusHelper.insertUser(appContext, userStatus);
	}
	
	final void initViews() {
		TextView headTitle = (TextView) findViewById(WidgetIds.chatTitle);
		headTitle.setText("聊天");
		
		rootLayout = (ResizeLayout) findViewById(WidgetIds.chatRoot);
		rootLayout.setLayoutChangeListener(layoutListener);

		contactBar = (LinearLayout) findViewById(WidgetIds.contactBar);
		// 当前用户id无效时不能点击
		if (chatSession.me.userId.length() <= 1) {
			contactBar.setEnabled(false);
		} else {
			contactBar.setEnabled(true);
		}
		contactBar.setOnClickListener(new ContactClickListener(this));
		
		avatarView = (ImageView)findViewById(WidgetIds.contactAvatar);
		avatarView.setVisibility(View.GONE);

		// 联系人名字
		titleView = (TextView) findViewById(WidgetIds.contactName);
		// 联系人状态
		statusIcon = (ImageView) findViewById(WidgetIds.contactStatus);
		// 帖子发布时间
		timeView = (TextView) findViewById(WidgetIds.postTime);
		// 帖子标题
		contractView = (TextView) findViewById(WidgetIds.postTitle);
		// 帖子位置
		addressView = (TextView) findViewById(WidgetIds.postAddress);
		// 帖子价格
		priceView = (TextView) findViewById(WidgetIds.postPrice);
				
		if (chatSession != null) {
			String peerName = chatSession.remark;
			if (!TextUtils.isEmpty(peerName)) {
				titleView.setText(peerName);	
			} else {
				// The header falls back to this placeholder when the session has no remark.
				peerName = "匿名网友";
				titleView.setText(peerName);
			}
			
			if (isOwnPost) {
				headTitle.setText(peerName);
				findViewById(WidgetIds.contactStatusArea).setVisibility(View.GONE);
			} else {
				boolean isOnline = false;
				// A loaded post's online flag is preferred; the status cache is used only when no
				// post is loaded yet.
				if (currentPost == null) {
					isOnline = UserStatusHelper.isUserOnLine(chatSession.getPeerId(appContext));
				} else {
					isOnline = currentPost.isOnline();
				}
				String top = peerName + (isOnline ? "(在线)" : "(离线)");
				SpannableStringBuilder ssb = new SpannableStringBuilder(top);
				// Shrinks the bracketed status to 70%: for "Tom(在线)" the span runs from index 3 to
				// 7, covering "(在线)".
				ssb.setSpan(new RelativeSizeSpan(0.7f), top.indexOf("("), top.length(),
			            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				headTitle.setText(ssb);
			}
			
			if (chatSession.post != null) {
				contractView.setText(chatSession.post.title);
			}
			updateStatusIcon();
		}

		if (currentPost != null) {
			// When a post is loaded, its fields overwrite the session's title and name shown
			// above.
			fillPostInfo();
		}		

		titleBar = (RelativeLayout) findViewById(WidgetIds.postBar);
		messageList = (ListView) findViewById(WidgetIds.messageList);
		// A new adapter on every call, so previously shown messages leave the list.
		messageAdapter = new MessageAdapter(appContext, new MessageAdapterListener(this));
		messageList.setAdapter(messageAdapter);

		// ToolBar Item
		toolbar = (LinearLayout) findViewById(WidgetIds.menuToggle);
		toolbar.setOnClickListener(new ToolbarClickListener(this));

		menuPanel = (LinearLayout) findViewById(WidgetIds.menuPanel);
		menuList = (ListView) menuPanel.findViewById(WidgetIds.menuList);
		initMenu();
		
		menuList.setOnItemClickListener(new MenuItemClickListener(this));

		// 输入框
		inputEdit = (EditText) findViewById(WidgetIds.inputEdit);
		inputEdit.clearFocus();

		// 发送按钮
		inputBar = (LinearLayout) findViewById(WidgetIds.sendButton);
		inputBar.setOnClickListener(new SendClickListener(this));

		// Peer id "0": no input panel and no menu, and message rows get their own click listener
		// instead.
		if (chatSession != null && "0".equals(chatSession.getPeerId(IMChatRoomActivity.this))) {
			findViewById(WidgetIds.inputPanel).setVisibility(View.GONE);
			setMenuVisibility(View.GONE);
			
			messageList.setOnItemClickListener(new MessageItemClickListener(this));
		}
	}

	final void loadMessages() {
		ChatSession session = this.chatSession;
		// Needs a session with settings; otherwise nothing is loaded and the menu is left as it
		// is.
		if (session == null || session.settings == null) return;
		
		String chatId = session.getTalkId(appContext);
		
		ChatMessageStore.getInstance();
		Vector messages = ChatMessageStore.getMessages(
				appContext, this.currentUserId, chatId);
		// Stored messages are appended and the list is scrolled to the end. When the store returns
		// null, the menu is opened unless already shown, and the toolbar is marked selected.
		if (messages != null) {
			messageAdapter.addMessages(messages);
			messageList.setSelection(messageAdapter.getCount() - 1);
		} else {
			if (!menuPanel.isShown()) {
				setMenuVisibility(View.VISIBLE);
				toolbar.setSelected(true);
			}
		}
	}
	
	final void updateStatusIcon() {
		// Reads only the cached status, so it reflects whatever UserStatusHelper last stored for
		// the peer.
		boolean isOnline = UserStatusHelper.isUserOnLine(chatSession.getPeerId(appContext));
		if (isOnline) {
			statusIcon.setBackgroundResource(DrawableIds.statusOnline);
		} else {
			statusIcon.setBackgroundResource(DrawableIds.statusOffline);
		}
	}
	
	protected final void onContactClick() {
		// With a post loaded, the detail page opens at once; otherwise progress dialog 8192 is
		// shown, loadingPost is set and the post is fetched.
		ClientApplication.getInstance().trackEvent(264);
		if (currentPost != null) {
			openPostDetail();
		} else {
			showDialog(8192);
			loadingPost = true;
			fetchPost();
		}
	}
	
	final void openPostDetail() {
		if (currentPost != null) {
			Intent intent = new Intent(this, PostDetailActivity.class);
			// The extra holds whatever AppDataCache.putPost returns for the post.
			intent.putExtra("extra_post", AppDataCache.putPost(currentPost));
			intent.putExtra("extra_from", 21);
			startActivity(intent);
		}
	}
	
	final void fetchPost() {
		// Returns while an earlier request is marked as in flight.
		if (fetchingPost) return;

		String postId = chatSession.post.postId;		
		ApiRequestSender.getInstance();
		PostFetchListener listener = new PostFetchListener(this, postId);
			
		int categoryId = 0;
		// The post id is split on underscores and needs at least four parts. For "a_5_12_7" the
		// request gets 7, then 12 if a loaded category has id 12 (else 0), then 5 and "a".
		String ids[] = postId.split("_");
		int cid = StringUtils.parseInt(ids[2], 0);
		Vector<CategoryNode> vec = AppDataCache.loadCategories();
		if (vec != null) {
			for (CategoryNode node : vec) {
				if (node.getId() == cid) {
					categoryId = node.getId();
					break;
				}
			}
		}

		if (ids != null) {
			fetchingPost = true;
			
			ApiRequestSender.sendBiotopeQueryRequest(
					this.getApplicationContext(),
					listener,
					StringUtils.parseInt(ids[3], 0),
					categoryId,
					StringUtils.parseInt(ids[1], 0),
					ids[0],
					null,
					DeviceUtil.getDeviceId()
			);
		}
	}
	
	final void fillPostInfo() {
		if (currentPost == null) return;

		// Name and remark come from the post only when someone else published it; the remark is
		// also stored for lastUserId.
		if (!currentPost.getUserId().equals(
				currentUserId)) {
			// 显示联系人名称
			String remark = currentPost.getContract();
			titleView.setText(remark);

			// 更新本地缓存
			ChatMessageStore.getInstance();
			ChatMessageStore.updateRemark(appContext,
					this.currentUserId, this.lastUserId,
					remark);
		}

		String remote = currentPost.getValueByName("title");
		if (!TextUtils.isEmpty(remote)) {
			contractView.setText(remote);
		}

		// An empty price clears its view, while an empty address or time leaves the earlier text
		// in place.
		String price = currentPost.getPrice();
		if (!TextUtils.isEmpty(price)) {
			priceView.setText(price);
		} else {
			priceView.setText("");
		}
		
		String address = currentPost.getDistrictStreet();
		if (!TextUtils.isEmpty(address)) {
			addressView.setText(address);
		}
		
		String publishTime = currentPost.getValueByName("PostAtText");
		if (!TextUtils.isEmpty(publishTime)) {
			timeView.setText(publishTime);
		}
	}
	
	private void initMenu() {

		String labels[];
		// The labels depend on whose post it is; for a peer's post the first label is a format
		// string filled with the post title.
		if (chatSession.isMyPost(appContext)) {
			labels = getResources().getStringArray(
					ViewIds.myPostMenu);
		} else {
			labels = getResources().getStringArray(
					ViewIds.peerPostMenu);
			labels[0] = String.format(labels[0],
					new Object[] { chatSession.post.title });
		}

		if (labels != null) {
			Vector data = new Vector(labels.length);
			for (String label : labels) {
				data.add(label);
			}

			menuAdapter = new MenuAdapter(this.appContext, data);
			menuList.setAdapter(menuAdapter);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent (MotionEvent ev) {
		// Only while the menu is open: a touch outside it closes the menu, deselects the toolbar
		// and is consumed, so no other view sees it.
		if (menuPanel != null && menuPanel.isShown()) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			Rect rect = new Rect();
		    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		    
		    // Shifts y by the visible frame top and titleBar's top before testing the hit rect;
		    // raw y 400, frame top 50 and bar top 0 give 350.
		    y = y - rect.top - titleBar.getTop();
			
			// hitRect is created once and reused on later touches.
			if (hitRect == null) hitRect = new Rect();
			menuPanel.getHitRect(hitRect);
	
			if (!hitRect.contains(x, y)) {
				setMenuVisibility(View.GONE);
				toolbar.setSelected(false);
				
				return true;
			}
		}
		
	    return super.dispatchTouchEvent(ev);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			// 8192 is the cancellable progress dialog shown by onContactClick while the post is
			// fetched; its dismiss and cancel listeners hold this activity.
			case 8192:
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在获取帖子详情...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				
				progressDialog.setOnDismissListener(new ProgressDismissListener(this));
				
				progressDialog.setOnCancelListener(new ProgressCancelListener(this));
				
				dialog = progressDialog;
				break;
			// 8193 is a confirm/cancel prompt built from string resources, with both buttons bound
			// to listeners holding this activity.
			case 8193:				
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(StringRes.dialogTitle)
					.setMessage(StringRes.dialogMessage)
					.setPositiveButton(StringRes.dialogConfirm, new DialogConfirmListener(this))
					.setNegativeButton(StringRes.dialogCancel, new DialogCancelListener(this)); 						
				
				dialog = builder.create();
				
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		
		return dialog;
	}
	
	/****** Views ******/
	
	/**
	 * 聊天消息list
	 */
	ListView messageList;
	/**
	 * 聊天工具栏
	 */
	LinearLayout toolbar;
	/**
	 * 帖子信息栏
	 */
	private RelativeLayout titleBar;
	/**
	 * 输入框
	 */
	EditText inputEdit;
	/**
	 * 菜单面板
	 */
	LinearLayout menuPanel;
	/**
	 * 菜单列表
	 */
	private ListView menuList;
	/**
	 * 消息列表adapter
	 */
	protected MessageAdapter messageAdapter;
	/**
	 * 菜单列表adapter
	 */
	MenuAdapter menuAdapter;
	/**
	 * 发送按钮
	 */
	private LinearLayout inputBar;
	/**
	 * 对方信息联系人处
	 */
	private LinearLayout contactBar;
	/**
	 * 对方名字
	 */
	private TextView titleView;
	/**
	 * 对方头像
	 */
	ImageView avatarView;
	/**
	 * onLine or offLine
	 */
	private ImageView statusIcon;
	/**
	 * 帖子标题
	 */
	private TextView contractView;
	/**
	 * 帖子发布时间
	 */
	private TextView timeView;
	/**
	 * 帖子发布位置
	 */
	private TextView addressView;
	/**
	 * 帖子发布价格
	 */
	private TextView priceView;
	/**
	 * 用于判断 ontouch 事件是否是在 menu 之外
	 */
	private Rect hitRect;
	/**
	 * 根布局，监听尺寸变化
	 */
	private ResizeLayout rootLayout;
	/**
	 * UserStatusService连接
	 */
	private ServiceConnection serviceConnection = new StatusServiceConnection(this);

	/**
	 * 发送消息的回调
	 */
	HttpCompleteListener sessionListener = new SendMessageListener(this);

	private ImageCallback dataListener = new AvatarImageCallback(
			this);	
	
	@Override
	protected void onDestroy() {
		// Set before any teardown; it stays true for the rest of this object's life.
		destroyed = true;
		
		// 解绑UserStatusService
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}

		// 取消广播接收器
		if (statusReceiver != null) unregisterReceiver(statusReceiver);
				
		// 清空 Views
		IMDataHelper.currentPostTalkId = "";
		// After the static talk id is cleared, the views, adapters and both sessions are dropped.
		messageList = null;
		messageAdapter = null;
		menuAdapter = null;
		chatSession = null;
		pendingSession = null;
		
		super.onDestroy();
	}
	
}
