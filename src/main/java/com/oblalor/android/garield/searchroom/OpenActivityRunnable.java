package com.oblalor.android.garield.searchroom;

import android.content.Intent;

final class OpenActivityRunnable
  implements Runnable
{
  final FragmentResponseCallback callback;

  OpenActivityRunnable(FragmentResponseCallback paramFragmentResponseCallback)
  {
    this.callback = paramFragmentResponseCallback;
  }

  @Override
  public final void run() {
    // Passes the category on, then finishes the current activity so back navigation does not
    // return to it.
    Intent localIntent = new Intent(this.callback.fragment.getActivity(), PublicRequestActivity.class);
    localIntent.putExtra("extra_category", this.callback.category);
    this.callback.fragment.getActivity().startActivity(localIntent);
    this.callback.fragment.getActivity().finish();
  }
}
