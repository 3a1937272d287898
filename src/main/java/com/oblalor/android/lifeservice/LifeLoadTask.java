/*
 * AsyncTask whose background step does no work. Back on the main thread it shows the fragment's
 * lifeInfos and updates the list state with true, unless the fragment has no activity or that
 * activity is finishing.
 */
package com.oblalor.android.lifeservice;

import android.os.AsyncTask;

final class LifeLoadTask extends AsyncTask<Object, String, Object> {
    final LifeFragment fragment;

    LifeLoadTask(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);
        // The guard skips UI updates on a fragment that was detached or closed while the task was
        // pending.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.showLifeInfos(fragment.lifeInfos);
        LifeFragment.updateListState(fragment, true);
    }
}
