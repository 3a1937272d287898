/*
 * Handles the broadcast that carries an incoming chat session. It saves the session, rebroadcasts
 * a new-message count and refreshes IMProvider observers. Unless the conversation list screen is
 * visible, it also posts one notification built from the session's last message. The same action
 * with isCancelNotification set removes that notification instead. Both paths use the fixed id
 * 227474, so each new notification replaces the previous one, and the NotificationManager is
 * fetched lazily and cached in a field.
 */
package com.oblalor.android.webim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.webim.chat.ChatMessage;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.talkdb.ChatMessageStore;
import com.oblalor.android.webim.data.database.IMProvider;

public class IMPostDataReceiver extends BroadcastReceiver {
	private Context context;
	private NotificationManager notificationManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (action == null || action.length() == 0) {
			return;
		}

		if (action.equals(IActionLib.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION)) {
			boolean isCancelNotification = intent.getBooleanExtra(
					"isCancelNotification", false);
			// IMUserListActivity.onResume sends this flag so that opening the list clears the
			// pending notification. The return skips all message handling.
			if (isCancelNotification) {
				if (this.notificationManager == null) {
					this.notificationManager = (NotificationManager) this.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				this.notificationManager.cancel(227474);
				return;
			}

			ChatSession chatSession = (ChatSession) intent
					.getSerializableExtra("recv_webim_result");

			// Without a session there is nothing to save, count or show.
			if (chatSession == null) {
				return;
			}

			String userId = IMDataHelper
					.getUserID(this.context);
			ChatMessageStore.getInstance().saveSession(this.context, userId,
					chatSession);

			Intent wenbIntent = new Intent("com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM");

			// The broadcast carries the session itself only when flavorW is set; otherwise it is a
			// bare signal.
			if(GJApplication.flavorW){
				wenbIntent.putExtra("extra_imdata", chatSession);
			}

			this.context.sendBroadcast(wenbIntent);

			IMProvider.getInstance().notifyDataSetChanged();

			// This static flag is set by IMUserListActivity in onResume and cleared in onPause, so
			// no notification is posted while that list is on screen.
			if (!IMUserListActivity.isForeground) {
				if (this.notificationManager == null) {
					this.notificationManager = (NotificationManager) this.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				NotificationManager nm = this.notificationManager;

				Intent contentIntent = null;
				String tickerText = null;
				String contentTitle = null;
				String contentText = null;
				// A null or empty message list posts nothing and skips event 256, although the
				// session has already been saved and broadcast.
				if (chatSession.messages != null
						&& chatSession.messages.size() > 0){
					// Only the last element of the messages vector decides the notification's text
					// and target.
					ChatMessage chatMessage = (ChatMessage) chatSession.messages
							.elementAt(chatSession.messages.size() - 1);
					String chatUserId=chatSession.getSenderId(GJApplication.getInstance());
					// Any msgType above zero takes this branch, which opens actionSystemMessage
					// with type 3, the raw msgType and the whole session. For example, msgType 4
					// logs events 704 and 760. A msgType of zero or below takes the else branch,
					// which opens IMUserListActivity.
					if (chatMessage.msgType > 0) {// 系统消息
						GJApplication.getEventManager().logEvent(704);

						if(chatMessage.msgType == 2 || chatMessage.msgType == 3){
							GJApplication.getEventManager().logEvent(758);
						} else if(chatMessage.msgType == 4){
							GJApplication.getEventManager().logEvent(760);
						} else if(chatMessage.msgType == 5){
							GJApplication.getEventManager().logEvent(762);
						} else if(chatMessage.msgType == 11 || chatMessage.msgType == 13
								|| chatMessage.msgType == 10 || chatMessage.msgType == 12 || chatMessage.msgType == 14){
							GJApplication.getEventManager().logEvent(764);
						}

						contentIntent = new Intent(
								IMConnectionManager.actionSystemMessage);
						contentIntent.putExtra("extra_msg_type", 3);
						contentIntent.putExtra("extra_sysMsgType",
								chatMessage.msgType);
						contentIntent.putExtra("extra_data", chatSession);

						tickerText = "系统消息：" + chatMessage.content;
						contentTitle = "系统消息";
						contentText = chatMessage.content;
					} else {
						GJApplication.getEventManager().logEvent(706);
						contentIntent = new Intent();

						// 界面跳转到消息列表
						contentIntent.setClassName(this.context.getPackageName(),
								IMUserListActivity.class.getName());
						contentIntent.putExtra("imtalk_from_notify", true);

						contentTitle = chatSession.getSenderName(this.context)
								+ "发来一条消息";
						contentText = chatMessage.content;
						tickerText = contentTitle;
					}
					// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
					// so tapping the notification delivers this intent's extras rather than stale
					// ones.
					PendingIntent ci = PendingIntent.getActivity(this.context, 0,
							contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

					Notification mNotification = new android.support.v4.app.NotificationCompat.Builder(context)
							.setTicker(tickerText)
							.setContentTitle(contentTitle)
							.setContentText(contentText)
							.setSmallIcon(DrawableIds.notificationIcon)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
									DrawableIds.notificationIcon)).setAutoCancel(true).setContentIntent(ci).getNotification();

					// The first argument is 3 when userType is 0 and the sender id is "0", 1 when
					// userType is 0 with any other sender id (null included), and 2 for every
					// other userType. A null result means nothing is posted.
					Notification note = DensityUtil2.applyNotificationSetting(chatSession.user.userType==0?("0".equals(chatUserId)?3:1):2, mNotification, GJNotificationSetting.getNotifactionSetting());

					if(note!=null){
						nm.notify(227474, note);
					}

					GJApplication.getEventManager().logEvent(256);
				}

			}
		}
	}
}
