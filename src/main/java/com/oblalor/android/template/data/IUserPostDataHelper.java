package com.oblalor.android.template.data;

import java.util.HashMap;

/**
 * Implementations return the pairs that were saved, which may be fewer than the pairs passed in.
 */
public interface IUserPostDataHelper {
    /**
     * 载入用户信息
     *
     * @param keyvalue key-value对的集合
     * @return 保存成功的key-value对
     */
    public HashMap<CharSequence, CharSequence> loadUserPostData(HashMap<CharSequence, CharSequence> keyvalue);
}
