/*
 * Shows a delete-failed alert whose body joins the server's Message and Detail with a colon, so
 * "A" and "B" read "A:B". PostDeleteCallback posts this when the returned Code is negative.
 */
package com.oblalor.android.myinfo.control;

final class PostDeleteAlertRunnable implements Runnable {
    final PostDeleteCallback owner;
    final String message;
    final String detail;

    PostDeleteAlertRunnable(PostDeleteCallback owner, String Msg, String Detail) {
        this.owner = owner;
        this.message = Msg;
        this.detail = Detail;
    }

    @Override
    public void run() {
        owner.activity.showAlertDialog("删帖失败", message + ":" + detail, null);
    }
}
