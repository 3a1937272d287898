/*
 * Base result with a success flag, error code and message, defaulting to false and empty strings.
 */
package com.oblalor.android.data;

public class BaseResult {

    public boolean success = false;

    public String errorMsg = ""; // 错误信息描述

    public String errorCode = ""; // 错误代码

    @Override
    public String toString() {
        return "errorCode = " + errorCode + "errorMsg = " + errorMsg;
    }
}
