/*
 * Groups second-level tag lists under their top-level tags. For each first-level item it uses the
 * item's id as a key into the second-level JSON object and builds a SecondhandSecondTagItem where
 * that key holds a non-null value. The vector follows first-level order, omits items with no
 * entry, and stays null when nothing matches or either argument is null.
 */
package com.oblalor.android.secondhand.data;

import java.util.Vector;

import org.json.JSONObject;

public class SecondhandSecondTag {
    private SecondhandSecondTagItem secondhandSecondTagItem;
    private Vector<SecondhandSecondTagItem> secondTagItems;

    public void addSecondhandHotTagItem(final SecondhandSecondTagItem secondhandSecondTagItem) {
        if (this.secondTagItems == null) {
            this.secondTagItems = new Vector<>();
        }
        this.secondTagItems.add(secondhandSecondTagItem);
    }

    public Vector<SecondhandSecondTagItem> getSecondTagItems() {
        return this.secondTagItems;
    }
    public SecondhandSecondTag(final JSONObject second, final SecondhandFirstTag firstTag) {
        if (second != null && firstTag != null) {
            final Vector<SecondhandFirstTagItem> firstTagItems = firstTag.getFirstTagItems();
            if (firstTagItems != null) {
                for (final SecondhandFirstTagItem item : firstTagItems) {
                    // isNull is true for a missing key and for an explicit JSON null, so both skip
                    // the item.
                    if (second != null && !second.isNull(item.getId())) {
                        this.secondhandSecondTagItem = new SecondhandSecondTagItem(second, item.getId());
                        this.addSecondhandHotTagItem(this.secondhandSecondTagItem);
                    }
                }
            }
        }
    }
}
