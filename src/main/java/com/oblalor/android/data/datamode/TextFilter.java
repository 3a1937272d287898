package com.oblalor.android.data.datamode;

/**
 * 过滤txt内容
 */
public interface TextFilter {
    /**
     * 过滤文字
     */
    public CharSequence filter(CharSequence src);
}
