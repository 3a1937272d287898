/*
 * Holds one page of posts as an untyped Vector, together with a guid string and a total count, all
 * set through plain setters.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

public class GJPostsInfo {

    public String mGuid;

    public int mTotal = 0;

    public Vector<?> mVector = null;

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    public void setMessagePosts(Vector<?> vector) {
        this.mVector = vector;
    }
}
