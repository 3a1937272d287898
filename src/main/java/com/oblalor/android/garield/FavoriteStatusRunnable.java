/*
 * Reports the result of an unfavorite request. On success it clears the selected state of the
 * owner's view, and in every case it shows a toast with the success or network-failure message.
 */
package com.oblalor.android.garield;

final class FavoriteStatusRunnable implements Runnable {
	final UnfavoriteCallback owner;
    final boolean success;
    FavoriteStatusRunnable(UnfavoriteCallback owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        if (success) {
            DisplayContentImageActivity.updateSelectedState(owner.activity, owner.view, !success);
        }
        final String message = success ? "取消收藏成功" : "取消收藏失败！请检查网络状况";
        DisplayContentImageActivity.toastIfActive(owner.activity, message);
    }
}
