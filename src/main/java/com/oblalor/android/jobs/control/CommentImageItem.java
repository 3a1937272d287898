/*
 * Holds one selectable image tag on the comment form: its category id, its label text and a
 * checked flag that starts false and is flipped by CommentImageItemClickListener.
 */
package com.oblalor.android.jobs.control;

public final class CommentImageItem {
    final JobsActivitySubmitCompanyComment owner;

    public int status;
    public int categoryId;
    public String label;
    public boolean checked;

    public CommentImageItem(JobsActivitySubmitCompanyComment submitActivity, int type, int id, String text, boolean selected) {
        status = 1;
        owner = submitActivity;
        categoryId = id;
        label = text;
        checked = false;
    }
}
