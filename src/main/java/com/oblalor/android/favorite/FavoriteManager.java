/*
 * Answers favourite checks, adds and removes by handing them to a PostRecordHandler. Add and
 * remove wrap the caller's callback in a ResultBridge, which passes the handler's boolean outcome
 * on.
 */
package com.oblalor.android.favorite;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.extension.PostRecordHandler;
import com.oblalor.android.lib.http.ResultCallback;

/** Marks posts as favourites through a post-record plug-in. */
public final class FavoriteManager {
    private final PostRecordHandler handler;

    /**
     * Package-private, so outside code gets the manager from FavoriteManagerFactory.
     */
    FavoriteManager(PostRecordHandler handler) {
        this.handler = handler;
    }

    public boolean isFavorite(GJMessagePost post) {
        return handler.isSaved(post);
    }

    public void addFavorite(GJMessagePost post, ResultCallback callback) {
        // A null callback is accepted, because ResultBridge checks for it before calling.
        handler.save(post, new ResultBridge(callback));
    }

    public void removeFavorite(GJMessagePost post, ResultCallback callback) {
        handler.remove(post, new ResultBridge(callback));
    }
}
