/*
 * Parses a JSON object whose "data" member holds one array per letter A to Z into a flat list of
 * second-level category items, plus one PinnedEntity section header for each letter that is
 * present. Each header records its letter, how many items it has, and the index in the flat list
 * where those items start. The items are added by the JobsSecondCategory constructor, which
 * appends each one to both vectors it is given, so the two vectors receive the same items in the
 * same order. The top-level "version" string becomes the version id.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.pinned.PinnedEntity;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsAllCategory {
    private static final String KEY_DATA = "data";
    private String versonId;
    public int currentSubCategoryIndex = 0;
    private static final String KEY_A = "A";
    private static final String KEY_B = "B";
    private static final String KEY_C = "C";
    private static final String KEY_D = "D";
    private static final String KEY_E = "E";
    private static final String KEY_F = "F";
    private static final String KEY_G = "G";
    private static final String KEY_H = "H";
    private static final String KEY_I = "I";
    private static final String KEY_J = "J";
    private static final String KEY_K = "K";
    private static final String KEY_L = "L";
    private static final String KEY_M = "M";
    private static final String KEY_N = "N";
    private static final String KEY_O = "O";
    private static final String KEY_P = "P";
    private static final String KEY_Q = "Q";
    private static final String KEY_R = "R";
    private static final String KEY_S = "S";
    private static final String KEY_T = "T";
    private static final String KEY_U = "U";
    private static final String KEY_V = "V";
    private static final String KEY_W = "W";
    private static final String KEY_X = "X";
    private static final String KEY_Y = "Y";
    private static final String KEY_Z = "Z";
    /**
     * Holds the array of the letter currently being processed; after the constructor it still
     * refers to the last letter array that was found.
     */
    private JSONArray mJobsSecondCategoryJOSNArray;
    /**
     * Receives exactly the same items, in the same order, as mJobsAllSubCategoryVector; this one
     * is an untyped Vector.
     */
    private Vector mJobsAllCategoryVector;
    private Vector<JobsSecondCategoryItem> mJobsAllSubCategoryVector;

    /**
     * The alphabetical order here sets both the order of the sections and the start offsets stored
     * in mMap.
     */
    String[] sKey = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Holds one entry per letter present under "data", in A to Z order, so its index is not the
     * letter's alphabet position.
     */
    public ArrayList<PinnedEntity> mPinnedEntities;

    public String getVersionId() {
        return versonId;
    }

    public Vector getJobsAllCategoryVector() {
        return mJobsAllCategoryVector;
    }

    public Vector<JobsSecondCategoryItem> getJobsAllSubCategoryVector() {
        return mJobsAllSubCategoryVector;
    }

    /**
     * A null json leaves every field null. A "data" member that is missing or is not an object
     * makes getJSONObject throw JSONException, and the exception propagates to the caller.
     */
    public JobsAllCategory(JSONObject json) throws JSONException {
        if (json != null) {

            JSONObject jsonA = json.getJSONObject(KEY_DATA);
            String jsonVersonId = json.optString("version");
            if (jsonA != null) {
                mPinnedEntities = new ArrayList<PinnedEntity>(26);
                mJobsAllCategoryVector = new Vector();
                mJobsAllSubCategoryVector = new Vector<JobsSecondCategoryItem>();
                int jsonACount = 0;
                // Letters that have no array under "data" are skipped and get no header. A letter
                // whose array is present but empty still gets a header with mCount 0.
                for (int idx = 0; idx < 26; idx++) {
                    mJobsSecondCategoryJOSNArray = jsonA.optJSONArray(sKey[idx]);
                    if (mJobsSecondCategoryJOSNArray != null) {
                        int mJobsSecondCategoryJOSNArrayLen = mJobsSecondCategoryJOSNArray.length();
                        PinnedEntity pinnedEntity = new PinnedEntity();
                        pinnedEntity.mLeftName = sKey[idx];
                        pinnedEntity.mMidderName = sKey[idx];
                        pinnedEntity.mRightName = sKey[idx];
                        pinnedEntity.mCount = mJobsSecondCategoryJOSNArrayLen;
                        // mMap holds the running total of items from earlier letters. For example,
                        // if A has 3 items, B is absent and C has 2, then A gets mMap 0 and mCount
                        // 3, and C gets mMap 3 and mCount 2. These offsets line up with the flat
                        // vectors because JobsSecondCategory adds one item per array element or
                        // throws.
                        pinnedEntity.mMap = jsonACount;
                        mPinnedEntities.add(pinnedEntity);
                        jsonACount += mJobsSecondCategoryJOSNArrayLen;
                        // fills both category vectors as a side effect
                        new JobsSecondCategory(mJobsSecondCategoryJOSNArray, mJobsAllCategoryVector,
                                mJobsAllSubCategoryVector);
                    }
                }

            }
            // Set only after every letter has parsed without throwing, including when "data" held
            // none of the letter keys.
            versonId = jsonVersonId;
        }
    }

}
