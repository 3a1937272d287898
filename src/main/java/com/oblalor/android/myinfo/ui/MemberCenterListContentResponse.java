/*
 * Holds one post entry of a member-center list, built from a JSON object by the static parser.
 * Most IDs are stored as text with fallbacks, and the getters convert them to int on each call. It
 * also carries two UI-only values, an expanded flag and its row position, which the parser never
 * sets and a list screen keeps in step.
 */
package com.oblalor.android.myinfo.ui;

import com.oblalor.android.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterListContentResponse extends Response{

	private static final long serialVersionUID = -3972790825720088745L;

	public String CityCompositeSI;
	public String CategorySI;
	public String MajorCategorySI;
	public String PostID;
	public String CityID;
	public String UserID;
	public String PostTime;
	public String DeletedReason;
	public String Title;
	public String PostState;
	public String UniqueId;
	public boolean IsRefresh;
	public int NeedPhoneAuth;
	public String Puid;
	
	//是否展开了，展开填表或者免费刷新按钮
	public boolean isExpande = false;
	//如果展开的话需要在上层记住是第几个item展开了
	public int expandePosition = 0;
	
	public boolean getIsExpande(){
		return isExpande;
	}
	
	public void setIsExpande(boolean isExpande){
		this.isExpande = isExpande;
	}
	
	public int getExpandePosition(){
		return expandePosition;
	}
	
	public void setExpandePosition(int position){
		this.expandePosition = position;
	}
	
	/*
     * 保存后台返回的简历状态
     */
    public int Status;
    
    /**
     * Status is a separate field from the inherited lowercase status read by isSuccess; the parser
     * fills only this one, from the JSON key "status".
     */
    public void setResumePostStatus(int iStatus)
    {
        Status = iStatus;
    }


    public int getResumePostStatus()
    {
        return Status;
    }
	
    /**
     * Absent ID keys fall back to "0", or "-1" for MajorCategorySI, so the int getters still
     * parse. The city comes from key "CityId" and the puid from lowercase "puid". Missing booleans
     * and ints read as false and 0.
     */
    public static MemberCenterListContentResponse parseGetMessageDetial(JSONObject jsonObj) throws JSONException
    {
        MemberCenterListContentResponse user = new MemberCenterListContentResponse();

        user.CityCompositeSI = jsonObj.optString("CityCompositeSI", "0");
        user.CategorySI = jsonObj.optString("CategorySI", "0");
        user.MajorCategorySI = jsonObj.optString("MajorCategorySI", "-1");
        user.PostID = jsonObj.optString("PostID", "0");
        user.CityID = jsonObj.optString("CityId", "0");
        user.UserID = jsonObj.optString("UserID", "0");
        user.PostTime = jsonObj.optString("PostTime");
        user.Title = jsonObj.optString("Title");
        user.DeletedReason = jsonObj.optString("DeletedReason");
        user.PostState = jsonObj.optString("PostState");
        user.UniqueId = jsonObj.optString("UniqueId");
        user.IsRefresh = jsonObj.optBoolean("IsRefresh");
        user.NeedPhoneAuth = jsonObj.optInt("NeedPhoneAuth");
        user.Status = jsonObj.optInt("status");
        user.Puid = jsonObj.optString("puid");
        return user;
    }

    /**
     * Passes -1 as the fallback value to StringUtil.parseInt.
     */
    public int getPuid()
    {
        return StringUtil.parseInt(Puid, -1);
    }

    /**
     * Each of these getters parses the stored text on every call and throws NumberFormatException
     * when it is not a decimal integer, for example a PostState the server sent as a word.
     */
    public int getCityCompositeSI()
    {
        return Integer.valueOf(this.CityCompositeSI);
    }


    public int getCategorySI()
    {
        return Integer.valueOf(this.CategorySI);
    }


    public int getMajorCategorySI()
    {
        return Integer.valueOf(this.MajorCategorySI);
    }


    public int getPostID()
    {
        return Integer.valueOf(this.PostID);
    }


    public int getUserID()
    {
        return Integer.valueOf(this.UserID);
    }

    public int getPostState()
    {
        return Integer.valueOf(this.PostState);
    }
    public int getCityID()
    {
        return Integer.valueOf(this.CityID);
    }

}
