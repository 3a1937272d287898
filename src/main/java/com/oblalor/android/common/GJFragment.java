/*
 * Base fragment that, as soon as it is created, removes itself through the activity's fragment
 * manager when GJApplication.processGuarder is null, and offers a key-down hook.
 */
package com.oblalor.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.oblalor.android.GJApplication;

/**
 * 基Fragment--处理回收机制。
 */
public class GJFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果当前进程被回收，而且没有processGuarder，那么应该直接移除当前Fragment，而不应该执行各种初始化逻辑
        if (GJApplication.processGuarder == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Returns false, so by default no key event counts as handled.
     */
    public boolean onKeyDown(int iKeyCode, KeyEvent keyEvent) {
        return false;
    }
}
