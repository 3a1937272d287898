/*
 * Filter popup that fills the screen but sizes its inner content panel to a width chosen at show
 * time. It then shows itself as a drop-down below a view and makes the stored anchor view visible.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.oblalor.android.R;

/**
 * Full-screen filter popup whose content panel is sized to a given width. Clicks on the root view
 * go to PopupDismissClickListener.
 */
public final class QuotationFilterPopup extends FilterPopup implements AdapterView.OnItemClickListener {
    /**
     * Set to VISIBLE each time the popup is shown; this class only ever sets it visible.
     */
    View anchor;
    private View container;

    public QuotationFilterPopup(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
    }

    @Override
	protected final void initViews() {
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // The background drawable is fully transparent and outside touches are enabled, so only
        // the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationRight);
        View v = LayoutInflater.from(context).inflate(R.layout.filter_popup, null);
        v.setOnClickListener(new PopupDismissClickListener(this));
        container = v.findViewById(R.id.filter_content);
        // mask and listContainer are inherited fields, assigned here from the inflated layout.
        mask = v.findViewById(R.id.filter_mask);
        listContainer = (ViewGroup) v.findViewById(R.id.filter_panel);
        setContentView(v);
        setOnDismissListener(new FilterDismissListener(this));
    }

    @Override
	public final void showAt(View v) {
        // Matches the content width to the width of the view the popup drops below.
        showWithWidth(v, v.getWidth());
    }

    public final void showWithWidth(View v, int width) {
        // A call while the popup is already showing changes nothing, including the width.
        if (!isShowing()) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = width;
            container.setLayoutParams(params);
            showAsDropDown(v);
            anchor.setVisibility(View.VISIBLE);
        }
    }
}
