package com.oblalor.android.garield;

/**
 * Reports a favorite result; only a successful result goes to updateSelectedState before the message is
 * shown.
 */
final class FavoriteResultTask implements Runnable {
    final boolean favorite;
    final FavoriteCallback owner;
    FavoriteResultTask(FavoriteCallback listener, boolean fav) {
        this.owner = listener;
        this.favorite = fav;
    }

    @Override
    public final void run() {
        if (this.favorite) {
            DisplayContentImageActivity.updateSelectedState(this.owner.activity, this.owner.view, this.favorite);
        }
        String fav;
        if (this.favorite) {
            fav = "收藏成功，您可以在“看房记”中查看、备注房源哦";
        } else {
            fav = "收藏失败！请检查网络状况";
        }
        DisplayContentImageActivity.toastIfActive(this.owner.activity, fav);
    }
}
