/*
 * Holds option values as vectors of maps from a key to an insertion-ordered map, plus a plain
 * value array. release empties the nested maps in mPerValues and drops mValues; mPerCharValues is
 * not touched.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.datamode.IData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class AbsValueData implements IData {

	public Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>> mPerValues;
	public Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>>> mPerCharValues;

	public CharSequence[] mValues;

	@Override
	public void release() {
		if (null != mPerValues) {
			for (HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>> list : mPerValues) {
				Set<CharSequence> set = list.keySet();
				for (CharSequence key : set) {
					// Inner maps are cleared before the outer map, so they are emptied for any
					// other holder of the same map.
					HashMap<CharSequence, Integer> map = list.get(key);
					map.clear();
				}
				list.clear();
				set.clear();
			}
		}
		mValues = null;
	}
}
