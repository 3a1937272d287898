/*
 * Expands or collapses the action panel of one post-management row when its header is clicked, and
 * collapses the previously expanded row before opening another. Shared state lives on
 * PostManageListAdapter: expandState, expandePosition, and the panel, summary row and focus layout
 * of the last clicked row. After the views change, the adapter's handler gets message 257 with the
 * new state and position.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;

final class ExpandItemClickListener implements View.OnClickListener {
    final PostManageListAdapter owner;
    final int position;
    final PostManageViewHolder holder;
    /**
     * The three flags are read from the post when the row was bound. A value of 1 enables an
     * action; any other value disables it and shows its greyed icon and text colour.
     */
    final int canCard;
    final int canEdit;
    final int canDelete;

    ExpandItemClickListener(PostManageListAdapter adapter, int currentPosition, PostManageViewHolder viewHolder, int canCardStatus, int canEditStatus, int canDeleteStatus) {
        owner = adapter;
        position = currentPosition;
        holder = viewHolder;
        canCard = canCardStatus;
        canEdit = canEditStatus;
        canDelete = canDeleteStatus;
    }

    @Override
    public final void onClick(View view) {
        switch (owner.expandState) {
            case 1:
                // The open row was clicked again, so it is collapsed, and the modulo step at the
                // end turns expandState 1 into 0.
                if (owner.expandePosition == position) {
                    holder.actionsPanel.setVisibility(View.GONE);
                    holder.summaryRow.setBackgroundResource(DrawableIds.post_item_collapsed_bg);
                    holder.focusLayout.setFocusable(false);
                    holder.focusLayout.setEnabled(false);
                } else {
                    // These are the views of the last clicked row. They are null until some row
                    // has been clicked once.
                    if (owner.expandedActionsPanel != null) {
                        owner.expandedActionsPanel.setVisibility(View.GONE);
                    }
                    if (owner.expandedSummaryRow != null) {
                        owner.expandedSummaryRow.setBackgroundResource(DrawableIds.post_item_collapsed_bg);
                    }
                    if (owner.expandedFocusLayout != null) {
                        owner.expandedFocusLayout.setFocusable(false);
                        owner.expandedFocusLayout.setEnabled(false);
                    }
                    owner.expandePosition = position;
                    // This raises 1 to 2, and the modulo step at the end brings 2 back to 1, so
                    // the state stays open while the expansion moves to another row.
                    owner.expandState++;
                    holder.actionsPanel.setVisibility(View.VISIBLE);

                    holder.focusLayout.setFocusable(true);
                    holder.focusLayout.setEnabled(true);
                    if (canCard == 1) {
                        holder.cardRow.setEnabled(true);
                    } else {
                        holder.cardRow.setEnabled(false);
                        holder.cardIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.action_card_disabled));
                        holder.cardText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorRes.action_text_disabled));
                    }

                    if (canEdit == 1) {
                        holder.editRow.setEnabled(true);
                    } else {
                        holder.editRow.setEnabled(false);
                        holder.editIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.action_edit_disabled));
                        holder.editText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorRes.action_text_disabled));

                    }
                    if (canDelete == 1) {
                        holder.deleteRow.setEnabled(true);
                    } else {
                        holder.deleteRow.setEnabled(false);
                        holder.deleteIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.action_delete_disabled));
                        holder.deleteText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorRes.action_text_disabled));

                    }

                    holder.summaryRow.setBackgroundResource(DrawableIds.post_item_expanded_bg);
                }
                break;

            // Reached when no row is open, for example state 0. This branch expands the row
            // without touching the stored views of any other row.
            default:
                owner.expandePosition = position;
                holder.actionsPanel.setVisibility(View.VISIBLE);
                holder.focusLayout.setFocusable(true);
                holder.focusLayout.setEnabled(true);
                if (canCard == 1) {
                    holder.cardRow.setEnabled(true);
                } else {
                    holder.cardRow.setEnabled(false);
                    holder.cardIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.action_card_disabled));
                    holder.cardText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorRes.action_text_disabled));
                }

                if (canEdit == 1) {
                    holder.editRow.setEnabled(true);
                } else {
                    holder.editRow.setEnabled(false);
                    holder.editIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.action_edit_disabled));
                    holder.editText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorRes.action_text_disabled));

                }
                if (canDelete == 1) {
                    holder.deleteRow.setEnabled(true);
                } else {
                    holder.deleteRow.setEnabled(false);
                    holder.deleteIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.action_delete_disabled));
                    holder.deleteText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorRes.action_text_disabled));

                }

                holder.summaryRow.setBackgroundResource(DrawableIds.post_item_expanded_bg);
                break;
        }
        // Worked values: collapse gives (1+1)%2 = 0, switching rows gives (2+1)%2 = 1, and a first
        // expand gives (0+1)%2 = 1.
        owner.expandState = (owner.expandState + 1) % 2;
        // arg1 carries the new expandState and arg2 the expanded position. obj is null.
        Message msg = owner.handler.obtainMessage(257, owner.expandState, owner.expandePosition, null);
        owner.handler.sendMessage(msg);
        // The clicked row's views are stored even on collapse, so the next expansion of a
        // different row hides them again.
        owner.expandedActionsPanel = holder.actionsPanel;
        owner.expandedSummaryRow = holder.summaryRow;
        owner.expandedFocusLayout = holder.focusLayout;

    }
}
