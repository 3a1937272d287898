/*
 * Mirrors the comment input into the form's commentText on every change, shows a running character
 * count and caps the text at 1000 characters.
 */
package com.oblalor.android.jobs.control;

import android.text.Editable;

final class CommentLengthTextWatcher implements android.text.TextWatcher {
    final JobsActivitySubmitCompanyComment activity;
    private CharSequence lastText;
    private int selectionEnd;
    private int selectionStart;

    CommentLengthTextWatcher(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        lastText = text;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length = editable.length();
        activity.commentText = editable.toString();
        // The counter shows the current length over the cap, for example "25/1000".
        activity.lengthView.setText(length + "/1000");
        selectionStart = activity.commentInput.getSelectionStart();
        selectionEnd = activity.commentInput.getSelectionEnd();
        // Past the cap, the text from the character just before the cursor to the selection end is
        // removed and the cursor is put back there. For example, typing at position 1001 deletes
        // the range 1000 to 1001 and leaves the cursor at 1000.
        if (lastText.length() > 1000) {
            int end = selectionStart - 1;
            editable.delete(selectionStart - 1, selectionEnd);
            activity.commentInput.setText(editable);
            activity.commentInput.setSelection(end);
        }
    }
}
