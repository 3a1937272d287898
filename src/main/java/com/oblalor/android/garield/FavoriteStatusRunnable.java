package com.oblalor.android.garield;

final class FavoriteStatusRunnable implements Runnable {
	final FavoriteStatusListener owner;
    final boolean success;
    FavoriteStatusRunnable(FavoriteStatusListener owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        // The icon changes only on success, to the not-collected state. A message is shown either
        // way.
        if (success) {
            owner.activity.setCollectIcon(owner.view, !success);
        }
        final String message = success ? "取消收藏成功" : "取消收藏失败！请检查网络状况";
        owner.activity.showDesiredMessage(message);
    }
}
