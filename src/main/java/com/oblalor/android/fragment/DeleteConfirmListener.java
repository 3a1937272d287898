/*
 * Confirms a post deletion: on a dialog click it shows a progress dialog on the fragment's
 * activity, then asks the fragment to delete the stored post id.
 */
package com.oblalor.android.fragment;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final ShopManageHandler owner;
  final int index;

  DeleteConfirmListener(ShopManageHandler handler, int postId) {
    owner = handler;
    index = postId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.shopFragment.activity.showProgressDialog("提交中……", true);
    owner.shopFragment.requestDeletePost(index);
  }
}
