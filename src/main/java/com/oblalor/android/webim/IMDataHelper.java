package com.oblalor.android.webim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppSettings;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.webim.data.IMData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This is a data help class for webim,you can usr the method to caculate and
 * formate data.
 * 
 */
public class IMDataHelper {

    /**
     * Intent extra holding the key returned by GJDataHelper.putTempData for a channel-0 message.
     */
    public static final String EXTRA_RECV_RESULT_WEBIM = "recv_webim_result";

    public static final String EXTRA_RECV_RESULT_FRIEND = "recv_friend_result";

    /**
     * Millisecond spans used by formatSentTime to bucket a time difference into minutes, hours or
     * days.
     */
    private static final long oneMini = 60 * 1000;

    private static final long oneHour = oneMini * 60;

    private static final long oneDay = oneHour * 24;

    /**
     * Running total for creatKey; it only ever grows by adding the current time.
     */
    private static long dataKey = 0l;

    /**
     * Relative-time suffixes indexed by formatSentTime: 0 for minutes, 1 for hours, 2 for days.
     */
    private static String[] strTime = {
            "分钟前", "小时前", "天前"
    };

    /**
     * Talk id of the chat room currently open; a matching incoming message goes to that room
     * instead of to a notification.
     */
    public static String currentPostTalkId = "";

    /**
     * 用户惟一标识的获得方法 如果是登录状态，获得userId; 如果是游客状态，获得uuid根据规则生成的id来作为userId;
     * 
     * @return String , 用户id
     */
    public static String getUserID(Context context) {
        String userid = LoginHelper.getLoginId(context);
        // The fallback id is recomputed on each call but is the same for the same UUID.
        if (TextUtils.isEmpty(userid)) {
            String uuid = GJDataHelper.getUUID(context);
            long id = getIdFromUUID(uuid);
            userid = String.valueOf(id);
        }
        return userid;
    }

    /**
     * Derives a numeric user id from the MD5 digest of the UUID: the 16 digest
     * bytes are read as four little-endian 32-bit words, whose sum divided by 8
     * is offset by 2^31.
     * 
     * @param uuid user's UUID
     * @return users id
     */
    private static long getIdFromUUID(String uuid) {
        // Stays 0 if MD5 is unavailable.
        long id = 0;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5s = md5.digest(uuid.getBytes());
            long sum[] = new long[4];

            // Byte i goes into word i/4, shifted by (i%4)*8 bits, so bytes 01 02 03 04 make sum[0]
            // = 0x04030201; masking with 0xff keeps each word between 0 and 2^32-1.
            for (int i = 0; i < md5s.length; i++) {
                int k = i % 4;
                sum[i / 4] |= ((long) (md5s[i] & 0xff)) << (k * 8);
            }

            for (long bit : sum) {
                bit &= 0xffffffff;
            }

            // Each word is below 2^32, so the sum is below 2^34 and the sum divided by 8 is below
            // 2^31; adding 2^31 puts every id from 2147483648 to 4294967295.
            id = (sum[0] + sum[1] + sum[2] + sum[3]) / 8 + 2147483648L;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * handle server push received msg
     */
    public static void onReceiveMessage(IMData imData, boolean isChatReceiver) {
        Context context = GJApplication.getContext();
        // received IMData to be handled
        // chatting received callback to serve
        if (imData.talk != null && imData.talk.channel == 0) {
            String to;
            if (isChatReceiver) {
                to = imData.talk.fromTalkId;
            } else {
                to = imData.talk.toTaklId;
            }
            sendBackRecvToServer(context, to, imData, new RequestListener() {
                @Override
                public void onHttpComplete(RequestEntry entry) {
                    // do nothing.
                }
            });
        }

        // Nothing is broadcast when the local talk id or the talk is missing.
        String localTalkId = imData.getTalkId(context);
        if (localTalkId != null && imData.talk != null) {
            // broadcast to deal msg
            Intent intent;
            // Channel 0 goes to the open chat room when its talk id matches currentPostTalkId,
            // otherwise to the notification route with msgNewCount set to 1; channel 1000 goes to
            // the friend receiver; other channels are not broadcast.
            if (imData.talk.channel == 0) {
                if (localTalkId.equals(currentPostTalkId)) {
                    intent = new Intent(IActionLib.ACTION_WEB_IM_MSG_TO_POST_CHAT_ROOM);
                    intent.putExtra(EXTRA_RECV_RESULT_WEBIM, GJDataHelper.putTempData(imData));
                    context.sendBroadcast(intent);
                } else {
                    intent = new Intent(IActionLib.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION);
                    imData.msgNewCount = 1;
                    intent.putExtra(EXTRA_RECV_RESULT_WEBIM, GJDataHelper.putTempData(imData));
                    context.sendBroadcast(intent);
                }
            } else if (imData.talk.channel == 1000) {
                intent = new Intent(AppSettings.ACTION_FRIEND_PRIVATE_MSG_INCOMING_FROM_WEB_IM);
                intent.putExtra(EXTRA_RECV_RESULT_FRIEND, GJDataHelper.putTempData(imData));
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * call back server msg received
     * 
     * @param context
     * @param talkTemplate talk id
     * @param receivedMsg received data
     * @param listener callBack listener
     */
    public static void sendBackRecvToServer(Context context, String talkTemplate, final IMData receivedMsg,
            RequestListener listener) {
        // Does nothing when there are no messages; otherwise the message ids are sent as strings
        // in list order.
        if (receivedMsg != null && receivedMsg.talk != null && receivedMsg.msgs != null && receivedMsg.msgs.size() > 0) {
            String[] msgIds = new String[receivedMsg.msgs.size()];
            for (int i = 0; i < msgIds.length; i++) {
                msgIds[i] = String.valueOf(receivedMsg.msgs.get(i).msgId);
            }
            IMNetwork.getInstance().receivedCallbackServer(context, talkTemplate, msgIds, receivedMsg.talk.channel,
                    listener);
        }
    }

    /**
     * 创建key
     * 
     * @return
     */
    public static String creatKey() {
        // Each call adds the current time to the previous key, so successive keys keep increasing:
        // the first call returns t1 and the second returns t1 + t2.
        dataKey = System.currentTimeMillis() + dataKey;
        return dataKey + "";
    }

    /**
     * 将以秒为单位的时间格式化为 yyyy-MM-dd HH:mm (GMT+8)
     * 
     * @return
     */
    public static String getTimeByLong(long msgTime) {
        Calendar tNow = Calendar.getInstance();
        // The argument is in seconds, so it is multiplied by 1000 before the calendar is set.
        tNow.setTimeInMillis(msgTime * 1000);
        tNow.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdfTime.format(tNow.getTime());
    }

    /**
     * unicode code change to text
     * 
     * @param datastr
     * @return
     */
    public static StringBuffer decodeUnicode(String datastr) {
        StringBuffer sb = new StringBuffer();
        String before = "";
        String after = datastr;
        int begin = 0;
        int end = 0;
        int intvalue = 0;
        if (after != null && after.indexOf("\\u") == -1) {
            sb = sb.append(after);
        } else {
            if (after != null && !after.equals("") && !after.startsWith("\\u")) {
                before = after.substring(0, after.indexOf("\\u"));
                after = after.substring(after.indexOf("\\u"), after.length());
            }
            sb.append(before);
            try {
                while (after != null && !after.equals("") && after.startsWith("\\u")) {
                    begin = after.indexOf("\\u");
                    end = begin + 6;
                    before = after.substring(begin, end);
                    after = after.substring(end, after.length());
                    intvalue = Integer.parseInt(before.substring(2, before.length()), 16);
                    Character c = Character.valueOf((char) intvalue);
                    sb.append(c.toString());
                    if (after.indexOf("\\u") == -1) {
                        sb.append(after);
                    } else {
                        before = after.substring(0, after.indexOf("\\u"));
                        after = after.substring(after.indexOf("\\u"), after.length());
                        sb.append(before);
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return sb;
    }

    /**
     * format the msg sent time
     * 
     * @param sentTime
     * @return
     */
    public static String formatSentTime(long sentTime) {
        String sTime = null;
        // The input is in seconds; the comparison with the current time is done in milliseconds.
        sentTime = sentTime * 1000;
        long now = System.currentTimeMillis();
        long delta = now - sentTime;
        // A difference of 0 is not positive, so it falls to the near-future branch and shows as
        // one minute.
        if (delta > 0l) {
            int day = (int) (delta / oneDay);
            // Past times over 3 days show as a date, 1 to 3 days as a day count, under a day as
            // hours, and under an hour as minutes, with 0 shown as 1. For example, 90 minutes ago
            // gives delta 5,400,000 ms, so day is 0 and hour is 1, which yields 1 plus the hours
            // suffix.
            if (day != 0) {// day > 0
                if (day > 3) {
                    sTime = getTimeByLong(sentTime, "M月d日");
                } else {
                    sTime = day + strTime[2];
                }
            } else {
                int hour = (int) (delta / oneHour);
                if (hour > 0) {
                    sTime = hour + strTime[1];
                } else {
                    int min = (int) (delta / oneMini);
                    if (min >= 0) {
                        sTime = (min == 0 ? 1 : min) + strTime[0];
                    }
                }
            }
        } else if (delta > (-6 * oneHour)) { // 6小时以内的未来时间显示为 一分钟前.
            sTime = "1" + strTime[0];
        } else {
            sTime = getTimeByLong(sentTime, "M月d日");
        }
        return sTime;
    }

    /**
     * Unlike the public overload, this one takes milliseconds and a caller-supplied pattern.
     */
    private static String getTimeByLong(long tLong, String format) {
        Calendar tNow = Calendar.getInstance();
        tNow.setTimeInMillis(tLong);
        tNow.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat sdfTime = new SimpleDateFormat(format);
        return sdfTime.format(tNow.getTime());
    }

    /**
     * clear user's data cache
     */
    public static void clearAll() {
        // Delegates entirely to UserStatusHelper.
        UserStatusHelper.clearUserStatus();
    }
}
