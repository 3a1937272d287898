/*
 * Base reply carrying a status code and error text, with a parser that reads both from the
 * "params" object of a JSON reply.
 */
package com.oblalor.android.myinfo.ui;

import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class Response implements Serializable{

	private static final long serialVersionUID = 445724812258775997L;
	
	//请求的返回状态，0成功
	public int status;
	//返回的错误信息
	public String errMessage = "发生错误，请您稍后重试";
	
	/**
	 * 状态成功或失败
	 */
	public boolean isSuccess(){
		// Only status 0 counts as success; the field starts at 0, so an instance that was never
		// parsed also reports success.
		if(status ==0)
			return true;
		else
			return false;
	}
	
	public static Response parse(InputStream in){
		Response response = null;
		
		String responseStr = StreamUtil.getStringFromInputStream(in);
		if(DLog.isLog){
			DLog.d("Parser", "response: " + responseStr);
		}
		
		if(responseStr.length() > 0){
			try{
				response = new Response();
				JSONObject jsonObject = new JSONObject(responseStr);
				// A missing "params" object throws here and the method returns null; a missing
				// "status" becomes -1.
				jsonObject = jsonObject.getJSONObject("params");
				response.status = jsonObject.optInt("status", -1);
				// optString replaces the default message even when the key is absent.
				response.errMessage = jsonObject.optString("errMessage");
				
			}catch(Exception e){
				DLog.e("Parser", e.getMessage(), e);
				response = null;
			}
		}
		
		return response;
	}
}
