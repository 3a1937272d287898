/*
 * Builds frameless, transparent-background dialogs from inflated layouts. Each build method
 * inflates a layout, optionally replaces its title text, and wires its buttons so that the
 * caller's listener runs first and the dialog then dismisses itself. It then hands the view to
 * createDialog, which styles the window and shows it.
 */
package com.oblalor.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblalor.android.R;

public class OperateDialog extends Dialog {

    private LayoutInflater lif;

    public OperateDialog(Context context) {
        super(context);
        lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must run before the dialog is shown for the first time. Android only accepts requestFeature
     * before content is set, so the window setup has to come ahead of setContentView.
     */
    public void createDialog(View view) {
        Window win = getWindow();
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(view);
        show();
    }

    /**
     * A null txt keeps the title text from the layout. deleteListener must not be null, or the
     * click throws before the dialog can dismiss.
     */
    public void createDeleteDialog(String txt, final View.OnClickListener deleteListener) {
        View view = lif.inflate(R.layout.dialog_im_delete, null);
        if (txt != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(txt);
        }
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteListener.onClick(v);
                // Dismissing after the callback means the callback still runs while the dialog is
                // on screen.
                dismiss();
            }
        });
        createDialog(view);
    }

    /**
     * Same flow as createDeleteDialog, but with a second button. Both listeners must be non-null,
     * and either button closes the dialog after its callback.
     */
    public void createDeleteCopyDialog(String txt, final View.OnClickListener deleteListener,
            final View.OnClickListener copyListener) {
        View view = lif.inflate(R.layout.dialog_im_delete_copy, null);
        if (txt != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(txt);
        }
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteListener.onClick(v);
                dismiss();
            }
        });
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                copyListener.onClick(v);
                dismiss();
            }
        });
        createDialog(view);
    }

}
