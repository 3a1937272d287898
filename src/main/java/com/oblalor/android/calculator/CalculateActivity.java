/*
 * Builds the mortgage calculator screen in code: a title, a row of three equal-width tab buttons
 * and a frame that holds one loan form fragment at a time. Tapping a tab goes through onClick,
 * which swaps in the matching fragment and marks only that tab as selected. The frame's id is
 * generated once and saved across re-creation so that the fragment manager can put restored
 * fragments back into it. The house price and origin read from the intent are kept here for the
 * forms to read and change.
 */
package com.oblalor.android.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;

/**
 * Mortgage calculator: commercial, provident-fund and combined loan forms in three tabs. The house
 * price ("housePrice") is shared by the forms; "EXTRA_FROM" tells where it was opened from.
 */
public class CalculateActivity extends GJLifeActivity implements View.OnClickListener {
    private static final String[] TABS = {"商业贷款", "公积金贷款", "组合贷款"};
    private final Button[] tabs = new Button[TABS.length];
    private int containerId;
    private float housePrice;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the saved id when the activity is re-created, because a freshly generated id
        // would not match the container that the restored fragments were attached to.
        containerId = savedInstanceState != null && savedInstanceState.containsKey("containerId")
                ? savedInstanceState.getInt("containerId") : View.generateViewId();
        // The id is settled before this early return so that onSaveInstanceState still has a value
        // to save.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        housePrice = getIntent().getFloatExtra("housePrice", 0f);
        from = getIntent().getIntExtra("EXTRA_FROM", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "房贷计算器");
        LinearLayout tabRow = new LinearLayout(this);
        for (int i = 0; i < TABS.length; i++) {
            tabs[i] = new Button(this);
            tabs[i].setText(TABS[i]);
            BuiltLook.tab(tabs[i]);
            tabs[i].setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly, giving each tab a third.
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabRow);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Starts on the commercial form; on re-creation this also replaces whatever fragment was
        // restored.
        onClick(tabs[0]);
    }

    /** Shows the form of the tapped tab. */
    @Override
    public void onClick(View v) {
        // Any view other than the second or third tab, including the first tab, falls to the
        // commercial form.
        Fragment form;
        if (v == tabs[1]) {
            form = new CalculatorFundFragment();
        } else if (v == tabs[2]) {
            form = new CalculatorCompositionFragment();
        } else {
            form = new CalculatorBusinissFragment();
        }
        for (Button tab : tabs) {
            tab.setSelected(tab == v);
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, form).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    public float getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(float price) {
        housePrice = price;
    }

    public int getFrom() {
        return from;
    }
}
