/*
 * Parses a JSON array of communities into items sorted by pinyin. It then splits that sorted list
 * into PinnedSection runs, one for each stretch of consecutive items that share a district. The
 * district is taken from the part of the name before the first space.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.pinned.PinnedSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Class CommunityList. Users should access sections for UI needs. */
public final class CommunityList {
	public Vector items = new Vector();
	public ArrayList sections = new ArrayList();

	/**
	 * Instantiates a new community list.
	 *
	 * @param json
	 *            the json string
	 */
	public CommunityList(String json) {
		try {
			JSONArray groups = new JSONArray(json);
			for (int i = 0, size = groups.length(); i < size; i++) {
				JSONObject node = groups.optJSONObject(i);
				if (null != node) {
					CommunityItem community = new CommunityItem();

					community.id = node.optString("id", "");
					community.name = node.optString("name", "");
					// A name with a space is split at the first space into district and name; with
					// no space, district stays null and is treated below as an empty section name.
					int pos = community.name.indexOf(" ");
					if (pos != -1) {
						community.district = community.name.substring(0, pos);
						community.name = community.name.substring(pos + 1);
					}

					community.pinyin = node.optString("pinyin", "");
					community.latlng = node.optString("latlng", "0,0");
					items.add(community);
				}
			}

			// Sorting uses CommunityItem.compareTo, which compares pinyin, so sections split
			// wherever the district changes in pinyin order, and one district can yield several
			// sections.
			Collections.sort(items);

			if (items.size() > 0) {
				String currentSection = ((CommunityItem) items.get(0)).district == null ? "" : ((CommunityItem) items
						.get(0)).district;
				int sectionStart = 0;
				for (int k = 0, size = items.size(); k < size; k++) {
					CommunityItem item = (CommunityItem) items.get(k);
					if (Logger.debugEnabled) {
						Logger.debug("XiaoquResponse", item.toString());
					}
					// At a change, sectionStart holds the size of the run just ended: districts A,
					// A, B give, at k = 2, section A with offset 0 and length 2, and item 1 gets
					// isLastInSection false; after the loop, B is added with offset 2 and length
					// 1.
					if (!currentSection.equals(item.district == null ? "" : item.district)) {
						PinnedSection section = new PinnedSection();
						section.name = section.label = section.title = section.indexText = currentSection;
						section.itemCount = sectionStart;
						section.offset = k - sectionStart;
						section.length = sectionStart;
						sections.add(section);
						currentSection = item.district == null ? "" : item.district;
						sectionStart = 0;

						int idx = section.offset + section.length - 1;
						if (idx >= 0 && idx < items.size()) {
							((CommunityItem) items.get(idx)).isLastInSection = false;
						}
					}

					sectionStart++;
				}

				final PinnedSection section = new PinnedSection();
				section.name = section.label = section.title = section.indexText = currentSection;
				section.itemCount = sectionStart;
				section.offset = items.size() - sectionStart;
				section.length = sectionStart;
				sections.add(section);
			}
		} catch (Exception e) {
		}
	}
}
