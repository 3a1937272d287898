/*
 * HTTP result handler for a PublicRequestMainFragment. A VersionedFilter body opens
 * PublicRequestActivity for the stored category; any other body shows a network-error toast. Both
 * actions run on the UI thread.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class FragmentResponseCallback extends RequestHandler
  {
    final PublicRequestMainFragment fragment;
    final int category;

    FragmentResponseCallback(PublicRequestMainFragment fragment, int category)
    {
      this.fragment = fragment;
      this.category = category;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
      // Results arriving after the fragment lost its activity, or while that activity is
      // finishing, are dropped.
      if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing()))
      {
        if (task.body instanceof VersionedFilter)
          this.fragment.getActivity().runOnUiThread(new OpenActivityRunnable(this));
        else
          this.fragment.getActivity().runOnUiThread(new NetworkErrorToastRunnable(this));
      }
    }
}
