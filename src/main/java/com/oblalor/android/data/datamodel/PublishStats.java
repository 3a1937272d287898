/*
 * Reads a broker's publishing statistics from a JSON object: a status, the post types present,
 * per-type post counts and the premier quota counters under stat. Absent sections leave their
 * fields at their defaults. Any exception ends parsing silently, and the fields set so far are
 * kept.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class PublishStats implements Serializable {
    final BrokerInfo owner;
    public int status;
    public ArrayList postTypes;
    public int postNumType1, postNumType3, postNumType5;
    public int premieredCount, maxCount, maxLiveCount;
    public int liveCount, recordCount, unPremierCount;
    public int leftRefresh;

    public PublishStats(BrokerInfo owner, JSONObject info) {
        this.owner = owner;
        try {
            // status falls back to 0 when it is missing or not numeric.
            status = info.optInt("status", 0);
            JSONObject postType = info.optJSONObject("postType");
            if (null != postType) {
                postTypes = new ArrayList();

                // Only the keys 1, 3, 5 and 12 are checked, in that order, so postTypes lists the
                // present types in ascending order; for example, keys 5 and 1 give [1, 5], and
                // other keys are ignored.
                if (postType.has(String.valueOf(1))) {
                    postTypes.add(Integer.valueOf(1));
                }

                if (postType.has(String.valueOf(3))) {
                    postTypes.add(Integer.valueOf(3));
                }

                if (postType.has(String.valueOf(5))) {
                    postTypes.add(Integer.valueOf(5));
                }

                if (postType.has(String.valueOf(12))) {
                    postTypes.add(Integer.valueOf(12));
                }
            }

            JSONObject postNum = info.optJSONObject("postNum");
            if (null != postNum) {
                postTypes = new ArrayList();
                // Counts are kept for types 1, 3 and 5 only; a type absent from postNum keeps its
                // count of 0.
                if (postNum.has(String.valueOf(1))) {
                    postNumType1 = postNum.optInt(String.valueOf(1));
                }
                if (postNum.has(String.valueOf(3))) {
                    postNumType3 = postNum.optInt(String.valueOf(3));
                }
                if (postNum.has(String.valueOf(5))) {
                    postNumType5 = postNum.optInt(String.valueOf(5));
                }

                postNum.has(String.valueOf(12));
            }

            // When postNum is present, postTypes is rebuilt from postNum's keys and replaces the
            // list taken from postType: postType with 1 and 3 plus postNum with only 5 ends with
            // postTypes [5].
            if (null != postNum) {
                postTypes = new ArrayList();

                if (postNum.has(String.valueOf(1))) {
                    postTypes.add(Integer.valueOf(1));
                }

                if (postNum.has(String.valueOf(3))) {
                    postTypes.add(Integer.valueOf(3));
                }

                if (postNum.has(String.valueOf(5))) {
                    postTypes.add(Integer.valueOf(5));
                }

                if (postNum.has(String.valueOf(12))) {
                    postTypes.add(Integer.valueOf(12));
                }
            }

            JSONObject stat = info.optJSONObject("stat");
            if (null != stat) {
                JSONObject premier = stat.optJSONObject("premier");
                if (null != premier) {
                    // The defaults 30 and 60 apply only when premier exists but lacks the key;
                    // without stat or premier, every counter stays 0.
                    maxLiveCount = premier.optInt("maxLiveCount", 30);
                    maxCount = premier.optInt("maxCount", 60);
                    leftRefresh = premier.optInt("leftRefresh", 0);
                    premieredCount = premier.optInt("premieredCount", 0);
                    liveCount = premier.optInt("liveCount", 0);
                    recordCount = premier.optInt("recordCount", 0);
                    unPremierCount = premier.optInt("unPremierCount", 0);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static final long serialVersionUID = 264640201040195419L;
}
