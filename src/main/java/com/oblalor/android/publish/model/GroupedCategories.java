/*
 * Groups a JSON array of categories into a flat Vector of CategoryEntry items and an ArrayList of
 * PinnedSection headers, one header per run of consecutive entries sharing a group key. Each key
 * is compared case-insensitively with the previous entry only, so a key that comes back later
 * starts a new section. Each section records its start index in items, and its itemCount is set
 * once the next section begins or the array ends.
 */
package com.oblalor.android.publish.model;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

import com.oblalor.android.pinned.PinnedSection;

public final class GroupedCategories
{
    public ArrayList groups;
    public Vector items;

    public GroupedCategories(final JSONArray jsonArray) throws JSONException {
        this.groups = new ArrayList();
        this.items = new Vector();
        // A null array leaves groups and items empty but non-null.
        if (jsonArray == null) {
            return;
        }
        final int length = jsonArray.length();
        int i = 0;
        int n = 0;
        while (i < length) {
            // getJSONObject throws JSONException on a non-object element, which aborts the whole
            // constructor.
            final CategoryEntry categoryEntry = new CategoryEntry(jsonArray.getJSONObject(i));
            // Entries without a group key are still added to items but are not counted in any
            // itemCount. An entry that follows one without a key always starts a new section.
            if (categoryEntry.category != null) {
                if (i == 0) {
                    final PinnedSection pinnedSection = new PinnedSection();
                    pinnedSection.startPosition = 0;
                    // Only the first section can get the fixed titles for "Hot". A Hot run that
                    // starts later is titled with the key itself.
                    if (categoryEntry.category.equals("Hot")) {
                        pinnedSection.title = "\u70ed\u95e8\u54c1\u724c";
                        pinnedSection.shortTitle = "\u70ed\u95e8";
                        pinnedSection.indexLabel = "\u70ed\u95e8";
                    }
                    else {
                        pinnedSection.title = categoryEntry.category;
                        pinnedSection.shortTitle = categoryEntry.category;
                        pinnedSection.indexLabel = categoryEntry.category;
                    }
                    this.groups.add(pinnedSection);
                }
                else {
                    final CategoryEntry previousEntry = (CategoryEntry) this.items.elementAt(i - 1);
                    // Example: keys Hot, Hot, A, A, A give a section at 0 with itemCount 2 and one
                    // at 2 with itemCount 3. Item 1, the last Hot entry, gets visible set to
                    // false.
                    if (!categoryEntry.category.equalsIgnoreCase(previousEntry.category)) {
                        final int size = this.groups.size();
                        if (size > 0) {
                            ((PinnedSection) this.groups.get(size - 1)).itemCount = n;
                        }
                        previousEntry.visible = false;
                        final PinnedSection newSection = new PinnedSection();
                        newSection.startPosition = i;
                        newSection.title = categoryEntry.category;
                        newSection.shortTitle = categoryEntry.category;
                        newSection.indexLabel = categoryEntry.category;
                        this.groups.add(newSection);
                        n = 0;
                    }
                }
                ++n;
            }
            this.items.add(categoryEntry);
            ++i;
        }
        if (this.groups.size() > 0) {
            ((PinnedSection) this.groups.get(this.groups.size() - 1)).itemCount = n;
        }
    }
}
