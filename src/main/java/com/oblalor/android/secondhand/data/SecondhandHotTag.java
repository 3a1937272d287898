/*
 * Groups hot sub-tag lists by top-level tag. For each first-level item, in order, it looks up the
 * item's id as a key in the hot JSON object and builds a SecondhandHotTagItem where that key holds
 * a non-null value. Items with no entry are skipped, so the vector can be shorter than the first
 * level, or stay null when nothing matches or either argument is null.
 */
package com.oblalor.android.secondhand.data;

import java.util.Vector;

import org.json.JSONObject;

public class SecondhandHotTag {
    private SecondhandHotTagItem secondhandHotTagItem;
    private Vector<SecondhandHotTagItem> secondhandHotTagItems;

    public void addSecondhandHotTagItem(final SecondhandHotTagItem secondhandHotTagItem) {
        if (this.secondhandHotTagItems == null) {
            this.secondhandHotTagItems = new Vector<>();
        }
        this.secondhandHotTagItems.add(secondhandHotTagItem);
    }

    public Vector<SecondhandHotTagItem> getSecondhandHotTagItems() {
        return this.secondhandHotTagItems;
    }

    public SecondhandHotTag(final JSONObject hot, final SecondhandFirstTag firstTag) {
        if (hot != null && firstTag != null) {
            final Vector<SecondhandFirstTagItem> firstTagItems = firstTag.getFirstTagItems();
            if (firstTagItems != null) {
                for (final SecondhandFirstTagItem item : firstTagItems) {
                    // isNull is true both for a missing key and for an explicit JSON null, so
                    // either case skips this item.
                    if (hot != null && !hot.isNull(item.getId())) {
                        this.secondhandHotTagItem = new SecondhandHotTagItem(hot, item.getId());
                        this.addSecondhandHotTagItem(this.secondhandHotTagItem);
                    }
                }
            }
        }
    }
}
