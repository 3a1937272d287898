package com.oblalor.android.favorite;

import com.oblalor.android.garield.post.RoomRecordPostHandler;

/** Hands out the favourites manager, backed by the saved-room records. */
public final class FavoriteManagerFactory {
    private static final FavoriteManager manager = new FavoriteManager(new RoomRecordPostHandler());

    public static FavoriteManager getManager() {
        return manager;
    }
}
