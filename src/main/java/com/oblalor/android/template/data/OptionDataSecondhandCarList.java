/*
 * Builds the car brand option list from a JSON array and groups consecutive items by their spell
 * prefix into PinnedEntity section headers. Each header records the index of its first item in
 * mMap and how many items it covers in mCount. A header starts whenever an item's spell differs,
 * ignoring case, from the previous item's; that previous item then gets isShowDividerLine false.
 * Items without a spell are listed but join no section and are not counted.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.pinned.PinnedEntity;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionDataSecondhandCarList {
    public ArrayList<PinnedEntity> mPinnedEntities = new ArrayList<PinnedEntity>();
    public Vector<OptionDataSecondhandCarListItem> mCarOptionList = new Vector<OptionDataSecondhandCarListItem>();

    /**
     * getJSONObject throws for a non-object element, and that JSONException propagates to the
     * caller.
     */
    public OptionDataSecondhandCarList(JSONArray listData) throws JSONException {
        if (listData != null) {
            // Counts the items with a spell since the last header started.
            int counter = 0;
            for (int i = 0; i < listData.length(); i++) {
                JSONObject listItem = listData.getJSONObject(i);
                OptionDataSecondhandCarListItem item = new OptionDataSecondhandCarListItem(listItem);
                if (item.mSpell != null) {
                    // Only the element at index 0 can get the fixed hot-brand labels. If that
                    // element has no spell, no header is created there.
                    if (i == 0) {
                        PinnedEntity iPinnedEntity = new PinnedEntity();
                        iPinnedEntity.mMap = 0;
                        if (item.mSpell.equals("Hot")) {
                            iPinnedEntity.mLeftName = "热门品牌";
                            iPinnedEntity.mMidderName = "热门";
                            iPinnedEntity.mRightName = "热门";
                        } else {
                            iPinnedEntity.mLeftName = item.mSpell;
                            iPinnedEntity.mMidderName = item.mSpell;
                            iPinnedEntity.mRightName = item.mSpell;
                        }
                        mPinnedEntities.add(iPinnedEntity);
                    } else {
                        // Index i - 1 is valid because every element is appended at the end of
                        // each pass, so list positions match array positions.
                        OptionDataSecondhandCarListItem preItem = mCarOptionList.elementAt(i - 1);

                        if (!item.mSpell.equalsIgnoreCase(preItem.mSpell)) {
                            int pinnedLenth = mPinnedEntities.size();
                            if (pinnedLenth > 0) {
                                // Closes the previous section. For spells Hot, Hot, A, the Hot
                                // header gets mCount 2 when A appears, and the new A header gets
                                // mMap 2.
                                mPinnedEntities.get(pinnedLenth-1).mCount = counter;
                            }
                            counter = 0;
                            preItem.isShowDividerLine = false;

                            PinnedEntity iPinnedEntity = new PinnedEntity();
                            iPinnedEntity.mMap = i;
                            iPinnedEntity.mLeftName = item.mSpell;
                            iPinnedEntity.mMidderName = item.mSpell;
                            iPinnedEntity.mRightName = item.mSpell;
                            mPinnedEntities.add(iPinnedEntity);
                        }
                    }
                    counter++;
                }
                mCarOptionList.add(item);
            }
            if (mPinnedEntities.size() > 0) {
                // The last section is never closed inside the loop, so its count is set here.
                mPinnedEntities.get(mPinnedEntities.size() - 1).mCount = counter;
            }
        }
    }
    public Vector<OptionDataSecondhandCarListItem> getCarOptionList() {
        return this.mCarOptionList;
    }
}
