/*
 * Holds one chat as serializable data and converts it to and from the chat server's JSON. parse
 * builds the users, post, settings and messages, then derives the talk id and stores it in
 * settings.tagId, which equals and hashCode compare. getChatKey and getSessionKey return the same
 * value as getTalkId. Peer-related results depend on the logged-in user id read through
 * IMDataHelper, and compareTo orders sessions by last message time, newest first.
 */
package com.oblalor.android.webim.chat;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.webim.IMDataHelper;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat between the current user and a peer about a post, with its messages. Equal by talk id;
 * sorted newest last message first.
 */
public class ChatSession implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;

    public ChatUser me;
    public ChatUser peer;
    /** The other party as shown in the list (name, key, user type). */
    public ChatUser user;
    public ChatPost post;
    public ChatSettings settings;
    public Vector messages;
    public String remark;
    public ChatMessage lastMessage;
    public String contractName;
    public int msgNewCount;
    public int unreadCount;

    /**
     * Returns the side that is not the logged-in user: peer.userId when it differs from the
     * current id, otherwise me.userId. Logged in as "7", me "7" and peer "9" gives "9"; me "9" and
     * peer "7" also gives "9". The result is null when me is null, and falls to me.userId when
     * peer is null.
     */
    public String getPeerId(Context context) {
        String myId = IMDataHelper.getUserID(context);
        if (me != null && peer != null && !myId.equals(peer.userId)) {
            return peer.userId;
        }
        return me != null ? me.userId : null;
    }

    public String getFromUserId(Context context) {
        return getPeerId(context);
    }

    /**
     * A non-empty tag id wins; otherwise the id is "peerId-postId", so peer "9" on post "123"
     * gives "9-123". It is the empty string when there is no post or no peer id.
     */
    public String getTalkId(Context context) {
        if (settings != null && !TextUtils.isEmpty(settings.tagId)) {
            return settings.tagId;
        }
        String peerId = getPeerId(context);
        return post != null && !TextUtils.isEmpty(peerId) ? peerId + "-" + post.postId : "";
    }

    public String getChatKey(Context context) {
        return getTalkId(context);
    }

    public String getSessionKey(Context context) {
        return getTalkId(context);
    }

    public boolean isMyPost(Context context) {
        return post != null && IMDataHelper.getUserID(context).equals(post.userId);
    }

    /**
     * Returns the sender of the last element of messages, falling back to the peer id when there
     * are none.
     */
    public String getSenderId(Context context) {
        if (messages != null && messages.size() > 0) {
            return ((ChatMessage) messages.lastElement()).fromUserId;
        }
        return getPeerId(context);
    }

    /**
     * Prefers the list user's non-empty name, then remark, then the empty string, so the result is
     * never null.
     */
    public String getSenderName(Context context) {
        if (user != null && !TextUtils.isEmpty(user.name)) {
            return user.name;
        }
        return remark != null ? remark : "";
    }

    /**
     * Returns one id string per message in list order; a null list gives an empty array, not null.
     */
    public String[] getMessageIds() {
        int size = messages == null ? 0 : messages.size();
        String[] ids = new String[size];
        for (int i = 0; i < size; i++) {
            ids[i] = String.valueOf(((ChatMessage) messages.get(i)).id);
        }
        return ids;
    }

    /**
     * The peer id is paired with the post id as secondary id; secondaryId is null when there is no
     * post.
     */
    public ChatUserStatus getUserStatus(Context context) {
        ChatUserStatus status = new ChatUserStatus();
        status.userId = getPeerId(context);
        status.secondaryId = post != null ? post.postId : null;
        return status;
    }

    /** The JSON sent to the chat server: fromUser, toUser, post, talk and msgs. */
    public String toJson() {
        // Precondition: me is non-null, since its userId is read without a check; peer, post and
        // settings are optional.
        JSONObject json = new JSONObject();
        try {
            json.put("fromUser", new JSONObject().put("id", me.userId));
            if (peer != null) {
                json.put("toUser", new JSONObject().put("id", peer.userId));
            }
            if (post != null) {
                json.put("post", new JSONObject().put("id", post.postId));
            }
            if (settings != null) {
                // label and extra may be null, and JSONObject.put with a null value leaves that
                // key out.
                json.put("talk", new JSONObject().put("talkId", settings.tagId).put("state", settings.state)
                        .put("label", settings.label).put("extra", settings.extra));
            }
            JSONArray msgs = new JSONArray();
            for (int i = 0; messages != null && i < messages.size(); i++) {
                ChatMessage m = (ChatMessage) messages.get(i);
                // Fields map as msgId to id and updateTime to sendTime, the same names parse reads
                // back.
                msgs.put(new JSONObject().put("msgId", m.id).put("content", m.content)
                        .put("fromUserId", m.fromUserId).put("updateTime", m.sendTime));
            }
            json.put("msgs", msgs);
        } catch (JSONException e) {
        }
        // If a put throws JSONException, whatever was built so far is returned.
        return json.toString();
    }

    /** Reads a session in the toJson shape; user is the peer as seen by the current user. */
    public static ChatSession parse(Context context, JSONObject json) {
        ChatSession s = new ChatSession();
        // parseUser always returns an object, so me and peer are never null after parse, only
        // empty.
        s.me = parseUser(json.optJSONObject("fromUser"));
        s.peer = parseUser(json.optJSONObject("toUser"));
        JSONObject p = json.optJSONObject("post");
        // post and settings are always created; a missing post leaves its ids as the empty string.
        s.post = new ChatPost();
        if (p != null) {
            s.post.postId = p.optString("id");
            s.post.title = p.optString("title");
            s.post.userId = p.optString("userId");
        }
        s.settings = new ChatSettings();
        JSONObject t = json.optJSONObject("talk");
        if (t != null) {
            s.settings.state = t.optInt("state");
            s.settings.label = t.optString("label", null);
            s.settings.extra = t.optString("extra", null);
        }
        // Must run after me, peer and post are set. tagId is still "" here, so the derived
        // "peerId-postId" form is stored.
        s.settings.tagId = s.getTalkId(context);
        // user is the side that is not the logged-in user: peer when the current user is me,
        // otherwise me. remark copies that user's name.
        s.user = IMDataHelper.getUserID(context).equals(s.me.userId) ? s.peer : s.me;
        s.remark = s.user != null ? s.user.name : "";
        s.messages = new Vector();
        JSONArray msgs = json.optJSONArray("msgs");
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            JSONObject m = msgs.optJSONObject(i);
            ChatMessage msg = new ChatMessage();
            msg.id = m.optLong("msgId");
            msg.content = m.optString("content");
            msg.fromUserId = m.optString("fromUserId");
            msg.sendTime = m.optLong("updateTime");
            msg.msgType = m.optInt("sysMsgType");
            s.messages.add(msg);
            // After the loop lastMessage is the final array entry, or stays null when msgs is
            // missing or empty.
            s.lastMessage = msg;
        }
        // Every parsed message counts as new.
        s.msgNewCount = s.messages.size();
        return s;
    }

    private static ChatUser parseUser(JSONObject json) {
        ChatUser u = new ChatUser();
        if (json != null) {
            u.userId = json.optString("id");
            u.name = json.optString("name");
            u.status = json.optInt("status");
            // key defaults to null while the other strings default to the empty string; status and
            // userType default to 0.
            u.key = json.optString("key", null);
            u.userType = json.optInt("userType");
        }
        return u;
    }

    @Override
    public boolean equals(Object o) {
        // Two sessions are equal only when both carry settings with the same tagId, which keeps
        // equals in line with hashCode.
        return o instanceof ChatSession && settings != null && ((ChatSession) o).settings != null
                && settings.tagId.equals(((ChatSession) o).settings.tagId);
    }

    @Override
    public int hashCode() {
        // Returns 0 when settings is null.
        return settings != null ? settings.tagId.hashCode() : 0;
    }

    @Override
    public int compareTo(Object o) {
        // A missing last message counts as time 0, so it sorts after any dated chat. Times 200
        // against 100 give -1, which puts the 200 session first.
        long mine = lastMessage != null ? lastMessage.sendTime : 0;
        long other = ((ChatSession) o).lastMessage != null ? ((ChatSession) o).lastMessage.sendTime : 0;
        return mine > other ? -1 : (mine < other ? 1 : 0);
    }
}
