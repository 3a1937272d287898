/*
 * Turns a JSON array string of dishes into Dish objects, and defines the JSON key names and the
 * two abstract hooks, parseExt and put, that subclasses implement to fill in detail fields.
 * parseDishes is static and shares no state with instances.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GJGuaziWaimaiDetailPost {

    public static final String NAME_ADRESS = "address";
    public static final String NAME_ADRESS_R = "address_r";
    public static final String NAME_BUSINESS_HOUR = "business_hour";
    public static final String NAME_DISCUSSION_NUM = "discussion_num";

    public static final String NAME_FAV_NUM = "fav_num";
    public static final String NAME_REC_NUM = "rec_num";

    public static final String NAME_EXT = "ext";

    public static final String NAME_EXT_DISH_TYPE = "dish_type";
    public static final String NAME_EXT_PRICE = "price";
    public static final String NAME_EXT_SERVICE_AREA = "service_area";
    public static final String NAME_EXT_VAIT_TIME = "wait_time";

    public static final String NAME_DISHES = "dishes";
    public static final String NAME_DISH_NAME = "name";
    /**
     * Shares the text "price" with NAME_EXT_PRICE.
     */
    public static final String NAME_DISH_PRICE = "price";

    public static final String NAME_IMAGE_COUNT = "image_count";
    public static final String NAME_IMAGE_HEIGHT = "image_height";
    public static final String NAME_IMAGE_WIDTH = "image_width";

    public static final String NAME_OWNER_TYPE = "ownerType";

    public static final String NAME_COMMENT_OWNER_INFO = "commentOwnerInfo";

    /**
     * Returns null when the input is null, empty or not a valid JSON array, and otherwise a vector
     * that may be empty. Elements that are not JSON objects are skipped, and a missing name or
     * price comes back from optString as an empty string. Example: [{"name":"A","price":"5"},3]
     * yields one Dish with name A and price 5.
     */
    public static Vector<Dish> parseDishes(String dishes) {
        Vector<Dish> mDishValues = null;
        if (TextUtils.isEmpty(dishes)) {

        } else {
            JSONArray dishesArray = null;
            try {
                dishesArray = new JSONArray(dishes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (dishesArray != null) {
                mDishValues = new Vector<Dish>(0);
                for (int i = 0; i < dishesArray.length(); i++) {
                    JSONObject jsonObject = dishesArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String name = jsonObject.optString(NAME_DISH_NAME);
                        String price = jsonObject.optString(NAME_DISH_PRICE);
                        mDishValues.add(new Dish(name, price));
                    }
                }
            }
        }
        return mDishValues;
    }

    public abstract void parseExt(String ext);

    public abstract void put(String key, String name);

    /**
     * Holds one dish's name and price as the strings read from JSON.
     */
    public static class Dish {
        public String name;
        public String price;

        public Dish(String name, String price) {
            this.name = name;
            this.price = price;
        }
    }
}
