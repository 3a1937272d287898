/*
 * Serializable holder for one server error message, defaulting to a generic try-again-later text.
 */
package com.oblalor.android.myinfo.adapter;

import java.io.Serializable;

/**
 * 读取服务器接口错误信息数据
 */
public class ErrorInfo implements Serializable {
    private static final long serialVersionUID = 445724812258775997L;

    public String message;
    
    public ErrorInfo() {
        message = "发生错误，请您稍后重试";
    }
}
