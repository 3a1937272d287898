package com.oblalor.android.data.post;

import com.oblalor.android.data.datamode.IData;

import java.util.Vector;

/**
 * One field of a publish form as the posts XML describes it, with its sub-fields.
 */
public final class PostData implements IData {
    public int dataType;
    public int uiType;
    public String key, label, special, value, format, sepelator;
    public Vector<PostData> comDatas;

    @Override
    public void release() {
        if (comDatas != null) {
            comDatas.clear();
            comDatas = null;
        }
    }
}
