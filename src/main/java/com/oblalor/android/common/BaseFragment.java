/*
 * Base fragment: if GJApplication.cachedObject is null during onCreate, it commits a transaction
 * that removes itself from the activity's fragment manager.
 */
package com.oblalor.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.oblalor.android.GJApplication;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GJApplication.cachedObject == null) {
            // 应用状态丢失时提交针对当前Fragment的事务。
            final FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            supportFragmentManager.beginTransaction()//
                    .remove(this).commit();
        }
    }

    /**
     * By default it does nothing and returns false; subclasses override it with their own key
     * handling.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }
}
