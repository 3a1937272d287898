/*
 * Pairs a post key, kept as puid, with its favorite id from the favorites list.
 */
package com.oblalor.android.data;

public final class FavoriteEntry {
    public String puid;
    public String favoriteId;

    public FavoriteEntry(String puid, String favoriteId) {
        this.puid = puid;
        this.favoriteId = favoriteId;
    }
}
