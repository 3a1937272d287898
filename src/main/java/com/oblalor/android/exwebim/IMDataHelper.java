/*
 * Static helpers for the IM screens: a process-wide key/object stash, routing of received messages
 * to broadcasts, delivery receipts, time and text formatting, and a current-user id.
 * onReceiveMessage first acknowledges channel 1009 messages to the server. It then stores the
 * IMData under a fresh creatKey key with put and broadcasts only that key, so receivers fetch the
 * object with get. For broker clients, the public currentPostTalkId decides whether a message goes
 * to the open chat or becomes a notification. clearAll empties the stash together with
 * UserStatusHelper's state.
 */
package com.oblalor.android.exwebim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMNoticeMsg;
import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.data.IMRoomMsg;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.data.IMVoiceMsg;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

public class IMDataHelper {

	public static final String EXTRA_RECV_RESULT_WEBIM = "recv_webim_result";
	public static final String EXTRA_RECV_RESULT_FRIEND = "recv_friend_result";

	private static final long oneHour = 60 * 60 * 1000; // 一小时
	private static final long oneDay = 60 * 60 * 1000 * 24; // 一天
	private static final long oneMini = 60 * 1000; // 一分钟
	private static long dataKey = 0;
	/**
	 * Suffixes for minutes, hours and days ago, used by formatSentTime in that index order.
	 */
	private static String[] strTime = { "分钟前", "小时前", "天前" };

	/**
	 * Holds objects handed between components by key; entries stay until get is called with
	 * isClear true or clearAll runs.
	 */
	private static Hashtable<String, Object> imEntityObject = new Hashtable<String, Object>();

	public static String currentPostTalkId = "";

	/**
	 * Keeps the first object stored under a key; a second put with the same key is ignored, not
	 * overwritten.
	 */
	public static void put(String key, Object obj) {
		if (!imEntityObject.containsKey(key)) {
			imEntityObject.put(key, obj);
		}
	}

	/**
	 * Returns the object for key, or null for a null or unknown key; with isClear the entry is
	 * removed, so each hand-off is read only once.
	 */
	public static Object get(String key, boolean isClear) {
		Object obj = null;
		if (key != null) {
			obj = imEntityObject.get(key);
			if (isClear)
				imEntityObject.remove(key);
		}
		return obj;
	}

	/**
	 * Same derivation as UserStatusHelper.getUserID: the login id, or else a number from the
	 * device UUID.
	 */
	public static String getUserID(Context context) {
		String userId = LoginHelper.getLoginId(context);

		if (TextUtils.isEmpty(userId)) {
			String uuid = GJDataHelper.getUUID(context);
			userId = String.valueOf(getIdFromUUID(uuid));
		}

		return userId;
	}

	/**
	 * 根据UUID获得用户ID
	 */
	private static long getIdFromUUID(String uuid) {
		// Same MD5-based mapping as in UserStatusHelper: four little-endian words summed, divided
		// by 8 and offset by 2147483648, or 0 if MD5 is unavailable.
		long result = 0;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] md5code = md5.digest(uuid.getBytes());
			long[] _code = new long[4];
			for (int i = 0; i < 4; i++) {
				_code[i] = 0;
			}
			// 每4个字节按小端序拼成一个值
			for (int i = 0; i < md5code.length; i++) {
				_code[i / 4] |= ((long) (md5code[i] & 0xFF)) << (8 * (i % 4));
			}
			long __code = 0;
			for (long l : _code) {
				__code += l & 0xFFFFFFFF;
			}
			__code /= 8L;
			__code += 2147483648L;

			result = __code;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 处理收到的IM消息
	public static void onReceiveMessage(IMData data, boolean fromNotRecv) {
		Context context = GJApplication.getContext();
		// Only channel 1009 messages are acknowledged. A message from the not-received path is
		// reported under fromTalkId and a live one under toTaklId; the listener ignores the reply.
		if (data.talk != null && data.talk.channel == 1009) {
			Log.i("IMDataHelper", "onReceiveMessage            fromNotRecv=" + fromNotRecv + " fromid=" + data.fromUser.id + " toid=" + data.toUser.id + " msgid="
					+ data.msg.msgId + " totalkid=" + data.talk.toTaklId + " frotalkid=" + data.talk.fromTalkId);
			sendBackRecvToServer(context, fromNotRecv ? data.talk.fromTalkId : data.talk.toTaklId, data, new RequestListener() {
				@Override
				public void onHttpComplete(RequestEntry requestEntry) {
				}
			});
		}

		// Nothing is broadcast unless a talk id resolves and the talk is on channel 1009.
		String talkId = data.getTalkId(context);

		if (talkId != null && data.talk != null) {
			if (data.talk.channel == 1009) {
				// For broker clients, a message whose talk id matches currentPostTalkId goes to
				// the chat receivers; any other is marked as one new message and sent as a post
				// notification.
				if (GJApplication.isHouseBrokerClient)// 房源应该是判断帖子Id
				{// 是房源，应该判断talkId是否等于当前聊天的房源帖子id
					if (talkId.equals(currentPostTalkId)) {// 当前帖子的消息
						// Live messages use the newmsg action and those from the not-received path
						// use a separate action; both carry only the stash key in
						// EXTRA_RECV_RESULT_WEBIM.
						if (!fromNotRecv) {
							Intent intent1 = new Intent("com.oblalor.receiver.newmsg");
							String saveKey1 = creatKey();
							intent1.putExtra(EXTRA_RECV_RESULT_WEBIM, saveKey1);
							IMDataHelper.put(saveKey1, data);
							context.sendBroadcast(intent1);
						} else {
							Intent intent1 = new Intent("com.oblalor.receiver.not.receiver.newmsg");
							String saveKey1 = creatKey();
							intent1.putExtra(EXTRA_RECV_RESULT_WEBIM, saveKey1);
							IMDataHelper.put(saveKey1, data);
							context.sendBroadcast(intent1);
						}
					} else { // 不是当前帖子的IM消息。做租房帖子消息到。当前聊天帖子IM到，在聊天界面收到并处理
						Intent intent = new Intent(IActionLib.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION);
						data.msgNewCount = 1;
						String saveKey = creatKey();
						intent.putExtra(EXTRA_RECV_RESULT_WEBIM, saveKey);
						IMDataHelper.put(saveKey, data);
						context.sendBroadcast(intent);
					}
				} else {
					if (!fromNotRecv) {
						Intent intent1 = new Intent("com.oblalor.receiver.newmsg");
						String saveKey1 = creatKey();
						intent1.putExtra(EXTRA_RECV_RESULT_WEBIM, saveKey1);
						IMDataHelper.put(saveKey1, data);
						context.sendBroadcast(intent1);
					} else {
						Intent intent1 = new Intent("com.oblalor.receiver.not.receiver.newmsg");
						String saveKey1 = creatKey();
						intent1.putExtra(EXTRA_RECV_RESULT_WEBIM, saveKey1);
						IMDataHelper.put(saveKey1, data);
						context.sendBroadcast(intent1);
					}
				}
			}
		}
	}

	/**
	 * Sends one receipt listing every message id in data.msgs, each cast to ExIMMsg. Without a
	 * talk or with no messages, nothing is sent and the listener is not called.
	 */
	public static void sendBackRecvToServer(Context context, String talkId, IMData data, RequestListener requestListener) {
		if (data != null && data.talk != null && data.msgs != null && data.msgs.size() > 0) {
			int size = data.msgs.size();
			String[] msgIds = new String[size];
			for (int i = 0; i < size; i++) {
				msgIds[i] = String.valueOf(((ExIMMsg) data.msgs.get(i)).msgId);
			}
			IMNetwork.getInstance().receivedCallbackServer(context, talkId, msgIds, data.talk.channel, requestListener);
		}
	}

	/**
	 * Adds the current time to the previous key, so keys keep growing within a process: a first
	 * call at time 1000 gives "1000", and a call at 1005 then gives "2005".
	 */
	public static String creatKey() {
		dataKey = System.currentTimeMillis() + dataKey;
		return dataKey + "";
	}

	/**
	 * Replaces each backslash-u escape with its character and copies other text through; for
	 * example, x followed by the escape for hex 0041 and then y gives xAy. Text with no escape is
	 * returned as is, and null yields an empty buffer. Any parse error is swallowed and the text
	 * decoded so far is returned.
	 */
	public static StringBuffer decodeUnicode(String dataStr) {
		StringBuffer buffer = new StringBuffer();
		String tempStr = "";
		String operStr = dataStr;

		if (operStr != null && operStr.indexOf("\\u") == -1) {
			return buffer.append(operStr);
		}
		if (operStr != null && !operStr.equals("") && !operStr.startsWith("\\u")) {
			tempStr = operStr.substring(0, operStr.indexOf("\\u"));
			operStr = operStr.substring(operStr.indexOf("\\u"), operStr.length());
		}
		buffer.append(tempStr);

		try {
			while (operStr != null && !operStr.equals("") && operStr.startsWith("\\u")) {
				// Each escape is taken as six characters: the backslash, the u and four hex digits
				// parsed as base 16.
				tempStr = operStr.substring(0, 6);
				operStr = operStr.substring(6, operStr.length());
				char letter = (char) Integer.parseInt(tempStr.substring(2, tempStr.length()), 16);
				buffer.append(Character.valueOf(letter).toString());
				// When no escape remains, the tail is appended and the loop ends, because the tail
				// no longer starts with an escape.
				if (operStr.indexOf("\\u") == -1) {
					buffer.append(operStr);
					continue;
				}
				tempStr = operStr.substring(0, operStr.indexOf("\\u"));
				operStr = operStr.substring(operStr.indexOf("\\u"), operStr.length());
				buffer.append(tempStr);
			}
		} catch (Exception localException) {
		}
		return buffer;
	}

	/**
	 * msgTime is in seconds. The result has the form MM月dd日 HH:mm, with a period-of-day word
	 * inserted after the space, chosen from the two hour digits: hours 0-5 凌晨, 6-11 上午, 12-18 下午,
	 * 19-23 晚上. For example, 14:30 on 5 March gives 03月05日 下午14:30.
	 */
	public static String getTimeByLong(long msgTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(msgTime * 1000L);
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		String strDate = sdf.format(cal.getTime());
		if (!TextUtils.isEmpty(strDate)) {
			int index = strDate.indexOf(" ");
			if (index > -1) {
				int start = index + 1;
				int end = index + 3;
				String strTime = "0";
				try {
					strTime = strDate.substring(start, end);
				} catch (Exception e) {
				}
				int time = StringUtil.parseInt(strTime, 0);
				if (time >= 0 && time < 6) {
					strDate = strDate.replace(" ", " 凌晨");

				} else if (time >= 6 && time < 12) {
					strDate = strDate.replace(" ", " 上午");

				} else if (time >= 12 && time < 19) {
					strDate = strDate.replace(" ", " 下午");
				} else if (time >= 19 && time < 24) {
					strDate = strDate.replace(" ", " 晚上");
				}
			}
		}
		return strDate;
	}
	
	/**
	 * sendTime is in seconds. Past times under an hour show minutes (0 shown as 1), under a day
	 * show hours, one to three days show N天前, and four or more days show M月d日. Times up to six
	 * hours ahead show 1分钟前 and later ones the date; for example, 150 minutes ago gives 2小时前.
	 */
	public static String formatSentTime(long sendTime) {
	    String sTime=null;
	    long l=sendTime*1000;
	    long currentTime = System.currentTimeMillis();
        long interTime = currentTime - l;
        if (interTime > 0) {
            int value = (int) (interTime / oneDay);
            if (value != 0) {
                if (value > 3) {
                    sTime = getTimeByLong(l, "M月d日");
                } else {
                    sTime = value + strTime[2];
                }
            } else {
                value = (int) (interTime / oneHour);
                if (value > 0) {
                    sTime = value + strTime[1];
                } else {
                    value = (int) (interTime / oneMini);
                    if (value >= 0) {
                        sTime = (value == 0 ? 1 : value) + strTime[0];
                    }
                }
            }
        } else {
            if (interTime > -6 * oneHour) {
                sTime = 1 + strTime[0];
            } else {
                sTime = getTimeByLong(l, "M月d日");
            }
        }
        return sTime;
	}

	/**
	 * Formats a millisecond time with the given SimpleDateFormat pattern.
	 */
	private static String getTimeByLong(long tLong, String format) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(tLong);
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(cal.getTime());
	}

	public static void clearAll() {
		imEntityObject.clear();
		UserStatusHelper.clearUserStatus();
	}
	
	// 支持文本、图片、语音、房源和系统通知类型的消息
	public static String getTickerContent(IMData data) {
		String content = "";
		if (data.msg.contents != null) {
			ArrayList<IMMessage> contentList = (ArrayList<IMMessage>) data.msg.contents;
			if (contentList != null && contentList.size() > 0) {
				for (int i = 0; i < contentList.size(); i++) {
					IMMessage message = contentList.get(i);
					if (contentList != null) {
						if (message instanceof IMTextMsg) {
							IMTextMsg textMsg = (IMTextMsg) message;
							content = textMsg.mMsgContent;
						} else if (message instanceof IMPictureMsg) {
							content = "[图片]";
						} else if (message instanceof IMVoiceMsg) {
							content = "[语音]";
						} else if (message instanceof IMRoomMsg) {
							// 房源消息统一显示为“房源”
							content = "[房源]";
						}else if(message instanceof IMNoticeMsg){
							content = "[系统通知]";
						}
					}
				}
			}
		} else if(!TextUtils.isEmpty(data.msg.content)){
		    content = data.msg.content;
		}
		return content;
	}

}
