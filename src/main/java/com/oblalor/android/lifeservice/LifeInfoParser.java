/*
 * Base for parsers of life-service post fields. Subclasses take key/value pairs through put and
 * the ext JSON through parseExt, and the constants name the JSON keys involved. The static
 * parseDishes turns a JSON array of dish objects into name/price pairs.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
   * Same key text as NAME_EXT_PRICE; the two are used at different levels of the JSON.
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
   * Returns null for null or empty input and for text that is not a JSON array; otherwise it
   * returns a vector that may be empty. For example, [{"name":"Noodles","price":"12"},3] gives one
   * pair (Noodles, 12), because the element 3 is not an object and is skipped. A missing name or
   * price becomes an empty string through optString.
   */
  public static Vector<StringPair> parseDishes(String dishesJson)
  {
    int index = 0;
    Vector<StringPair> dishes = null;
    if (!TextUtils.isEmpty(dishesJson))
    {
      JSONArray dishArray;
      try
      {
        dishArray = new JSONArray(dishesJson);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        dishArray = null;
      }
      if (dishArray != null)
      {
        dishes = new Vector<StringPair>(0);
        for (; index < dishArray.length(); index++)
        {
          JSONObject dish = dishArray.optJSONObject(index);
          if (dish != null)
          {
            String name = dish.optString("name");
            String price = dish.optString("price");
            dishes.add(new StringPair(name, price));
          }
        }
      }
      else
      {
        dishes = null;
      }
    }
    return dishes;
  }

  /**
   * Takes the raw ext JSON text, whose keys include NAME_EXT_DISH_TYPE, NAME_EXT_PRICE,
   * NAME_EXT_SERVICE_AREA and NAME_EXT_VAIT_TIME.
   */
  public abstract void parseExt(String ext);

  public abstract void put(String key, String value);
}
