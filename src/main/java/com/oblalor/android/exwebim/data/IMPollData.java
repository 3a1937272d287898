/*
 * Wraps one poll result and, when its payload is a JSON array, parses each element into an IMData.
 */
package com.oblalor.android.exwebim.data;

import java.util.Vector;

import org.json.JSONArray;

public class IMPollData {
    public Vector imDataVector;

    public IMPollMessage imPollMessage;

    /**
     * imDataVector stays null unless the payload is a non-empty array, and elements that parseData
     * turns into null are skipped. The raw payload is then cleared from imResult before it is
     * kept.
     */
    public IMPollData(IMPollMessage imResult) {
        if (imResult != null) {
            if (imResult.type == IMPollMessage.TYPE.JSON_ARRAY) {
                JSONArray jsonArray = (JSONArray) imResult.data;
                if (jsonArray != null && jsonArray.length() > 0) {
                    imDataVector = new Vector();
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        IMData imData = IMData.parseData(jsonArray.optJSONObject(i));
                        if (imData != null) {
                            imDataVector.add(imData);
                        }
                    }
                }
            }
            imResult.data = null;
            this.imPollMessage = imResult;
        }
    }

    public String toString() {
        return "imResult = " + imPollMessage.toString() + (imDataVector != null ? "size = " + imDataVector.size() : "talkdetails == null");
    }
}
