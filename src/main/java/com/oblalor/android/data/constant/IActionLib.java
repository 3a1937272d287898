package com.oblalor.android.data.constant;

import com.oblalor.android.AppSettings;

/**
 * 动作常量 <br>
 * 公开
 */
public interface IActionLib {

    /**
     * 收到服务器切换用户信息的广播
     */
    public static final String ACTION_WEB_IM_USER_STATUS_CHANGE = "com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE";
    /**
     * 收到服务器向交友聊天室发送的消息的广播
     */
    public static final String ACTION_WEB_IM_MSG_TO_FRIEND_CHAT_ROOM = "com.oblalor.android.webim.ACTION_WEB_IM_FRIEND_RECV_MSG";
    /**
     * 收到服务器向商品聊天室发送的消息的广播
     */
    public static final String ACTION_WEB_IM_MSG_TO_POST_CHAT_ROOM = AppSettings.PACKAGE_NAME
            + ".webim.ACTION_WEB_IM_RECV_MSG";
    /**
     * 收到服务器向交友聊天室发送的消息,但没有聊天窗口的广播
     */
    public static final String ACTION_WEB_IM_FRIEND_NOT_RECV_MSG = AppSettings.PACKAGE_NAME
            + ".webim.action.ACTION_WEB_IM_FRIEND_NOT_RECV_MSG";
    /**
     * 收到服务器向商品聊天室发送的消息,但没有聊天窗口的广播
     */
    public static final String ACTION_WEB_IM_POST_NOT_RECV_MSG = AppSettings.PACKAGE_NAME
            + ".webim.action.ACTION_WEB_IM_POST_NOT_RECV_MSG";
    /**
     * 收到服务器向商品聊天室发送的消息,发布通知的广播
     */
    public static final String ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION = AppSettings.PACKAGE_NAME
            + ".webim.action.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION";
    /**
     * 收到服务器向交友聊天室发送的消息,发布通知的广播
     */
    public static final String ACTION_WEB_IM_MSG_TO_FRIEND_NOTIFICATION = AppSettings.PACKAGE_NAME
            + ".webim.action.ACTION_WEB_IM_MSG_TO_FRIEND_NOTIFICATION";
    /**
     * 收到服务器向商品聊天室发送的再次接收广播
     */
    public static final String ACTION_WEB_IM_MSG_EX_CHAT_ROOM = "com.oblalor.android.webim.ACTION_WEB_IM_EX_RECV_MSG";

    /**
     * 收到网络有未读消息的请求
     */
    public static final String ACTION_WEBIM_NEW_MSG_TOTAL_NUM = "com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM";

    /**
     * 切换用户时，需要调用服务
     */
    public static final String ACTION_USER_CHANGE = AppSettings.PACKAGE_NAME + ".action.ACTION_USER_CHANGE";

    /**
     * 打开socket
     */
    public static final String ACTION_OPEN_SOCKET = AppSettings.PACKAGE_NAME + ".action.ACTION_OPEN_SOCKET";

    /**
     * 关闭socket
     */
    public static final String ACTION_CLOSE_SOCKET = AppSettings.PACKAGE_NAME + ".action.ACTION_CLOSE_SOCKET";

    /**
     * 推广
     */
    public static final String ACTION_POPULARIZE_COUNT = AppSettings.PACKAGE_NAME + ".POPULARIZE_COUNT";
    /**
     * 用户信息已经获得
     */
    public static final String ACTION_USER_INFO_FETCHED = "com.oblalor.android.action.ACTION_USER_INFO_FETCHED";

    /**
     * 显示广告的广播
     */
    public static final String ACTION_SHOW_ADS = "com.oblalor.android.intent.action.ACTION_SHOW_ADS";

}
