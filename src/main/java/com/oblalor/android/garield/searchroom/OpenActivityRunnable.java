/*
 * Starts PublicRequestActivity with the callback's category as "extra_category", then finishes the
 * fragment's current activity so it is not left underneath. It runs on the UI thread via
 * FragmentResponseCallback.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;

final class OpenActivityRunnable
  implements Runnable
{
  final FragmentResponseCallback callback;

  OpenActivityRunnable(FragmentResponseCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run() {
    Intent intent = new Intent(this.callback.fragment.getActivity(), PublicRequestActivity.class);
    intent.putExtra("extra_category", this.callback.category);
    this.callback.fragment.getActivity().startActivity(intent);
    this.callback.fragment.getActivity().finish();
  }
}
