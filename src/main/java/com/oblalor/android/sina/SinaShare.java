/*
 * Shares a web page to Sina Weibo through the Weibo SDK. The static registerApp creates one shared
 * IWeiboAPI and registers the app with the Weibo client. An instance takes title, description,
 * thumbnail and URL in its public fields, and sendShare builds a WeiboMessage holding a
 * WebpageObject and sends it from the given Activity. registerApp must run before sendShare, which
 * uses mWeiboAPI without a null check.
 */
package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.ProvideMessageForWeiboRequest;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.utils.Util;

public class SinaShare{
	 public static final int REQUEST_CODE_WEIBO = 765;
     public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
     /**
      * When set, its transaction id is reused for the outgoing request instead of a fresh
      * timestamp.
      */
     public static Bundle sSinaWeiboBundle = null;
     private Activity mActivity;
     public static IWeiboAPI mWeiboAPI = null;
     public Bitmap mBitmap;
     public String mTitle;
     public String mDescription;
     public String mWebpageUrl;

     

     public SinaShare(Activity activity){
    	 mActivity = activity;
     }
     
     /**
      * Creates the API object only on the first call, so later calls with another Context reuse
      * the first one; registration with the client runs every time.
      */
     public static void registerApp(Context context) {
         // 创建微博API接口类对象
    	if(mWeiboAPI == null){
    	 mWeiboAPI = WeiboSDK.createWeiboAPI(context, APP_KEY);
    	}
         // 将应用注册到微博客户端
     	mWeiboAPI.registerApp();
     }
     
     public void sendShare(){
     	// Without the Weibo app installed, the caller's URL is replaced by a fixed address with
     	// the current milliseconds appended.
     	if(!mWeiboAPI.isWeiboAppInstalled()){
     		mWebpageUrl = "http://sina.com?eet"+System.currentTimeMillis();	
     	}
 		reqWebpageMsg();

     }
     
     
     private void reqWebpageMsg() {
         // 1. 初始化微博的分享消息
         WeiboMessage weiboMessage = new WeiboMessage();
         weiboMessage.mediaObject = getWebpageObj();
         // 2. 初始化从第三方到微博的消息请求
         SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
         if (sSinaWeiboBundle != null) {
             ProvideMessageForWeiboRequest messageInfo = new ProvideMessageForWeiboRequest(sSinaWeiboBundle);
             request.transaction = messageInfo.transaction;
         } else {

         request.transaction = String.valueOf(System.currentTimeMillis());
    }
         request.message = weiboMessage;

         // 3. 发送请求消息到微博，唤起微博分享界面
         mWeiboAPI.sendRequest(mActivity, request);
     }

     private WebpageObject getWebpageObj() {
         WebpageObject mediaObject = new WebpageObject();
         mediaObject.identify = Util.generateId();
         mediaObject.title = mTitle;
         mediaObject.description = mDescription;
         // A null bitmap leaves the thumbnail unset; title, description and URL are copied as they
         // are, nulls included.
         if(mBitmap!=null){
         mediaObject.setThumbImage(mBitmap);
         }
         
         mediaObject.actionUrl = mWebpageUrl;
         return mediaObject;
     }
}
