package com.oblalor.android.data.cache;

import com.oblalor.android.data.post.GJMessagePost;

import java.util.Vector;

/**
 * One loaded page of a post list and the state of its request.
 */
public class PageData {
    /** 请求状态码 */
    public int stateCode;
    public int pageType;
    public boolean isRefresh;
    public Vector<GJMessagePost> posts;
    /** "下一页"按钮的状态 */
    public int clikNextButtonState;
}
