package com.oblalor.android.extension;

import com.oblalor.android.data.post.GJMessagePost;

/** Plug-in that keeps the local record of saved (favourite) posts. */
public abstract class PostRecordHandler {
    public abstract void save(GJMessagePost post, OperationCallback result);

    public abstract void remove(GJMessagePost post, OperationCallback result);

    public abstract boolean isSaved(GJMessagePost post);
}
