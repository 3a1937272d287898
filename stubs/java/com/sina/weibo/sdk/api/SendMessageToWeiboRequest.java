package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share SDK's send request. */
public class SendMessageToWeiboRequest {
    public String transaction;
    public WeiboMessage message;
}
