/*
 * Contract each publish field implements: build, validate, and write post or saved values.
 */
package com.oblalor.android.publish.ui;

import java.util.HashMap;

public interface IPubView {

    public void initView();

    public boolean checkData();

    public HashMap loadUserPostData(HashMap hashMap);

    public HashMap loadUserSavePostData(HashMap hashMap);

}
