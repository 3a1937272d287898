/*
 * Jobs-module Application subclass whose initBusiness only delegates to the inherited
 * initBusiness.
 */
package com.oblalor.android.jobs;

import com.oblalor.android.ClientApplication;

public class JobsClientApplication extends ClientApplication {
    /**
     * 初始化业务单例.
     */
    @Override
    protected void initBusiness(){
        super.initBusiness();
    }
}
