/*
 * Static helpers that turn server response text, given as a String or read from an InputStream
 * with StreamUtils.readString, into the app's model objects. Each parser returns null for empty
 * text and catches parse errors instead of throwing, returning null or whatever it built before
 * the failure, so callers must check for null. Building the model objects themselves is left to
 * the models' JSON constructors or to CategoryNode.fromJson.
 */
package com.oblalor.android.api;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.datamodel.CategorySummary;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.jobs.data.ResumeQuota;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.publish.model.GroupedCategories;
import com.oblalor.android.publish.model.OrderInfo;
import com.oblalor.android.publish.model.PublishConfig;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseParser {

    /**
     * Returns null for empty text, for an empty array or when the text is not a JSON array;
     * otherwise a vector of the nodes CategoryNode.fromJson accepted, skipping elements that are
     * not objects and null results, so [{...}, 5, {...}] yields at most two nodes.
     */
    public static final Vector parseDataModelList(String s) {
        if (!TextUtils.isEmpty(s)) {
            Vector response = null;
            try {
                JSONArray jSONArray = new JSONArray(s);
                if (jSONArray.length() > 0) {
                    response = new Vector(0);
                    int i, len = jSONArray.length();
                    for (i = 0; i < len; i++) {
                        JSONObject obj = jSONArray.optJSONObject(i);
                        if (obj != null) {
                            CategoryNode node = CategoryNode.fromJson(obj);
                            if (node != null)
                                response.add(node);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        return null;
    }

    public static PostListResult parsePostFromStream(InputStream stream) {
        // Reads the whole stream as text and reuses parsePost, so the same null rules apply.
        return parsePost(StreamUtils.readString(stream));
    }

    public static PostListResult parsePost(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // The whole top-level object goes to PostListResult's constructor; text that is
                // not a JSON object gives null.
                return new PostListResult(new JSONObject(jsonString));
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * Unlike parseDataModelList, elements become CategorySummary objects, and both an empty array
     * and a parse failure give null.
     */
    public static Vector parseDataModelVector(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return parseJsonObjectArray(new JSONArray(jsonString));
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * Catches every Exception, so one failing CategorySummary constructor discards the whole list
     * and returns null rather than a partial vector.
     */
    private static Vector parseJsonObjectArray(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                final Vector<CategorySummary> response = new Vector<CategorySummary>(array.length());
                for (int position = 0; position < array.length(); position++) {
                    JSONObject json_metro = array.optJSONObject(position);
                    if (json_metro != null) {
                        response.add(new CategorySummary(json_metro));
                    }
                }
                return response;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
    
    /**
     * @param stream
     * @param tag_type 1: brand, 2: tag, 3: car
     * @return
     */

    public static GroupedCategories parseCategoryFromStream(InputStream stream, int tag_type) {
    	GroupedCategories res = null;
        String s = StreamUtils.readString(stream);

        if (!TextUtils.isEmpty(s)) {
            try {
            	JSONArray array = null;
                JSONObject jsObj = new JSONObject(s);
                // Any tag_type other than 1, 2 or 3 leaves array null, so the result is null
                // without an error.
                switch(tag_type) {
                case 1:
                	array = jsObj.optJSONArray("brand");
                	break;
                case 2:
                	array = jsObj.optJSONArray("tag");
                	break;
                case 3:
                	array = jsObj.optJSONArray("car");
                	break;
                default:
                }
                if (array != null) {
                	res = new GroupedCategories(array);
                }
            } catch (Exception exec) {
                // Any failure, including inside the GroupedCategories constructor, is logged and
                // gives null.
                exec.printStackTrace();
                return null;
            }

        }
        return res;
    }

    public static ResumeQuota parseUserFromStream(InputStream stream) {
        String s = StreamUtils.readString(stream);

        if (!TextUtils.isEmpty(s)) {
            try {
                // The whole response object is passed to ResumeQuota's constructor.
                return new ResumeQuota(new JSONObject(s));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
    
    /**
     * 解析返回结果中的 "data" 对象
     * @param stream
     * @return
     */
    public static PublishConfig parseDataFromStream(InputStream stream) {
    	PublishConfig ret_val = null;
    	String s = StreamUtils.readString(stream);
    	if (!TextUtils.isEmpty(s)) {
    		try {
    			JSONObject jObj = new JSONObject(s);
    			// isNull is true both for a missing key and for a JSON null, and optJSONObject
    			// also returns null when data is not an object, so all three cases give null.
    			if (!jObj.isNull("data")) {
    				JSONObject data = jObj.optJSONObject("data");
    				if (data != null) {
    					ret_val = new PublishConfig(data);
    				}
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return ret_val;
    }

    /**
     * 解析返回结果中的 "data" 对象
     * @param stream
     * @return
     */
    public static OrderInfo parseResultFromStream(InputStream stream) {
    	OrderInfo ret_val = null;
    	String s = StreamUtils.readString(stream);
    	if (!TextUtils.isEmpty(s)) {
    		try {
    			JSONObject jObj = new JSONObject(s);
    			// Same unwrapping of data as parseDataFromStream, but the object becomes an
    			// OrderInfo.
    			if (!jObj.isNull("data")) {
    				JSONObject data = jObj.optJSONObject("data");
    				if (data != null) {
    					ret_val = new OrderInfo(data);
    				}
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return ret_val;
    }
}
