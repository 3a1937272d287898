/*
 * Keeps CharSequence pairs in a raw HashMap created on the first put, and answers filter lookups
 * from it, returning null for unknown keys or before any put.
 */
package com.oblalor.android.camera;

import java.util.HashMap;

import com.oblalor.android.data.datamode.TextFilter;

public final class TextStore
        implements TextFilter {

    private HashMap map = null;

    public final void put(CharSequence config, CharSequence value) {
        if (map == null) {
            map = new HashMap();
        }
        map.put(config, value);
    }

    @Override
    public final CharSequence filter(CharSequence key) {
        if (map != null) {
            // Matching uses the key's equals and hashCode, so a StringBuilder with the same text
            // will not find a String key.
            return (CharSequence) (map.get(key));
        }
        return null;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        if (map != null) {
            map.clear();
            map = null;
        }
    }
}
