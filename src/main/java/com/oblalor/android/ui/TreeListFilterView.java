/*
 * A filter row whose button shows the group's current choice and opens a TreeFilterDialog to
 * change it. buildView inflates the row, adds a full-size styled Button and sets its text.
 * setParams restores a choice from a key-to-option map, and onFilterSelected stores the dialog's
 * pick. Both go through refreshTitle, which shows the group name when nothing is chosen or the
 * chosen name is empty.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.HashMap;

/**
 * Filter row showing the group title and a button with the current choice. The button opens a tree
 * dialog rooted at getTreeRoot().
 */
public class TreeListFilterView extends FilterView implements View.OnClickListener,
        TreeSelectListener {

    protected Button button;

    public TreeListFilterView(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.oblalor.android.ui.FilterView#buildView()
     */
    @Override
    protected final void buildView() {
        View item = LayoutInflater.from(getContext()).inflate(
                LayoutIds.tree_list_filter_item, this, false);
        addView(item);

        TextView textView = (TextView) item.findViewById(IdRes.filter_title);
        textView.setText(formatTitle(group.name));
        ViewGroup layout = (ViewGroup) item
                .findViewById(IdRes.filter_button_container);

        button = new Button(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(params);
        button.setBackgroundResource(DrawableIds.filter_button_bg);
        button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Button.setTextSize(float) takes scaled pixels, so this is 16 sp.
        button.setTextSize(16);
        button.setTextColor(getResources().getColor(ColorRes.filter_button_text));
        int pl = getResources().getDimensionPixelSize(Dimen.filter_button_padding_left);
        int pr = getResources().getDimensionPixelSize(Dimen.filter_button_padding_right);
        button.setPadding(pl, 0, pr, 0);
        button.setOnClickListener(this);
        layout.addView(button);
        // Must follow the button's creation, since refreshTitle writes to button.
        refreshTitle();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblalor.android.ui.FilterView#setParams(java.util.HashMap)
     */
    @Override
    public void setParams(HashMap map) {
        // A null map or a missing key keeps the previous selection and text.
        if(map != null && map.containsKey(group.key)){
            selectedOption = (FilterOption2) map.get(group.key);
            refreshTitle();
        }

    }

    @Override
    public void onClick(View v) {
        TreeNode item = getTreeRoot();
        // A subclass returning null from getTreeRoot makes the button do nothing.
        if(item == null){
            return;
        }
        // Each tap builds a new dialog titled with the group name and rooted at getTreeRoot().
        TreeFilterDialog dialog = new TreeFilterDialog(getContext());
        dialog.setRoot(item);
        dialog.setTitle(group.name);

        dialog.setSelectListener(this);
        dialog.show();
    }
    
    @Override
    public void onFilterSelected(TreeNode node) {
        // Every node the dialog returns must be a FilterOption2, or this cast throws
        // ClassCastException.
        selectedOption = (FilterOption2) node;        
        refreshTitle();
    }
    
    protected TreeNode getTreeRoot(){
        return group;
    }
    
    protected void refreshTitle(){
        // For example, a selection named "" or none at all shows group.name, while a named
        // selection shows its own name.
        button.setText(selectedOption == null ? group.name
                : TextUtils.isEmpty(selectedOption.name)?group.name:selectedOption.name);
    }

}
