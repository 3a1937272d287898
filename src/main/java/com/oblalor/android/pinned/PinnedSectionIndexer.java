/*
 * Maps list positions to pinned-section indexes and back, using the PinnedSection items given to
 * the constructor. The constructor turns each section's itemCount into a running start offset.
 * Lookups by section then read that array directly, and lookups by position binary-search it. With
 * a null or empty list the arrays stay null, both lookups return -1 and getSections returns null.
 */
package com.oblalor.android.pinned;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;

public final class PinnedSectionIndexer implements SectionIndexer {
    private int count;
    private int[] sectionPositions;
    private String[] sectionTitles;

    /**
     * Section i starts at the sum of itemCount over the sections before it, so counts 3, 2, 4 give
     * starts 0, 3, 5 and count 9. A null entry keeps its slot, with title "" and zero items.
     */
    public PinnedSectionIndexer(final ArrayList list) {
        super();
        if (list != null && list.size() > 0) {
            this.sectionTitles = new String[list.size()];
            this.sectionPositions = new int[list.size()];
            int n = 0;
            for (int i = 0; i < list.size(); ++i) {
                final PinnedSection pinnedSection = (PinnedSection) list.get(i);
                if (pinnedSection != null && pinnedSection.title != null && pinnedSection.title.length() != 0) {
                    this.sectionTitles[i] = pinnedSection.title;
                } else {
                    this.sectionTitles[i] = "";
                }
                this.sectionPositions[i] = n;
                if (pinnedSection != null) {
                    n = n + pinnedSection.itemCount;
                }
            }
            this.count = n;
        }
    }

    @Override
    public final int getPositionForSection(final int n) {
        if (this.sectionTitles == null || n < 0 || n >= this.sectionTitles.length) {
            return -1;
        }
        return this.sectionPositions[n];
    }

    @Override
    public final int getSectionForPosition(final int position) {
        int section = -1;
        if (this.sectionPositions != null && position >= 0 && position < this.count) {
            section = Arrays.binarySearch(this.sectionPositions, position);
            // not a section start: take the last section starting before the position
            if (section < 0) {
                // A miss returns -(insertion point)-1. With starts 0, 3, 5, position 4 gives -3,
                // so the section is 3-2 = 1.
                section = -section - 2;
            }
        }
        return section;
    }

    @Override
    public final Object[] getSections() {
        return this.sectionTitles;
    }
}
