/*
 * Keeps operation messages as one JSON array in a private file named OperateMsg under the app's
 * "common" directory, and wraps single entries for display. The constructor turns one array
 * element into fields and a short display time. Each static helper reloads the whole array from
 * disk, changes it in memory and writes it all back through saveOperateMsgToFile, so no state is
 * held between calls. Every method swallows its exceptions, so callers never see a failure.
 */
package com.oblalor.android.data.datamode;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperateMsg {
	/**
	 * Raw text of the source object, kept so the entry can be written out again as it arrived.
	 */
	public String json;
	public int id;
	public int type;
	public String title;
	public String content;
	public String time;
	public boolean unread = true;
	
	public OperateMsg(JSONObject json){
		try{
			this.json = json.toString();
			
			id = json.optInt("id");
			type = json.optInt("type");
			title = json.optString("title");
			content = json.optString("content");
			long servertime = json.optLong("receiveTime");
			// A missing unread key counts as unread, the same default getUnreadOperateMsgCount
			// uses.
			unread = json.optBoolean("unread", true);
			
			Calendar today= Calendar.getInstance();
			// Cloning today gives a calendar with the same time zone, so both dates are split into
			// fields the same way.
			Calendar servertimeC = (Calendar) today.clone();
			servertimeC.setTimeInMillis(servertime);
			// Same calendar day shows hour:minute, such as 09:05, and any other day shows
			// month-day. A missing receiveTime reads as 0, the epoch, so it shows as month-day.
			if(servertimeC.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& servertimeC.get(Calendar.MONTH) == today.get(Calendar.MONTH)
					&& servertimeC.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
				time =  new SimpleDateFormat("HH:mm").format(new Date(servertime));
			}else{
				time =  new SimpleDateFormat("MM-dd").format(new Date(servertime));
			}
		}catch(Exception e){
		}
	}
	
	public static JSONArray getOperateMsgFromFile(){
		JSONArray msgArr;
		try{
			Context con = GJApplication.getContext();
			// Must stay the same path that saveOperateMsgToFile writes.
			File msgFile = new File(con.getDir("common", Context.MODE_PRIVATE), "OperateMsg");
			String json = StreamUtil.getStringFromInputStream(new FileInputStream(msgFile));
			msgArr = new JSONArray(json);
		}catch(Exception e){
			// A missing file or unparsable content gives an empty array, so callers can loop
			// without a null check.
			msgArr= new JSONArray();			
		}
		return msgArr;
	}
	public static void setRead(int id){
		try {
			JSONArray arr = getOperateMsgFromFile();
			JSONObject obj;
			for(int i= 0; i < arr.length(); i++){
				obj = arr.optJSONObject(i);
				// Only the first entry with this id is changed. The file is saved only when a
				// match is found, so an unknown id leaves it untouched.
				if(obj.optInt("id") == id){
					obj.put("unread", false);
					saveOperateMsgToFile(arr);
					break;
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void deleteMsg(int id){
		try {
			// Rebuilds the array from every entry whose id differs, so duplicates of the id all
			// go. The file is rewritten even when nothing matched.
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray arr = getOperateMsgFromFile();
			JSONObject obj;
			for(int i= 0; i < arr.length(); i++){
				obj = arr.optJSONObject(i);
				if(obj.optInt("id") != id){
					list.add(obj);
				}
			}
			JSONArray newArr = new JSONArray(list);
			saveOperateMsgToFile(newArr);
		} catch (Exception e) {
		}		
	}
	public static void setAllRead(){
		try {
			JSONArray arr = getOperateMsgFromFile();
			JSONObject obj;
			for(int i= 0; i < arr.length(); i++){
				obj = arr.optJSONObject(i);
				obj.put("unread", false);
			}
			// Saves once after all entries are marked, rather than once per entry.
			saveOperateMsgToFile(arr);
		} catch (Exception e) {
		}
	}
	public static void saveOperateMsgToFile(JSONArray msg){
		try{
			Context con = GJApplication.getContext();
			File msgFile = new File(con.getDir("common", Context.MODE_PRIVATE), "OperateMsg");
			StreamUtil.saveStringToFile(msg.toString(), msgFile.getAbsolutePath());
		}catch(Exception e){
		}
	}
	public static int getUnreadOperateMsgCount(){
		int count = 0;
		try{
			JSONArray arr = getOperateMsgFromFile();
			JSONObject obj;
			for(int i= 0; i < arr.length(); i++){
				obj = arr.optJSONObject(i);
				// Missing unread keys count, so [{unread:false},{},{unread:true}] gives 2.
				if(obj.optBoolean("unread", true)){
					count ++;
				}
			}
		}catch(Exception e){
		}
		return count;
	}
}
