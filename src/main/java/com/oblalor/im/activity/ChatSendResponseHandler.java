/*
 * Handles the HTTP response to a chat message send. The task's tag holds the sent IMData. A zero
 * result code and a parsed reply that holds a message count as success. In that case the server's
 * talk ids are copied into both the activity's talkData and pendingData, new-person messages are
 * saved, and the activity is told of success. Every other outcome reports the original message as
 * failed.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMParser;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.im.data.ExIMMsg;

import java.io.InputStream;

final class ChatSendResponseHandler implements HttpCompleteListener {
    final IMChatRoomActivity activity;

    ChatSendResponseHandler(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onHttpComplete(HttpTask httpTask) {
        // The tag must be the IMData that was sent, or the cast throws; a null tag or one with no
        // message makes the whole callback do nothing.
        IMData iMData = (IMData) httpTask.tag;
        if (iMData != null && iMData.msg != null) {
            // This is queued for every response that has a message, success or failure, before the
            // result code is checked.
            this.activity.runOnUiThread(new ChatDataUpdateTask(this, iMData));
            ExIMMsg exIMMsg = iMData.msg;
            // Only result code 0 has its body read as an InputStream; any other code counts as a
            // failure at once.
            if (httpTask.resultCode == 0) {
                IMData parseSendMsgResult = IMParser.parseSendMsgResult(IMParser.getStringFromInputStream((InputStream) httpTask.body));
                if (parseSendMsgResult != null) {
                    if (!(parseSendMsgResult.talk == null || this.activity.talkData == null)) {
                        // A fresh IMTalk is shared by both talkData and pendingData, so the id
                        // writes below reach both objects, whether they point to one talk or two.
                        if (this.activity.talkData.talk == null) {
                            IMTalk iMTalk = new IMTalk();
                            this.activity.talkData.talk = iMTalk;
                            this.activity.pendingData.talk = iMTalk;
                        }
                        // Empty ids from the server are ignored, so known ids are not blanked. A
                        // reply with fromTalkId "a" and an empty toTaklId updates only fromTalkId.
                        if (!TextUtils.isEmpty(parseSendMsgResult.talk.fromTalkId)) {
                            this.activity.talkData.talk.fromTalkId = parseSendMsgResult.talk.fromTalkId;
                            this.activity.pendingData.talk.fromTalkId = parseSendMsgResult.talk.fromTalkId;
                        }
                        if (!TextUtils.isEmpty(parseSendMsgResult.talk.toTaklId)) {
                            this.activity.talkData.talk.toTaklId = parseSendMsgResult.talk.toTaklId;
                            this.activity.pendingData.talk.toTaklId = parseSendMsgResult.talk.toTaklId;
                        }
                    }
                    // This runs for any parsed reply, including one that then counts as failed for
                    // having no message.
                    this.activity.saveNewPersonMessages();
                    if (parseSendMsgResult.msg != null) {
                        // Success receives both the server's parsed data and the message as it was
                        // sent.
                        this.activity.onMessageSendSuccess(parseSendMsgResult, exIMMsg);
                    } else {
                        this.activity.onMessageSendFailed(iMData.msg);
                    }
                } else {
                    this.activity.onMessageSendFailed(iMData.msg);
                }
            } else {
                this.activity.onMessageSendFailed(iMData.msg);
            }
        }
    }
}
