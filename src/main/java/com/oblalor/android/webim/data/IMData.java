package com.oblalor.android.webim.data;

import com.oblalor.android.exwebim.data.IMMsg;
import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.Serialized;
import com.oblalor.android.webim.IMDataHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality is by talk id. Ordering puts system talks first, then newer messages before older ones.
 */
public class IMData implements Serialized, Serializable, Comparable<IMData> {

    private static final long serialVersionUID = 4785068431110167522L;
    public IMUser fromUser;
    public IMUser toUser;
    public IMMsg msg;
    public IMTalk talk;
    public IMPost post;
    public int msgNewCount;
    public Vector<IMMsg> msgs;

    /**
     * Starts as "" so the list never shows null; parseData fills it.
     */
    public String pairName = "";

    private static final String KEY_FROM_USER = "fromUser";
    private static final String KEY_TO_USER = "toUser";
    private static final String KEY_POST = "post";
    private static final String KEY_TALK = "talk";
    private static final String KEY_MSGS = "msgs";

    private static final String KEY_MSG = "msg";

    public IMData() {}

    public static IMData parseIMData(String data) {
	IMData talkDetails = null;
	try {
	    JSONObject json = new JSONObject(data);
	    talkDetails = parseData(json);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return talkDetails;
    }

    /**
     * 消息解析,
     * 
     * @param json
     *            imresult.type_data 数据
     * @return IMData
     */
    public static IMData parseData(JSONObject json) {
	// Returns null only for null json; missing sub-objects stay null.
	IMData imData = null;
	if (json != null) {
	    imData = new IMData();
	    JSONObject sub = json.optJSONObject(KEY_FROM_USER);
	    if (sub != null) {
		imData.fromUser = IMUser.parseIMUser(sub);
	    }
	    sub = json.optJSONObject(KEY_TO_USER);
	    if (sub != null) {
		imData.toUser = IMUser.parseIMUser(sub);
	    }
	    sub = json.optJSONObject(KEY_POST);
	    if (sub != null) {
		imData.post = IMPost.parseIMPost(sub);
	    }
	    sub = json.optJSONObject(KEY_TALK);
	    if (sub != null) {
		imData.talk = IMTalk.parseIMTalk(sub);
		if (imData.talk != null) {
		    imData.msgNewCount = imData.talk.msgNewCount;
		    // Without a server talk id, one is built from the post owner and post id, e.g. userId
		    // 12 and postId 345 give "12-345".
		    if (TextUtils.isEmpty(imData.talk.talkId) && imData.post != null) {
			imData.talk.talkId = imData.post.userId + "-" + imData.post.postId;
		    }
		}
	    }

	    JSONArray array = json.optJSONArray(KEY_MSGS);
	    if (array != null) {
		int size = array.length();
		if (size > 0) {
		    Vector<IMMsg> vector = new Vector<IMMsg>(size);
		    for (int i = 0; i < size; i++) {
			sub = array.optJSONObject(i);
			if (sub != null) {
			    IMMsg detail = IMMsg.parseIMMsg(sub);
			    if (detail != null) {
				vector.add(detail);
			    }
			}
		    }
		    vector.trimToSize();

		    imData.msgs = vector;
		}
	    }

	    // The first element of msgs becomes msg; only when msgs is absent or empty is the single
	    // "msg" object used.
	    if (imData.msgs != null && imData.msgs.size() > 0) {
		imData.msg = imData.msgs.elementAt(0);
	    } else {
		imData.msg = IMMsg.parseIMMsg(json.optJSONObject(KEY_MSG));
	    }

	    // Resolved against the logged-in user at parse time, so it will not follow a later change
	    // of account.
	    imData.pairName = imData.getPairUserName(GJApplication.getContext());

	}
	return imData;
    }

    /**
     * 得到对方名字
     * 
     * @param context
     * @return
     */
    public String getPairUserName(Context context) {
	String myId = IMDataHelper.getUserID(context);
	if (toUser != null && fromUser != null && fromUser.id.equals(myId)) {
	    return toUser.name;
	} else {
	    return (fromUser != null) ? (fromUser.name) : "";
	}
    }

    /**
     * 得到talkid
     * 
     * @param context
     * @return
     */
    public String getTalkId(Context context) {
	// With talk set, channel 1000 uses the server id. Others give "pairId-postId", "0-0"
	// for pair id "0", or "" when either part is empty.
	if (talk != null && talk.channel == 1000) { // 系统消息

	    return talk.talkId;
	} else {
	    String pairUerId = getPairUserId(context);
	    // 0为系统消息
	    if ("0".equals(pairUerId)) {
		return "0-0";
	    }

	    return (post != null && !TextUtils.isEmpty(post.postId) && !TextUtils.isEmpty(pairUerId)) ? pairUerId
		    + "-" + post.postId : "";
	}
    }

    /**
     * 得到对方id
     * 
     * @param context
     * @return
     */
    public String getPairUserId(Context context) {
	String myId = IMDataHelper.getUserID(context);
	// Same sender/recipient rule as getPairUserName; null when there is no fromUser.
	return (fromUser != null && fromUser.id.equals(myId)) ? toUser.id
		: (fromUser != null) ? fromUser.id : null;
    }

    public String toJSON() {
	StringBuffer sb = new StringBuffer();
	sb.append("{");
	// fromUser must be non-null. "msgs" is always written, as [] when there are none.
	sb.append("\"fromUser\":" + fromUser.toJson());
	if (toUser != null) {
	    sb.append(",");
	    sb.append("\"toUser\":" + toUser.toJson());
	}
	if (post != null) {
	    sb.append(",");
	    sb.append("\"post\":" + post.toJson());
	}
	if (talk != null) {
	    sb.append(",");
	    sb.append("\"talk\":" + talk.toJson());
	}
	sb.append(",");
	sb.append("\"msgs\":[");
	if (msgs != null && !msgs.isEmpty()) {
	    int size = msgs.size();
	    for (int i = 0; i < size - 1; i++) {
		sb.append(msgs.get(i).toJson());
		sb.append(",");
	    }
	    sb.append(msgs.get(msgs.size() - 1).toJson());
	}
	sb.append("]");

	sb.append("}");
	return sb.toString();
    }

    /**
     * 是否是自己的帖子
     * 
     * @param context
     * @return
     */
    public boolean isMyPost(Context context) {
	String my = IMDataHelper.getUserID(context);
	boolean res = false;
	if (post != null) {
	    res = my.equals(post.userId);
	}
	if (!res && talk != null) {
	    // The part before the first "-" is read as the starting user's id, matching the
	    // "userId-postId" form built in parseData.
	    String split[] = talk.talkId.split("-");
	    String fromUID = split[0];
	    res = my.equals(fromUID);
	}

	return res;
    }

    public IMUser getPairUser(Context context) {
	String myId = IMDataHelper.getUserID(context);
	return (fromUser != null && fromUser.id.equals(myId)) ? toUser : fromUser;
    }

    /**
     * 获取id
     * 
     * @param context
     * @return
     */
    public String[] getDelTalkId(Context context) {
	// Returns null without a talk; otherwise 0 to 2 non-empty ids, from first.
	try {
	    String[] ids = null;
	    if (talk != null) {
		Vector<String> vec = new Vector<String>(0);
		if (!TextUtils.isEmpty(talk.fromTalkId)) {
		    vec.add(talk.fromTalkId);
		}
		if (!TextUtils.isEmpty(talk.toTaklId)) {
		    vec.add(talk.toTaklId);
		}
		vec.trimToSize();
		int size = vec.size();
		ids = new String[size];
		for (int i = 0; i < size; i++) {
		    ids[i] = vec.elementAt(i);
		}
	    }
	    return ids;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    @Override
    public void writeObject(DataOutputStream stream) throws IOException, NullPointerException {
    }

    @Override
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

    @Override
    public int compareTo(IMData another) {
	// 默认按消息时间排序，系统消息排在头部
	Context context = GJApplication.getContext();
	// Items missing a message compare equal to everything, so they keep their relative position in
	// a stable sort.
	if (another == null || another.msg == null || msg == null) {
	    return 0;
	}
	String pairUserId = another.getPairUserId(context);
	// A positive result sorts the other item, a system talk, ahead of this one.
	if ("0".equals(pairUserId)) { // 系统消息
	    return 1;
	}
	pairUserId = getPairUserId(context);
	if ("0".equals(pairUserId)) { // 系统消息
	    return -1;
	}
	return (another == null || another.msg == null || msg == null) ? 0
		: ((another.msg.updateTime > msg.updateTime) ? 1
			: ((another.msg.updateTime == msg.updateTime) ? 0 : -1));
    }

    @Override
    public boolean equals(Object object) {
	if (object != null && object instanceof IMData) {
	    IMData talk = (IMData) object;
	    Context context = GJApplication.getContext();
	    String toTalId = talk.getTalkId(context);
	    return this.getTalkId(context).equals(toTalId);
	}
	return false;

    }

}
