/*
 * Turns a tapped IM notification into the screen it points at. onCreate passes the launching
 * intent to handleNotifyIntent and finishes when that returns true. handleNotifyIntent branches on
 * the message type extra: system messages (type 3) are logged and sent to openTargetPage, with a
 * chat or the IM user list as fallback; operation messages (type 5) carry JSON that is opened as a
 * link and marked read. When the inherited flag mApplicationStopedUnexpectedly is set, the intent
 * is stored in IMConnectionManager.pendingIntent instead.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.OpenLinkAction;
import com.oblalor.android.action.OperationInfo;
import com.oblalor.android.comment.CommentRecordActivity;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.webim.IMConnectionManager;
import com.oblalor.android.webim.IMDataHelper;
import com.oblalor.android.webim.IMUserListActivity;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.talkdb.ChatMessageStore;

import org.json.JSONObject;

public class MessageActivity extends GJLifeActivity {

    /**
     * Any IM-message intent makes handleNotifyIntent return true, so the activity finishes at
     * once; other intents leave it open, and no layout is set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            Intent intent = getIntent();
            if (IMConnectionManager.ACTION_IM_MESSAGE.equals(intent.getAction())) {
                // Only IM-message intents are kept, as a clone, in the static pendingIntent field;
                // on this path nothing is opened and the activity is not finished.
                IMConnectionManager.pendingIntent = (Intent) getIntent().clone();
            }
        } else {
            if (handleNotifyIntent(getIntent())) {
                finish();
            }
        }
    }

    /**
     * Returns true for every intent whose action is ACTION_IM_MESSAGE, whether or not anything was
     * opened, and false otherwise. A type-3 intent without extra_sysMsgType, or a type other than
     * 3 or 5, does nothing but still returns true.
     */
    private boolean handleNotifyIntent(Intent intent) {
        if (IMConnectionManager.ACTION_IM_MESSAGE.equals(intent.getAction())) {
            int msgtype = intent.getIntExtra("extra_msg_type", -1);
            if (msgtype == 3) {
                int sysMsgType = intent.getIntExtra("extra_sysMsgType", -1);
                if (sysMsgType != -1) {
                    // Every system message records one common event and then a second event chosen
                    // by subtype: 2 and 3 share one, and 10 through 14 share another. Other
                    // subtypes record only the common event.
                    GJApplication.getEventManager().track(705);
                    if (sysMsgType == 2 || sysMsgType == 3) {
                        GJApplication.getEventManager().track(759);
                    } else if (sysMsgType == 4) {
                        GJApplication.getEventManager().track(761);
                    } else if (sysMsgType == 5) {
                        GJApplication.getEventManager().track(763);
                    } else if (sysMsgType == 11 ||
                            sysMsgType == 13 ||
                            sysMsgType == 10 ||
                            sysMsgType == 12 ||
                            sysMsgType == 14) {
                        GJApplication.getEventManager().track(765);
                    }
                    // Example: subtype 2 opens the member center and returns true, so the fallback
                    // below is skipped. Subtype 4 records its events, but openTargetPage has no
                    // page for it and returns false, so the chat opens.
                    boolean isOjbk = openTargetPage(this, sysMsgType);

                    if (!isOjbk) {
                        //默认打开系统消息聊天界面
                        ChatSession session = (ChatSession) intent.getSerializableExtra("extra_data");
                        if (session != null) {
                            ChatMessageStore.getInstance();
                            ChatMessageStore.openChat(mContext, IMDataHelper.getUserID(mContext), session.getSessionKey(mContext), -1);
                        } else {
                            Intent userListIntent = new Intent(this, IMUserListActivity.class);
                            userListIntent.putExtra("imtalk_from_notify", true);
                            startActivity(userListIntent);
                        }
                    }
                    return true;
                }
            } else if (msgtype == 5) {
                GJApplication.getEventManager().track(702);
                String extraData = intent.getStringExtra("extra_data");
                if (!TextUtils.isEmpty(extraData)) {
                    try {
                        // extra_data is JSON whose operation_info object builds the OperationInfo,
                        // with a fixed title when "title" is absent. A broadcast then asks message
                        // lists to refresh, and a MessageReadThread gets the object. Any exception
                        // is swallowed and skips the remaining steps.
                        JSONObject object = new JSONObject(extraData);
                        JSONObject operationJson = object.getJSONObject("operation_info");
                        OperationInfo operationInfo = new OperationInfo(operationJson);
                        operationInfo.title = object.optString("title", "示例应用");
                        OpenLinkAction.open(this, operationInfo);
                        this.sendBroadcast(new Intent(IMConnectionManager.ACTION_REFRESH_MESSAGES));
                        new MessageReadThread(this, object).start();
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }
        return false;
    }


    // Opens the page for the given system message type; returns false when no page was opened.
    public static boolean openTargetPage(Activity activity, int sysMsgType) {
        boolean isOjbk = true;
        if (sysMsgType == 2) {
            Intent intent0 = new Intent(activity, MemberCenterActivity.class);
            activity.startActivity(intent0);
        } else if (sysMsgType == 3) {
            Intent intent0 = new Intent(activity, MemberCenterActivity.class);
            intent0.putExtra("extra_default_page", 2);
            activity.startActivity(intent0);
        } else if (sysMsgType == 5) {
            try {
                // The target class is looked up by name at runtime; a missing class or a failure
                // to start it is caught and reported as false.
                Class<?> serviceShopClass = Class.forName("com.oblalor.android.jobs.control.MyWantedJob");
                Intent intent0 = new Intent(activity, serviceShopClass);
                intent0.putExtra("extra_default_page", 2);
                activity.startActivity(intent0);
            } catch (Exception e) {
                isOjbk = false;
            }
        } else if (sysMsgType == 15) {
            activity.startActivity(new Intent(activity, CommentRecordActivity.class));
        } else {
            isOjbk = false;
        }
        return isOjbk;
    }

}
