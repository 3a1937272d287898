/*
 * Turns raw server responses into IM objects, taking socket text, HTTP response streams and JSON
 * strings. The stream-based methods first read the whole body as UTF-8 with
 * getStringFromInputStream, then parse it as JSON and wrap it through IMPollMessage.parseIMResult
 * into the matching poll type. Each parser returns null on empty input or malformed JSON instead
 * of throwing, so callers must check for null.
 */
package com.oblalor.android.exwebim.data;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMParser
 * 
 * Socket:parseStringFromSocket,parseGetNotRecvMsgs
 * HTTP:parseGetTalks,parseSendMsgResult,parseGetNewMsgCount,parseGetUserStatus
 * Other:getStringFromInputStream
 * 
 */
public class IMParser {
    
    /**
     * Socket消息解析成IMData
     * */
    public static IMPollData parseGetNotRecvMsgs(String strJson) {
        // The whole string must be one JSON object; IMPollData then extracts the conversations
        // from the parsed result.
        IMPollData imPollData = null;
        if (!TextUtils.isEmpty(strJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                IMPollMessage imResult = IMPollMessage.parseIMResult(jsonObject);
                imPollData = new IMPollData(imResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imPollData;
    }
    
    /**
     * 截取Socket接受到的字符串中有效的信息,到接口层再去掉window.parent.GJ.webim.cometMgr.recvMsg(.//);
     * */
    public static final String parseStringFromSocket(String strSrc) {
        // Returns the text between the recvMsg( marker and the first ");" after it, e.g. "x
        // window.parent.GJ.webim.cometMgr.recvMsg({"a":1});" gives {"a":1}. It returns null when
        // the input is empty or either delimiter is missing.
        String str = null;
        if (!TextUtils.isEmpty(strSrc)) {
            int idx1 = strSrc.indexOf("window.parent.GJ.webim.cometMgr.recvMsg(");
            if (idx1 == -1) {
                return null;
            }
            String strTmp = strSrc.substring(idx1 + "window.parent.GJ.webim.cometMgr.recvMsg(".length());
            idx1 = strTmp.indexOf(");");
            if (idx1 == -1) {
                return null;
            }
            str = strTmp.substring(0, idx1);
        }
        return str;
    }
    
    /**
     * 从输入流中获取字符串
     * */
    public static final String getStringFromInputStream(InputStream inputStream) {
        // Returns "" for a null stream. Lines are joined without their line breaks, and on a read
        // error the text gathered so far is returned.
        String str = "";
        if (inputStream != null) {
            StringBuffer text = new StringBuffer();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                String temp;
                while ((temp = reader.readLine()) != null) {
                    text.append(temp);
                }
                reader.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            str = text.toString();
        }
        return str;
    }
    
    public static final IMPollNewMsgCount parseGetNewMsgCount(InputStream response) {
        // Reads the whole body, then returns null if it is empty or not a JSON object.
        String str = getStringFromInputStream(response);
        IMPollNewMsgCount imNewMsgCount = null;
        if (!TextUtils.isEmpty(str)) {
            try {

                JSONObject jsonObject = new JSONObject(str);
                IMPollMessage imResult = IMPollMessage.parseIMResult(jsonObject);
                imNewMsgCount = new IMPollNewMsgCount(imResult);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imNewMsgCount;
    }
    
    public static final IMPollGetTalks parseGetTalks(InputStream response) {
        // Reads the whole body, then returns null if it is empty or not a JSON object.
        String str = getStringFromInputStream(response);
        IMPollGetTalks imGetTalks = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                IMPollMessage imResult = IMPollMessage.parseIMResult(jsonObject);
                imGetTalks = new IMPollGetTalks(imResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imGetTalks;
    }
    
    /**
     * InputStream消息解析成IMData
     * */
    public static final IMPollData parseGetNotRecvMsgs(InputStream inputStream) {
        // Reads the stream fully and reuses the string parser, so both inputs follow the same null
        // rules.
        String strJson = getStringFromInputStream(inputStream);
        return parseGetNotRecvMsgs(strJson);
    }
    
    /**
     * SendMsg的结果消息解析成IMData
     * */
    public static final IMData parseSendMsgResult(String strJson) {
        IMData imD = null;
        if (!TextUtils.isEmpty(strJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                // The conversation is taken from the "data" member; when that member is missing,
                // parseData receives null and returns null.
                JSONObject jsonData = jsonObject.optJSONObject("data");
                imD = IMData.parseData(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imD;
    }
    
    /**
     * GetUserStatus的结果消息解析成Map
     * */
    public static Hashtable parseGetUserStatus(String strJson) {
        // Only a result of type JSON is read. Each key is a user id mapped to the int "status" of
        // its object, and members that are not objects are skipped. Any other result type, or bad
        // JSON, gives null.
        Hashtable hashtable = null;
        if (!TextUtils.isEmpty(strJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                IMPollMessage imPollData = IMPollMessage.parseIMResult(jsonObject);
                if (imPollData != null && imPollData.type == IMPollMessage.TYPE.JSON) {

                    jsonObject = (JSONObject) imPollData.data;
                    Iterator iterator = jsonObject.keys();
                    if (iterator != null) {
                        hashtable = new Hashtable();
                        while (iterator.hasNext()) {
                            String id = (String) iterator.next();
                            JSONObject jObj = jsonObject.optJSONObject(id);
                            if (jObj != null) {
                                hashtable.put(id, jObj.optInt("status"));
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashtable;
    }
}
