/*
 * A themed dialog that inflates its own layout in the constructor and keeps the title, list,
 * button and layout views, which setup fills later. setup stores the activity and the item Vector
 * and binds an ActionSheetListAdapter to the list. That adapter and ActionSheetItemClickListener
 * read and write selectedIndex and activity on this dialog, so setup must run before the list
 * draws. show widens the window before it is displayed.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;

import java.util.Vector;

public final class ActionSheetDialog extends Dialog {
    private LayoutInflater inflater;
    private View contentView;

    private TextView titleView;
    public ListView listView;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public LinearLayout topButtonLayout;
    public LinearLayout bottomButtonLayout;

    Activity activity;

    private String title;
    private String positiveText;
    private String negativeText;

    private Vector items;

    /**
     * -1 means no row has been clicked yet, and ActionSheetListAdapter then checks row 0.
     * ActionSheetItemClickListener sets it to the clicked position.
     */
    int selectedIndex = -1;

    private ActionSheetDialog(Context context, int theme) {
        super(context, theme);

        inflater = LayoutInflater.from(context);

        // With a null parent the root's XML layout attributes are not applied; setContentView then
        // places the view in the dialog window.
        contentView = inflater.inflate(LayoutIds.action_sheet_dialog, null);

        setContentView(contentView);

        // Each view is looked up once here and kept for the dialog's life, so setup and the public
        // fields reuse the same instances.
        titleView = (TextView) contentView
                .findViewById(IdRes.header_view);
        listView = (ListView) contentView
                .findViewById(IdRes.dialog_list);
        positiveButton = (Button) contentView
                .findViewById(IdRes.dialog_positive_button);
        negativeButton = (Button) contentView
                .findViewById(IdRes.dialog_negative_button);
        neutralButton = (Button) contentView
                .findViewById(IdRes.dialog_neutral_button);
        topButtonLayout = (LinearLayout) contentView
                .findViewById(IdRes.dialog_top_layout);
        bottomButtonLayout = (LinearLayout) contentView
                .findViewById(IdRes.dialog_bottom_layout);
    }

    public ActionSheetDialog(Context context) {
        this(context, StyleIds.action_sheet_dialog_theme);
    }

    /**
     * Only the title, positive and negative views get text here; neutralButton keeps its layout
     * text. Each call builds a new adapter and does not reset selectedIndex.
     */
    public final void setup(Activity activity, String title, String positiveText, String negativeText, Vector contentItems) {
        this.activity = activity;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        items = contentItems;

        titleView.setText(this.title);

        positiveButton.setText(this.positiveText);
        negativeButton.setText(this.negativeText);
        ActionSheetListAdapter adapter = new ActionSheetListAdapter(this, this.activity, this.items);
        listView.setAdapter(adapter);
    }

    @Override
    public final void show() {
        // MATCH_PARENT is set before super.show() so the window is laid out full width.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        super.show();
    }
}
