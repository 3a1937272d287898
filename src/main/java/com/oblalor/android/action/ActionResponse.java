/*
 * Converts the action JSON into two vectors of ActionEntity, read from the "top" and "bottom"
 * arrays under the "data" object. ActionHelper.loadAction calls it for both fresh and cached text.
 */
package com.oblalor.android.action;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionResponse {
    /**
     * Stays null when the array is absent and becomes an empty vector when the array is present
     * but empty.
     */
    public Vector<ActionEntity> topEntities;
    public Vector<ActionEntity> bottomEntities;

    /**
     * Returns null for null or empty text. For non-empty text that fails to parse, the caught
     * exception leaves the already-created response in place, so the result is non-null with both
     * vectors null.
     */
    public static ActionResponse parseActionResult4Entity(String json) {
        ActionResponse actionResponse = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                actionResponse = new ActionResponse();
                JSONObject dataJsonObject = new JSONObject(json);

                if (dataJsonObject != null) {
                    dataJsonObject = dataJsonObject.optJSONObject("data");
                    if (dataJsonObject != null) {
                        JSONArray topJsonArray = dataJsonObject.optJSONArray(ActionHelper.POSITION_TOP);
                        if (topJsonArray != null) {
                            int topLength = topJsonArray.length();
                            actionResponse.topEntities = new Vector<ActionEntity>(topLength);

                            JSONObject topJsonObject = null;
                            ActionEntity topActionEntity = null;
                            for (int i = 0; i < topLength; i++) {
                                // A non-object element yields null here, which is passed to
                                // ActionEntity unchanged.
                                topJsonObject = topJsonArray.optJSONObject(i);
                                topActionEntity = new ActionEntity(topJsonObject);
                                actionResponse.topEntities.add(topActionEntity);
                            }
                        }

                        JSONArray bottomJsonArray = dataJsonObject.optJSONArray(ActionHelper.POSTION_BOTTOM);
                        if (bottomJsonArray != null) {
                            int bottomLength = bottomJsonArray.length();
                            actionResponse.bottomEntities = new Vector<ActionEntity>(bottomLength);

                            JSONObject bottomJsonObject = null;
                            ActionEntity bottomActionEntity = null;
                            for (int i = 0; i < bottomLength; i++) {
                                bottomJsonObject = bottomJsonArray.optJSONObject(i);
                                bottomActionEntity = new ActionEntity(bottomJsonObject);
                                actionResponse.bottomEntities.add(bottomActionEntity);
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
        return actionResponse;
    }
}
