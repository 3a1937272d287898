/*
 * Serializable holder of the fields a user request sends: area ids, coordinates, layout, text or
 * voice note, and price bounds. The verification code and phone are transient, so serialization
 * leaves them out.
 */
package com.oblalor.android.garield.request;

import java.io.Serializable;

public class SendUserRequestParams implements Serializable {
    private static final long serialVersionUID = 2053062020326766329L;

    public int majorCategory;
    public int cityScriptIndex = -1;
    public int districtId;
    public int shareMode;
    public int streetId;
    public double lat;
    public double lng;
    public int huxing;
    public int[] huxings;
    public String requestText;
    public String voiceUrl; // 语音地址
    public int duration; // 语音时长
    public String userId;
    public int pirceMin = -100;
    public int beginPrice = -100; // 想找区间的开始
    public int endPrice; // 想找区间的结束
    public int priceType;

    public transient String validateCode; // 求租的时候手机验证码
    public transient String phone; // 求租的时候手机号
    
    /**
     * Wraps a nonzero huxing in a one-element huxings array, e.g. 3 gives {3}; when huxing is 0,
     * huxings is left untouched.
     */
    public void copyOldData(){
    	if(huxing != 0){
    		huxings = new int[1];
    		huxings[0] = huxing;
    	}
    }
}
