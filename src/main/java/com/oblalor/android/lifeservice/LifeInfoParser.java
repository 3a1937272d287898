package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds JSON key names for life-service posts and a shared dish-list parser. Subclasses supply
 * parseExt and put.
 */
public abstract class LifeInfoParser
{
  public static final String NAME_ADRESS = "address";
  public static final String NAME_ADRESS_R = "address_r";
  public static final String NAME_BUSINESS_HOUR = "business_hour";
  public static final String NAME_COMMENT_OWNER_INFO = "commentOwnerInfo";
  public static final String NAME_DISCUSSION_NUM = "discussion_num";
  public static final String NAME_DISHES = "dishes";
  public static final String NAME_DISH_NAME = "name";
  /**
   * NAME_DISH_PRICE and NAME_EXT_PRICE are both the key "price".
   */
  public static final String NAME_DISH_PRICE = "price";
  public static final String NAME_EXT = "ext";
  public static final String NAME_EXT_DISH_TYPE = "dish_type";
  public static final String NAME_EXT_PRICE = "price";
  public static final String NAME_EXT_SERVICE_AREA = "service_area";
  public static final String NAME_EXT_VAIT_TIME = "wait_time";
  public static final String NAME_FAV_NUM = "fav_num";
  public static final String NAME_IMAGE_COUNT = "image_count";
  public static final String NAME_IMAGE_HEIGHT = "image_height";
  public static final String NAME_IMAGE_WIDTH = "image_width";
  public static final String NAME_OWNER_TYPE = "ownerType";
  public static final String NAME_REC_NUM = "rec_num";

  /**
   * Null, empty or malformed input returns null, while a valid array returns a possibly empty
   * vector. For example, [{"name":"A","price":"12"},5] yields one pair (A, 12).
   */
  public static Vector<StringPair> parseDishes(String paramString)
  {
    int i = 0;
    Vector<StringPair> localVector = null;
    if (!TextUtils.isEmpty(paramString))
    {
      JSONArray localJSONArray;
      try
      {
        localJSONArray = new JSONArray(paramString);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        localJSONArray = null;
      }
      if (localJSONArray != null)
      {
        localVector = new Vector<StringPair>(0);
        for (; i < localJSONArray.length(); i++)
        {
          JSONObject localJSONObject = localJSONArray.optJSONObject(i);
          // Non-object elements are skipped, and a missing name or price becomes an empty string
          // through optString.
          if (localJSONObject != null)
          {
            String str1 = localJSONObject.optString("name");
            String str2 = localJSONObject.optString("price");
            localVector.add(new StringPair(str1, str2));
          }
        }
      }
      else
      {
        localVector = null;
      }
    }
    return localVector;
  }

  public abstract void parseExt(String paramString);

  public abstract void put(String paramString1, String paramString2);
}
