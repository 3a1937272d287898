package com.oblalor.android.template.control;

/**
 * Told the server's answer once a post has been sent.
 */
public interface OnPostListener {
    void onPostOver(boolean success, String message, String detail, String[] tags, String postId,
            String postName, String userId, String puid, boolean premiered);
}
