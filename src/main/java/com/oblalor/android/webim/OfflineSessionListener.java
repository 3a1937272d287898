/*
 * Reads the offline-message reply from a finished HTTP task and turns each entry of params.data
 * into a ChatSession. Each session goes to IMConnectionManager.dispatch, the same path a live
 * message takes.
 */
package com.oblalor.android.webim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.data.IMParser;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands each chat of the offline-message reply ({"params":{"data":[...]}}) on like a socket message.
 */
final class OfflineSessionListener implements HttpCompleteListener {

    @Override
    public final void onHttpComplete(HttpTask task) {
        // Only result code 0 counts as a reply with a body worth reading.
        if (task.resultCode != 0) {
            return;
        }
        try {
            String body = IMParser.getStringFromInputStream((InputStream) task.body);
            // optJSONArray gives null when data is absent, which ends the loop at once, but a
            // missing params object throws and the catch ends the handling.
            JSONArray data = new JSONObject(body).getJSONObject("params").optJSONArray("data");
            // Entries before a malformed one have already been dispatched when an exception stops
            // the loop.
            for (int i = 0; data != null && i < data.length(); i++) {
                IMConnectionManager.dispatch(ChatSession.parse(GJApplication.getContext(), data.getJSONObject(i)));
            }
        } catch (Exception e) {
        }
    }
}
