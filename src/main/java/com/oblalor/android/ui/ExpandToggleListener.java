/*
 * Click handler that moves a popup's tree selection up one level, or closes the popup at the top,
 * and keeps the clear and reset controls in step.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.lib.ui.TreeNode;

final class ExpandToggleListener implements View.OnClickListener {
    final ListPopupController holder;

    ExpandToggleListener(ListPopupController holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TreeNode selectNode = holder.treeView.getSelectedNode();
        // A selected node whose getParent() is null closes the dialog; otherwise the tree
        // selects that value instead.
        if (selectNode.getParent() == null) {
            holder.dialog.dismiss();
        } else {
            holder.treeView.selectNode(selectNode.getParent());
            // clearView hides when the new selection equals defaultValue, and resetView always
            // takes the opposite visibility, so exactly one of the two is shown.
            holder.clearView.setVisibility(
                    selectNode.getParent().equals(holder.defaultValue)
                    ? View.GONE : View.VISIBLE);
            holder.resetView.setVisibility(
                    holder.clearView.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
        }
    }
}
