/*
 * Holds one conversation as received from the IM server: the two users, an optional post, the talk
 * record, its messages and the latest message. parseData builds it from JSON in a fixed order, so
 * the talk id can be derived from the post and users before the messages that need it are parsed;
 * toJSON writes part of it back. Identity and order depend on the logged-in user from
 * MsgUtils.getUserId. getPairUserId picks the other side of the conversation, getTalkId and equals
 * build on it, and compareTo sorts by the latest message time.
 */
package com.oblalor.android.exwebim.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.im.data.ExIMMsg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM的Data
 *
 */
public class IMData implements Serializable, Comparable {
    private static final long serialVersionUID = 4785068431110167522L;

    private static final String KEY_FROM_USER = "fromUser";
    private static final String KEY_TO_USER = "toUser";
    private static final String KEY_POST = "post";
    private static final String KEY_TALK = "talk";
    private static final String KEY_MSGS = "msgs";
    private static final String KEY_MSG = "msg";

    /**
     * 最近一条消息的内容
     */
    public ExIMMsg msg;

    /**
     * 发送者
     */
    public IMUser fromUser;

    /**
     * 接受者
     */
    public IMUser toUser;

    /**
     * 帖子消息
     */
    public IMPost post;

    /**
     * 对话
     */
    public IMTalk talk;

    public int imUserListId;

    /**
     * 消息列表
     */
    public Vector msgs;

    /**
     * 最新消息数
     */
    public int msgNewCount;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * Name of the other party, filled by parseData from getPairUserName; empty until then.
     */
    public String pairName = "";

    /**
     * 备注名
     */
    public String remarkName = "";

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object data) {
        // Delegates to the typed overload; a non-IMData argument throws ClassCastException.
        return compareTo((IMData) data);
    }

    /**
     * Returns null when the text is not valid JSON, as well as whenever parseData returns null.
     */
    public static IMData parseIMData(String data) {
        IMData imData = null;
        try {
            imData = parseData(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imData;
    }

    public static IMData parseData(JSONObject data) {
        IMData imData = null;
        if (data != null) {
            imData = new IMData();
            JSONObject j;
            j = data.optJSONObject(KEY_FROM_USER);
            if (j != null) {
                imData.fromUser = IMUser.parseIMUser(j);
            }
            j = data.optJSONObject(KEY_TO_USER);
            if (j != null) {
                imData.toUser = IMUser.parseIMUser(j);
            }

            // post is parsed before talk so the talk id fallback below can use it.
            j = data.optJSONObject(KEY_POST);
            if (j != null) {
                imData.post = IMPost.parseIMPost(j);
            }
            j = data.optJSONObject(KEY_TALK);
            if (j != null) {
                imData.talk = IMTalk.parseIMTalk(j);
                if (imData.talk != null) {

                    imData.msgNewCount = imData.talk.msgNewCount;
                    // 对话ID为空时由帖子信息生成
                    if (TextUtils.isEmpty(imData.talk.talkId)
                            && imData.post != null) {
                        // The fallback id joins the post owner and the post id with a dash, e.g.
                        // userId 12 and postId 7 give "12-7".
                        imData.talk.talkId = imData.post.userId + "-"
                                + imData.post.postId;
                    }
                }
            }

            // Messages are parsed after the users and talk because getTalkId reads them to label
            // each message. Entries that are not objects or that ExIMMsg rejects are skipped, and
            // an empty array leaves msgs null.
            JSONArray jArray = data.optJSONArray(KEY_MSGS);
            if (jArray != null) {
                int length = jArray.length();
                if (length > 0) {
                    Vector vector = new Vector(length);
                    for (int i = 0; i < length; i++) {
                        j = jArray.optJSONObject(i);
                        if (j != null) {
                            ExIMMsg tmpMsg = ExIMMsg.parseIMMsg(j,
                                    imData.getTalkId(GJApplication.getInstance()));
                            if (tmpMsg != null) {
                                vector.add(tmpMsg);
                            }
                        }
                    }
                    vector.trimToSize();
                    imData.msgs = vector;
                }
            }

            if (imData.msgs != null && imData.msgs.size() > 0) {
                // The latest message is the last array element, e.g. of three messages the one at
                // index 2; with no messages it falls back to the single object under the msg key.
                imData.msg = (ExIMMsg) imData.msgs.elementAt(imData.msgs.size() - 1);
            } else {
                imData.msg = ExIMMsg.parseIMMsg(data.optJSONObject(KEY_MSG), imData.getTalkId(GJApplication.getInstance()));
            }

            imData.pairName = imData.getPairUserName(GJApplication.getInstance());
        }

        return imData;
    }

    /**
     * Returns toUser's name when fromUser is the logged-in user and toUser exists, otherwise
     * fromUser's name, and "" when fromUser is null.
     */
    public String getPairUserName(Context context) {
        String name = "";
        String myuid = MsgUtils.getUserId(context);
        if (toUser != null && fromUser != null && fromUser.id.equals(myuid)) {
            name = toUser.name;
        } else if (fromUser != null) {
            name = fromUser.name;
        }
        return name;
    }

    /**
     * With talk set and channel 1000 the server talkId is used as given; otherwise it is
     * "pairId-myId", e.g. 12 and 34 give "12-34", a pair id of "0" gives "0-0", and an empty id on
     * either side gives "".
     */
    public String getTalkId(Context context) {
        String talkId = "";
        if (talk != null && talk.channel == 1000) {
            return talk.talkId;
        }
        String fromId = getPairUserId(context);
        if ("0".equals(fromId)) {
            talkId = "0-0";
        } else {
            String toId = MsgUtils.getUserId(context);
            if (!TextUtils.isEmpty(fromId) && !TextUtils.isEmpty(toId)) {
                talkId = fromId + '-' + toId;
            }
        }
        return talkId;
    }

    /**
     * Returns the other party's id: toUser's when fromUser is the logged-in user, else fromUser's.
     * It is null when fromUser is absent, or when fromUser is the logged-in user and toUser is
     * absent.
     */
    public String getPairUserId(Context context) {
        String fromId = null;
        String myuid = MsgUtils.getUserId(context);
        if (fromUser != null && fromUser.id != null && fromUser.id.equals(myuid)) {
            if (toUser != null) {
                fromId = toUser.id;
            }
        } else if (fromUser != null) {
            fromId = fromUser.id;
        }
        return fromId;
    }

    /**
     * Each present object is written with a trailing comma and "msgs" always comes last, so the
     * commas stay valid; e.g. with only talk set the result is {"talk":{...},"msgs":[]}. msg, the
     * counts, times and names are not written.
     */
    public String toJSON() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (fromUser != null) {
            sb.append("\"" + KEY_FROM_USER + "\":" + fromUser.toJson());
            sb.append(",");
        }
        if (toUser != null) {

            sb.append("\"" + KEY_TO_USER + "\":" + toUser.toJson());
            sb.append(",");
        }
        if (post != null) {
            sb.append("\"" + KEY_POST + "\":" + post.toJson());
            sb.append(",");
        }
        if (talk != null) {
            sb.append("\"" + KEY_TALK + "\":" + talk.toJson());
            sb.append(",");
        }
        sb.append("\"" + KEY_MSGS + "\":[");
        if (msgs != null && !msgs.isEmpty()) {
            int size = msgs.size();
            // Joins all but the last message with commas and then appends the last, so no trailing
            // comma is left.
            for (int i = 0; i < size - 1; i++) {
                sb.append(((ExIMMsg) msgs.get(i)).toJson());
                sb.append(",");

            }
            sb.append(((ExIMMsg) msgs.get(msgs.size() - 1)).toJson());

        }
        sb.append("]");
        sb.append("}");
        return sb.toString();
    }

    /**
     * True when the post belongs to the logged-in user. Failing that, it is true when the first
     * dash-separated part of the talk id matches, e.g. "12-34" counts for user 12.
     */
    public boolean isMyPost(Context context) {
        boolean flag = false;
        String myuid = MsgUtils.getUserId(context);
        if (post != null) {
            flag = myuid.equals(post.userId);
        }
        if (flag) {
            return flag;
        }
        if (talk != null) {
            flag = myuid.equals(talk.talkId.split("-")[0]);
        }
        return flag;
    }

    /**
     * 获取对话的其中一方用户
     *
     * @param context
     * @return
     */
    public IMUser getPairUser(Context context) {
        // Starts from fromUser and switches to toUser only when fromUser is the logged-in user, so
        // the result is null if the chosen side is missing.
        IMUser user = fromUser;
        String uid = MsgUtils.getUserId(context);
        if (fromUser != null && fromUser.id.equals(uid)) {
            user = toUser;
        }
        return user;
    }

    /**
     * Returns null when there is no talk, otherwise an array of 0 to 2 ids with fromTalkId before
     * toTaklId and empty ids left out.
     */
    public String[] getDelTalkId(Context context) {
        String[] ids = null;
        try {
            if (talk != null) {
                Vector vector = new Vector(0);
                if (!TextUtils.isEmpty(talk.fromTalkId)) {
                    vector.add(talk.fromTalkId);
                }
                if (!TextUtils.isEmpty(talk.toTaklId)) {
                    vector.add(talk.toTaklId);
                }
                vector.trimToSize();

                int size = vector.size();
                ids = new String[size];
                for (int i = 0; i < size; i++) {
                    ids[i] = (String) vector.elementAt(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    public void writeObject(DataOutputStream stream) {

    }

    /**
     * Replaces talk, fromUser, toUser and post by reading them in that order, so the stream must
     * hold them in the same order.
     */
    public void readObject(DataInputStream stream) throws IOException {

        talk = new IMTalk();
        talk.readObject(stream);

        fromUser = new IMUser();
        fromUser.readObject(stream);

        toUser = new IMUser();
        toUser.readObject(stream);

        post = new IMPost();
        post.readObject(stream);
    }

    /**
     * Returns 0 when either side has no msg. A conversation whose pair id is "0" sorts first;
     * otherwise the newer msg.updateTime sorts first, e.g. this at 100 and data at 200 gives 1,
     * placing this after data.
     */
    public int compareTo(IMData data) {

        int flag = 0;
        GJApplication application = GJApplication.getInstance();
        if (data == null || data.msg == null || msg == null) {
            return flag;
        }
        String strThis = getPairUserId(application);
        String strToCompare = data.getPairUserId(application);
        if ("0".equals(strToCompare)) {
            flag = 1;
        } else if ("0".equals(strThis)) {
            flag = -1;
        } else {
            if (data.msg.updateTime > msg.updateTime) {
                flag = 1;
            } else if (data.msg.updateTime == msg.updateTime) {
                flag = 0;
            } else {
                flag = -1;
            }

        }

        return flag;
    }

    /**
     * Two IMData are equal when getTalkId gives the same string for both, so their messages and
     * other fields play no part.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null && obj instanceof IMData) {
            IMData data = (IMData) obj;
            GJApplication application = GJApplication.getInstance();
            String compareTalkId = data.getTalkId(application);
            String selfTalkId = getTalkId(application);
            flag = selfTalkId.equals(compareTalkId);
        }
        return flag;
    }
}
