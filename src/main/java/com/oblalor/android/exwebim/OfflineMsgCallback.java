/*
 * Receives the result of the offline-message fetch that ImConnection queues. On result code 0 it
 * parses the body stream into a batch list and passes each IMData to MsgUtils.handleReceivedData
 * as poll data, with the single-message flag set only for the final entry.
 */
package com.oblalor.android.exwebim;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMParser;
import com.oblalor.android.exwebim.data.IMPollData;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.InputStream;

/**
 * 离线消息提取callback
 */
final class OfflineMsgCallback implements HttpCompleteListener {
    final ImConnection con;

    OfflineMsgCallback(ImConnection con) {
        this.con = con;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (task.resultCode == 0) {
            // The task body is expected to be an InputStream on success.
            IMPollData pollData = IMParser.parseGetNotRecvMsgs((InputStream) task.body);
            if (pollData != null && pollData.imDataVector != null && pollData.imDataVector.size() > 0) {
                IMData imData;
                for (int i = 0; i < pollData.imDataVector.size(); i++) {
                    imData = (IMData) pollData.imDataVector.get(i);
                    Logger.debug("test", "------离线消息         消息数         " + imData.toJSON() + " i=" + i);
                    // Three entries are handled with the flags false, false, true.
                    if (i != pollData.imDataVector.size() - 1) {
                        MsgUtils.handleReceivedData(imData, true, false);
                    } else {
                        MsgUtils.handleReceivedData(imData, true, true);
                    }
                }
            }
        }
    }
}
