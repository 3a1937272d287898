/*
 * Saves tag lists from a tag-config response to local storage. After the base handler has
 * processed the response, each non-null RoomTagList in its tagConfigs map is serialized to a
 * private app file. The file name is add_msg_name plus the list's integer key, the same name
 * AddMsgStore reads back.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;

import com.oblalor.android.garield.response.TagConfigTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

final class AddMsgSaveListener extends RequestHandler {
    final Context context;

    /**
     * The class goes to the base handler, and the context is used only to open the files.
     */
    AddMsgSaveListener(Class cls, Context context) {
        super(cls);
        this.context = context;
    }

    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        TagConfigTask tagConfigTask = (TagConfigTask) apiResponse;
        super.onProcessed(tagConfigTask);
        if (tagConfigTask.tagConfigs != null) {
            for (Integer intValue : (Set<Integer>) tagConfigTask.tagConfigs.keySet()) {
                int key = intValue.intValue();
                RoomTagList roomTagList = (RoomTagList) tagConfigTask.tagConfigs.get(Integer.valueOf(key));
                if (roomTagList != null) {
                    try {
                        // MODE_PRIVATE replaces an existing file, so key 5 overwrites
                        // add_msg_name5.
                        FileOutputStream fos = context.openFileOutput("add_msg_name" + key, Context.MODE_PRIVATE);
                        ObjectOutputStream oos = new ObjectOutputStream(fos);
                        oos.writeObject(roomTagList);
                        oos.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
