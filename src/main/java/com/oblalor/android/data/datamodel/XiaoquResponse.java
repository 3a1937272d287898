/*
 * Parses a JSON array of residential-area objects into Xiaoqu entries, sorts them by pinyin and
 * builds PinnedEntity section headers for an indexed list. Each name may carry a letter prefix
 * before its first space; that prefix becomes firstLetter, and the rest becomes the shown name.
 * After sorting, runs of neighbouring entries with the same firstLetter become one header, which
 * records the run's start index and length. A malformed response ends parsing silently, keeping
 * whatever was built so far.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.pinned.PinnedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquResponse {

    /**
     * Natural order uses pinyin alone, so firstLetter has no effect on the sort; pinyin defaults
     * to "" in the parser, so it is never null there.
     */
    public static class Xiaoqu implements Comparable<Xiaoqu> {
        public String id;
        public String name;
        public String firstLetter;
        public String pinyin;
        public String latlng;
        public int cityScriptIndex;

        /**
         * Stays true except on the last entry of each letter group other than the final group,
         * which the constructor clears.
         */
        public boolean showDivider = true;

        @Override
        public int compareTo(Xiaoqu another) {
            return this.pinyin.compareTo(another.pinyin);
        }

        @Override
        public String toString() {
            return this.name + "," + this.firstLetter + "," + this.pinyin + "," + this.id;
        }
    }

    public Vector<Xiaoqu> xiaoqus = new Vector<Xiaoqu>();
    public ArrayList<PinnedEntity> pinnedEntities = new ArrayList<PinnedEntity>();

    public XiaoquResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    Xiaoqu xiaoqu = new Xiaoqu();
                    xiaoqu.id = object.optString("id", "");
                    xiaoqu.name = object.optString("name", "");
                    // For example "A 小区" gives firstLetter "A" and name "小区"; with no space
                    // firstLetter stays null, and grouping treats it as "".
                    int index = xiaoqu.name.indexOf(" ");
                    if (index != -1) {
                        xiaoqu.firstLetter = xiaoqu.name.substring(0, index);
                        xiaoqu.name = xiaoqu.name.substring(index + 1);
                    }
                    xiaoqu.pinyin = object.optString("pinyin", "");
                    xiaoqu.latlng = object.optString("latlng", "0,0");
                    xiaoqus.add(xiaoqu);
                }
            }
            Collections.sort(xiaoqus);

            if (xiaoqus.size() > 0) {
                String currrentLetter = xiaoqus.get(0).firstLetter == null ? "" : xiaoqus.get(0).firstLetter;
                int count = 0;
                for (int i = 0, len = xiaoqus.size(); i < len; i++) {
                    Xiaoqu xiaoqu = xiaoqus.get(i);
                    String letter = xiaoqu.firstLetter == null ? "" : xiaoqu.firstLetter;
                    if (DLog.isLog)
                        DLog.d("XiaoquResponse", xiaoqu.toString());
                    // A change of letter closes the previous run. For example, with sorted letters
                    // A,A,B at i=2: count=2 and mMap=0, so the header covers indices 0..1 and
                    // entry 1 loses its divider.
                    if (!currrentLetter.equals(letter)) {
                        // 一个新的字母组
                        PinnedEntity entity = new PinnedEntity();
                        entity.mRightName = currrentLetter;
                        entity.mMidderName = currrentLetter;
                        entity.mLeftName = currrentLetter;
                        entity.mCount = count;
                        entity.mMap = i - count;
                        pinnedEntities.add(entity);

                        // 把上面一组最后的小区分割线去掉
                        int l = entity.mMap + entity.mCount - 1;
                        if (l >= 0 && l < xiaoqus.size()) {
                            xiaoqus.get(l).showDivider = false;
                        }

                        currrentLetter = letter;
                        count = 0;
                    }
                    count++;
                }
                // The loop only emits a header on a letter change, so the last run is closed here;
                // its start is size minus its length.
                PinnedEntity entity = new PinnedEntity();
                entity.mRightName = currrentLetter;
                entity.mMidderName = currrentLetter;
                entity.mLeftName = currrentLetter;
                entity.mCount = count;
                entity.mMap = xiaoqus.size() - count;
                pinnedEntities.add(entity);
            }
        } catch (Exception e) {
        }
    }

}
