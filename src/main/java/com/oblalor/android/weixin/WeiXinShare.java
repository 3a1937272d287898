/*
 * Wraps one IWXAPI instance, created with APP_ID, in a lazily built singleton. Callers share it to
 * check that the WeChat client is installed, register the app, pass incoming intents to a handler
 * and share web pages into a chat session.
 */
package com.oblalor.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeiXinShare {
	
    /**  
     * 保存微信分享的实例  
     */
    private static WeiXinShare mInstance;
    /**
     * 微信分享apiID
     */
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * 缩略图尺寸
     */
    public static final int THUMB_SIZE = 150;
    
    private IWXAPI wxAPI;
    
    /**
     * 单例
     * @param context
     * @return
     */
    public synchronized static WeiXinShare getInstance(Context context) {
        // The synchronized method makes concurrent first calls create only one instance.
        if (mInstance == null) {
        	mInstance = new WeiXinShare(context);
        }
        return mInstance;
    }
    
    private WeiXinShare(Context context){
    	wxAPI = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }
    
    /**
     * 检查是否安装微信客户端
     * @return
     */
    public boolean isWXAppInstalled(){
    	return wxAPI.isWXAppInstalled();
    }
    
    /**
     * 注册
     */
    public Boolean registerApp(){
    	return wxAPI.registerApp(APP_ID);
    }
    
    /**
     * Reads the activity's current intent, so call it after any new intent has been set on the
     * activity.
     */
    public void handleIntent(Activity activity, IWXAPIEventHandler handler){
    	wxAPI.handleIntent(activity.getIntent(), handler);
    }
    
	/**
	 * 分享网页到微信会话
	 * @param title			分享标题
	 * @param description	分享描述
	 * @param bitmap		分享图片
	 * @param url			分享链接
	 */
	public void sendToWeiXin(String title, String description, Bitmap bitmap, String url){
        WXWebpageObject webpage = new WXWebpageObject();
        
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Scales to a fixed 150x150 thumbnail with filtering and ignores the aspect ratio, so a
        // 300x200 image is stretched.
        Bitmap thumb = 	Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumb);
        // This still takes effect after the message is built, because msg holds a reference to
        // this same webpage object.
        webpage.webpageUrl = url;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefix plus the current milliseconds, so requests sent in different milliseconds get
        // distinct transaction ids.
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        // Sends to a one-to-one chat session rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        wxAPI.sendReq(req);		
	}
}
