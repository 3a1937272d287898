package com.oblalor.android.webim.data;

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
 * IM 数据解析
 */
public class IMParser {
	/**
	 * 解析获取未读信息 {@link #parseGetNotRecvMsgs(InputStream)}
	 * 
	 * @param data
	 * @return
	 */
	public static IMPollData parseGetNotRecvMsgs(String data) {
		// Null on empty or malformed input. Otherwise the result is wrapped even when its data is
		// not an array.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				IMPollMessage imResult = IMPollMessage.parseIMResult(json);
				return new IMPollData(imResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 服务器返回的socket队列 截取响应信息后返回
	 * 
	 * @param data
	 * @return
	 */
	public static final String parseStringFromSocket(String data) {
		// Cuts from the first {"fromUser" up to, but not including, the next ");". For example
		// cb({"fromUser":1}); gives {"fromUser":1}. Null when either marker is missing.
		if (!TextUtils.isEmpty(data)) {
			final String startHead = "{\"fromUser\"";
			final String endMark = ");";
			int start = data.indexOf(startHead);
			if (start != -1) {
				String result = data.substring(start);
				int end = result.indexOf(endMark);
				if (end != -1) {
					result = result.substring(0, end);
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * 根据inputstream数据流格式提取返回数据字符串
	 * 
	 * @param in
	 * @return
	 */
	public static final String getStringFromInputStream(InputStream in) {
		// "" for a null stream. readLine drops line breaks, so lines are joined with no separator.
		// After a read error, the text read so far is returned.
		String data = "";
		if (in != null) {
			StringBuffer sjson = new StringBuffer();
			try {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in,"utf-8"));
				String rs = null;
				while ((rs = br.readLine()) != null) {
					sjson.append(rs);
				}
				br.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			data = sjson.toString();
		}
		return data;
	}

	public static final IMPollNewMsgCount parseGetNewMsgCount(InputStream in) {
		String data = getStringFromInputStream(in);
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				IMPollMessage imResult = IMPollMessage.parseIMResult(json);
				return new IMPollNewMsgCount(imResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static final IMPollGetTalks parseGetTalks(InputStream in) {
		String data = getStringFromInputStream(in);
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				IMPollMessage imResult = IMPollMessage.parseIMResult(json);
				return new IMPollGetTalks(imResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析未读消息
	 * 
	 * <p>
	 * input为getnotrecvmsgs数据结果
	 * 
	 * <p>
	 * output为 未读消息 {@link IMData} 的链表信息
	 * 
	 * @param in
	 * @return
	 */
	public static final IMPollData parseGetNotRecvMsgs(InputStream in) {
		String data = getStringFromInputStream(in);
		return parseGetNotRecvMsgs(data);
	}

	/**
	 * 解析发消息
	 * <p>
	 * output为发送成功后的消息 {@link IMData}
	 */
	public static final IMData parseSendMsgResult(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				// When "data" is missing, optJSONObject gives null and parseData then returns
				// null.
				json = json.optJSONObject("data");
				IMData detail = IMData.parseData(json);
				return detail;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析用户状态
	 * 
	 * @param data
	 * @return
	 */
	public static Hashtable<String, Integer> parseGetUserStatus(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				IMPollMessage imResult = IMPollMessage.parseIMResult(json);
				// Only an object result yields a map. Keys are kept as given; a missing "status"
				// maps to 0, and keys whose value is not an object are skipped.
				if (imResult != null && imResult.type == IMPollMessage.TYPE.JSON) {
					json = (JSONObject) imResult.data;
					Iterator<String> keys = json.keys();
					if (keys != null) {
						Hashtable<String, Integer> result = new Hashtable<String, Integer>();
						JSONObject obj;
						while (keys.hasNext()) {
							String key = keys.next();
							obj = json.optJSONObject(key);
							if (obj != null) {
								int status = obj.optInt("status");
								result.put(key, status);
							}
						}
						return result;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
