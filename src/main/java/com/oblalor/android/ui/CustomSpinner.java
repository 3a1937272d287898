/*
 * Replaces the Spinner popup with a full-width Dialog built from LayoutIds.spinnerDialog, which
 * holds a prompt header, a cancel button and a ListView driven by SpinnerDropDownAdapter. The
 * dialog is built on the first click and reused after that. setAdapter dismisses and drops it, so
 * the next click builds it again around the new adapter. adapter, dropDialog and selectionMade are
 * package-visible, and both the dropdown adapter and SpinnerDismissListener are given this
 * spinner.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

public class CustomSpinner extends Spinner {
    SpinnerAdapter adapter;
    private CharSequence prompt;
    Dialog dropDialog;
    private TextView cancelButton;
    private ListView dropList;
    private boolean cancelVisible= true;
    boolean selectionMade= false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor has already read any prompt from XML; passing it back through
        // the override copies it into the prompt field, which the dialog header uses.
        setPrompt(this.getPrompt());
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Dismissing before dropping the reference keeps a showing dialog from staying on screen
        // with the old adapter's rows.
        if (this.dropDialog != null && this.dropDialog.isShowing()) {
            this.dropDialog.dismiss();
        }
        this.dropDialog = null;
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        super.setPrompt(prompt);
        this.prompt = prompt;
    }

    @Override
    public boolean performClick() {
        // With no adapter, nothing opens and the click reports false.
        if (adapter != null) {
            if (dropDialog == null) {
                Dialog d = new Dialog(getContext());
                Window window = d.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                d.setContentView(LayoutIds.spinnerDialog);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = LayoutParams.FILL_PARENT;

                cancelButton = (TextView) d.findViewById(ViewIds.cancelButton);
                cancelButton.setText("取消");
                cancelButton.setOnClickListener(new SpinnerDismissListener(this));

                // A null prompt hides the whole prompt bar instead of showing an empty title.
                if (prompt != null) {
                    TextView promptView = (TextView) d.findViewById(ViewIds.promptText);
                    promptView.setText(prompt);
                } else {
                    View promptView = d.findViewById(ViewIds.promptBar);
                    promptView.setVisibility(View.GONE);
                }

                dropList = (ListView) d.findViewById(ViewIds.optionList);
                SpinnerDropDownAdapter dropDownAdapter = new SpinnerDropDownAdapter(this);
                dropList.setAdapter(dropDownAdapter);
                dropList.setOnItemClickListener(dropDownAdapter);

                dropDialog = d;
            }

            // Reapplied on every show, not only when the dialog is built.
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
            dropDialog.show();

            return true;
        }

        return false;
    }

    /**
     * The userInteraction argument is not read; any call sets selectionMade to true.
     */
    public final void markSelectionMade(boolean userInteraction) {
        selectionMade = true;
    }
}
