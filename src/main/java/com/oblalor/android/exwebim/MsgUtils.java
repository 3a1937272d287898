/*
 * Static helpers for the messaging layer. They include a stash of objects keyed by id, a user id
 * that falls back to a number derived from the device UUID, and the handling of received message
 * batches, which acknowledges each batch and then stores it. The rest generate ids and format
 * times and message previews for display. handleReceivedData is the shared sink for socket pushes
 * and offline polls, and the time formatters take server times in seconds.
 */
package com.oblalor.android.exwebim;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMMsg;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMNoticeMsg;
import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.data.IMRoomMsg;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.store.ChatDataManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * 消息工具类
 */
public final class MsgUtils {
    /**
     * Hashtable gives synchronized access for the put and take helpers.
     */
    private static Hashtable tempObjects = new Hashtable();
    private static long uniqueSeed = 0;

    public static String emptyText = "";

    private static String[] relativeTimeUnits = new String[]{"分钟前", "小时前", "天前"};

    /**
     * The first object stored for an id wins; later puts with the same id are ignored.
     */
    public static void putTempObject(String msgId, Object obj) {
        if (!tempObjects.containsKey(msgId)) {
            tempObjects.put(msgId, obj);
        }
    }

    /**
     * Removes and returns the entry, so a second take for the same id gives null; a null id also
     * gives null.
     */
    public static Object takeTempObject(String userId, boolean murderReading) {
        Object result = null;
        if (userId != null) {
            result = tempObjects.get(userId);
            tempObjects.remove(userId);
        }
        return result;
    }

    public static String getUserId(Context context) {
        String userId = LoginManager.getUserId();
        if (TextUtils.isEmpty(userId)) {
            long temp = hashToId(DataUtils.getUUID(context));
            userId = String.valueOf(temp);
        }
        return userId;
    }

    /**
     * Packs the 16 MD5 bytes little-endian into four 32-bit words (i / 4 picks the word, i % 4 the
     * byte shift). It sums the words, divides by 8 and adds 0x80000000. The four sums range from 0
     * to 4 × 0xFFFFFFFF, so the result lies between 2147483648 and 4294967295. If MD5 is
     * unavailable it returns 0.
     */
    private static long hashToId(String code) {
        long result = 0;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(code.getBytes());

            long[] quarterLong = new long[4];
            for (int i = 0; i < hash.length; ++i) {
                quarterLong[i / 4] |= (0xffL & (long) hash[i]) << (8 * (i % 4));
            }
            for (int i = 0; i < quarterLong.length; ++i) {
                quarterLong[i] = 0xffffffffffffffffL & quarterLong[i];
            }
            result = quarterLong[0] + quarterLong[1] + quarterLong[2];
            result = (quarterLong[3] + result) / 8 + 0x80000000L;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void handleReceivedData(IMData data, boolean isPoll, boolean isSingleMsg) {
        // Drops batches that are null or empty, or whose channel is neither 0 nor 1009.
        if (data == null
                || data.talk == null
                || (data.talk.channel != 0 && data.talk.channel != 1009)
                || data.msgs == null
                || data.msgs.size() <= 0) {
            return;
        }
        IMMsg imMsg = (IMMsg) data.msgs.elementAt(data.msgs.size() - 1);
        // Only the last message is checked: a nonzero sysMsgType on it discards the whole batch.
        if (null == imMsg || imMsg.sysMsgType != 0) {
            return;
        }

        GJApplication.getInstance();
        // Polled batches are acknowledged under fromTalkId, and socket pushes under toTaklId.
        String talkId = isPoll ? data.talk.fromTalkId : data.talk.toTaklId;

        //发送收到消息的确认
        if (data != null && data.talk != null && data.msgs != null && data.msgs.size() > 0) {
            String msgIds[] = new String[data.msgs.size()];
            for (int i = 0; i < data.msgs.size(); ++i) {
                // Each message must be an ExIMMsg, or the cast throws before any acknowledgement
                // is sent.
                ExIMMsg imMsgC = (ExIMMsg) data.msgs.get(i);
                msgIds[i] = String.valueOf(imMsgC.msgId);
            }
            ImConnection.getInstance().ackReceivedMsgs(talkId, msgIds, data.talk.channel, null);
        }

        // Storage happens after the acknowledgement request is queued, not after it completes.
        ChatDataManager.getInstance((Context) null).store(data, isPoll, isSingleMsg);
    }

    /**
     * Adds the current time in milliseconds to a running seed, so the ids grow with each call
     * while the clock is positive: a seed of 0 with time T gives T, and a next call at T2 gives
     * T+T2.
     */
    public static String nextUniqueId() {
        uniqueSeed += System.currentTimeMillis();
        return "" + uniqueSeed;
    }

    /**
     * Formats as "MM月dd日 HH:mm". Within the same year and month, a day difference of 0 or 1
     * replaces the date part with 今天 or 昨天. A word for the part of the day is then inserted before
     * the hour: 0–5 凌晨, 6–11 上午, 12–18 下午, 19–23 晚上. For example, 14:05 today becomes "今天
     * 下午14:05".
     */
    public static String formatMessageTime(long time) {
        String result = "";
        time = time * 1000L;

        Calendar cNow = Calendar.getInstance();
        int nowYear = cNow.get(Calendar.YEAR);
        int nowMonth = cNow.get(Calendar.MONTH);
        int nowDay = cNow.get(Calendar.DAY_OF_MONTH);

        Calendar cThen = Calendar.getInstance();
        cThen.setTimeInMillis(time);
        int thenYear = cThen.get(Calendar.YEAR);
        int thenMonth = cThen.get(Calendar.MONTH);
        int thenDay = cThen.get(Calendar.DAY_OF_MONTH);

        cThen.setTimeInMillis(time);
        cThen.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        String strDT = "";
        if (thenYear == nowYear && thenMonth == nowMonth) {
            int day = nowDay - thenDay;
            if (0 == day) {
                strDT = "今天";
            } else if (1 == day) {
                strDT = "昨天";
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        result = sdf.format(cThen.getTime());
        if (!TextUtils.isEmpty(result)) {
            int pos = result.indexOf(" ");
            if (pos >= 0) {
                if (strDT.length() > 0) {
                    result = strDT + result.substring(pos);
                }

                pos = result.indexOf(" ");
                if (pos > 0) {
                    String strThen = "0";
                    try {
                        // Takes the two hour digits just after the space; if that fails, the hour
                        // stays "0".
                        strThen = result.substring(pos + 1, pos + 3);
                    } catch (Exception e) {
                    }
                    int hour = StringUtils.parseInt(strThen, 0);
                    if (0 <= hour && 6 > hour) {
                        result = result.replace(" ", " 凌晨");
                    } else if (6 <= hour && 12 > hour) {
                        result = result.replace(" ", " 上午");
                    } else if (12 <= hour && 19 > hour) {
                        result = result.replace(" ", " 下午");
                    } else if (19 <= hour && 24 > hour) {
                        result = result.replace(" ", " 晚上");
                    }
                }
            }
        }
        return result;
    }

    /**
     * Past times under an hour give minutes (at least 1), under a day give hours, and one to three
     * days give days; older ones give "M月d日". For example, 90 minutes ago gives "1小时前". A time up
     * to six hours in the future reads as one minute ago, and anything further ahead gets the
     * date.
     */
    public static String formatRelativeTime(long timeSecond) {
        long time = timeSecond * 1000L;
        long now = System.currentTimeMillis();
        long delta = now - time;
        if (delta > 0) {
            int ndays = (int) (delta / (24 * 3600 * 1000));
            if (0 == ndays) {
                int nhours = (int) (delta / (3600 * 1000));
                if (nhours > 0) {
                    return nhours + relativeTimeUnits[1];
                }

                int nminutes = (int) (delta / (1000 * 60));
                if (0 <= nminutes) {
                    return (0 == nminutes ? 1 : nminutes) + relativeTimeUnits[0];
                }
                return null;
            } else if (3 >= ndays) {
                return ndays + relativeTimeUnits[2];
            }
        } else if (delta > -6 * 3600 * 1000) {
            return 1 + relativeTimeUnits[0];
        }

        return formatDate(time, "M月d日");
    }

    /**
     * Past times under an hour fall through to "HH:mm", under a day give hours, and under seven
     * days give days; older ones give "MM-dd". For example, 30 minutes ago prints the clock time.
     * A delta of zero, or a time up to six hours ahead, gives "1分钟前".
     */
    public static String formatShortTime(long timeSecond) {
        long time = timeSecond * 1000L;
        long now = System.currentTimeMillis();
        long delta = now - time;
        if (delta > 0) {
            if (delta >= 3600 * 1000L) {
                if (delta < 24 * 3600 * 1000L) {
                    int nhours = (int) (delta / (3600 * 1000L));
                    return nhours + relativeTimeUnits[1];
                } else if (delta < 7 * 24 * 3600 * 1000L) {
                    int ndays = (int) (delta / (24 * 3600 * 1000L));
                    return ndays + relativeTimeUnits[2];
                } else {
                    return formatDate(time, "MM-dd");
                }
            }
        } else if (delta > -6 * 3600 * 1000) {
            return 1 + relativeTimeUnits[0];
        }

        return formatDate(time, "HH:mm");
    }

    private static String formatDate(long time, String pattern) {
        Calendar cThen = Calendar.getInstance();
        cThen.setTimeInMillis(time);
        cThen.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String result = sdf.format(cThen.getTime());
        return result;
    }

    /**
     * 对数据进行预览
     *
     * @param imData 数据对象
     * @return 预览后的字符串
     */
    public static String getMessagePreview(IMData imData) {
        String imgStr = "[图片]";// 图片
        String voiceStr = "[语音]";// 语音
        String msgStr = "[帖子]";// 帖子
        String systemMsgStr = "[系统通知]";//系统消息
        String messageContent = "";
        ArrayList<IMMessage> msgs;
        if (imData.msg.contents != null) {
            msgs = (ArrayList<IMMessage>) imData.msg.contents;
            if (msgs != null && msgs.size() > 0) {
                for (int i = 0; i < msgs.size(); i++) {
                    IMMessage imMessage = msgs.get(i);
                    if (msgs != null) {
                        if (imMessage instanceof IMTextMsg) {
                            IMTextMsg imTextMsg = (IMTextMsg) imMessage;
                            messageContent = imTextMsg.mMsgContent;
                        } else if (imMessage instanceof IMPictureMsg) {
                            messageContent = imgStr;
                        } else if (imMessage instanceof IMVoiceMsg) {
                            messageContent = voiceStr;
                        } else if (imMessage instanceof IMRoomMsg) {
                            messageContent = msgStr;
                        } else if (imMessage instanceof IMNoticeMsg) {
                            messageContent = systemMsgStr;
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(imData.msg.content)) {
            messageContent = imData.msg.content;
        }
        return messageContent;
    }
}
