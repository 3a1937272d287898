/*
 * Reads cached tag lists from the private files named add_msg_name plus an index, and refreshes
 * them by queuing a config request whose AddMsgSaveListener writes the files back. load falls back
 * to sync when a file is missing. sync uses the count of the list stored under index 5 as the
 * request's configIndex.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;

import com.oblalor.android.garield.request.AppConfigRequest;
import com.oblalor.android.garield.response.TagConfigTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public final class AddMsgStore {
    public static RoomTagList load(int position, Context context) {
        RoomTagList tagList = readFromFile(position, context);
        if (tagList == null) {
            sync(context);
            // The re-read runs right after enqueue, so it finds a file only if the listener has
            // already written it by then; otherwise null is returned.
            tagList = readFromFile(position, context);
        }
        return tagList;
    }

    public static void sync(Context context) {
        RoomTagList tagList = readFromFile(5, context);
        AppConfigRequest appConfigRequest = new AppConfigRequest();
        if (tagList != null) {
            // With no file 5, the request keeps its default configIndex.
            appConfigRequest.configIndex = tagList.count;
        }
        appConfigRequest.listener = new AddMsgSaveListener(TagConfigTask.class, context);
        RequestQueue.getInstance().enqueue(appConfigRequest);
    }

    private static RoomTagList readFromFile(int position, Context context) {
        RoomTagList tagList = null;
        try {
            FileInputStream fis = context.openFileInput("add_msg_name" + position);
            ObjectInputStream ois = new ObjectInputStream(fis);
            tagList = (RoomTagList) ois.readObject();
            fis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagList;
    }
}
