/*
 * Builds the conversation list for a user from a vector of IM records. Each record is paired with
 * a new PersonMessage named after the sender. When the IM database holds a last message for that
 * talk, its detail text is attached as well.
 */
package com.oblalor.util;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMMsg;
import com.oblalor.android.exwebim.data.database.IMSQLHelper;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.im.data.PersonMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * House module's utils
 */
public class HouseUtils {

    /**
     * Returns null when imData is null. Otherwise it returns one entry per record, in order,
     * unless a record's pair user id matches the fixed id chosen by GJApplication.IS_TEST.
     */
    public static List<LastTalkMessage> getLastTalkMsg(Context context, Vector<IMData> imData, String userId) {
        List<LastTalkMessage> talklist = null;
        if (imData != null) {
            talklist = new ArrayList<LastTalkMessage>();
            int len = imData.size();
            for (int i = 0; i < len; ++i) {
                IMData data = imData.elementAt(i);
                LastTalkMessage msg = new LastTalkMessage();
                msg.mImData = data;
                msg.mPersonMsg = new PersonMessage();
                String myUserId = userId;
                msg.mPersonMsg.mName = data.fromUser.name;

                String pairUserId;
                IMMsg m = IMSQLHelper.getInstance().getLastMsg(context, myUserId, data.getTalkId(context));
                // The cast expects the helper to return an ExIMMsg. A null last message leaves
                // mLastContent unset.
                ExIMMsg exm = (ExIMMsg) m;
                if (exm != null) {
                    msg.mLastContent = exm.getLastDetailMsg();
                }
                pairUserId = data.getPairUserId(context);
                // 指定的会话对方放在最前面，并直接返回
                if (GJApplication.IS_TEST) {
                    if (pairUserId != null && pairUserId.equals("53330025")) {
                        // The matching entry is placed at index 0 and the list is returned at
                        // once, so records after it are never added. The same happens in the
                        // non-test branch below.
                        talklist.add(0, msg);
                        return talklist;
                    }
                } else {
                    if (pairUserId != null && pairUserId.equals("233401603")) {
                        talklist.add(0, msg);
                        return talklist;
                    }
                }
                talklist.add(msg);
            }
        }
        return talklist;
    }

}
