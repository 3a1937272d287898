/*
 * Toggles the expanded panel of one resume card in a ResumeListAdapter, keeping at most one card
 * open. It does this through the owner's expandState, expandePosition and expanded* view fields.
 * After each click it posts what 20 to the owner's handler, with the new expandState as arg1, and
 * records this card's views as the last toggled ones.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;

final class ExpandToggleListener implements View.OnClickListener {
    final ResumeListAdapter owner;
    final ResumeViewHolder holder;
    final int position;
    final boolean vip;
    final boolean freeRefresh;

    ExpandToggleListener(ResumeListAdapter parent, int position, ResumeViewHolder holder,
            boolean freeRefresh, boolean vip) {
        this.owner = parent;
        this.position = position;
        this.holder = holder;
        this.freeRefresh = freeRefresh;
        this.vip = vip;
    }

    @Override
    public void onClick(View v) {
        Message notiMsg;
        // expandState 1 means a card is open; any other value is treated as all cards collapsed.
        switch (owner.expandState) {
            case 1:
                // 当前展开，再次点击收起
                if (owner.expandePosition == position) {
                    holder.expandLayout.setVisibility(View.GONE);
                    holder.cardLayout.setBackgroundResource(DrawableIds.cardCollapsed);
                    holder.buttonLayout.setFocusable(false);
                    holder.buttonLayout.setEnabled(false);
                } else {
                    // Opening a different card first collapses whichever views the owner last
                    // recorded.
                    if (owner.expandedPanel != null) {
                        owner.expandedPanel.setVisibility(View.GONE);
                    }
                    if (owner.expandedCard != null) {
                        owner.expandedCard.setBackgroundResource(DrawableIds.cardCollapsed);
                    }
                    if (owner.expandedButton != null) {
                        owner.expandedButton.setFocusable(false);
                        owner.expandedButton.setEnabled(false);
                    }
                    // 当前展开，点击其他卡片展开
                    owner.expandePosition = position;
                    // Bumped to 2 here so that the shared modulo below leaves it at 1: 1 becomes
                    // 2, then (2+1)%2 = 1, and the state stays open.
                    owner.expandState = owner.expandState + 1;
                    holder.expandLayout.setVisibility(View.VISIBLE);
                    holder.buttonLayout.setFocusable(true);
                    holder.buttonLayout.setEnabled(true);

                    holder.refreshText.setText(freeRefresh ? "免费刷新" : "刷新");

                    // The refresh button is enabled when freeRefresh or vip is set. This branch
                    // colours the text with refreshTextActive, while the branch that opens from
                    // all-collapsed uses refreshTextNormal.
                    if ((freeRefresh) || (vip)) {
                        holder.refreshLayout.setEnabled(true);
                        holder.refreshText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.refreshTextActive));
                    } else {
                        holder.refreshLayout.setEnabled(false);
                        holder.arrowView.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.arrowDisabled));
                        holder.refreshText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.refreshTextDisabled));
                    }

                    holder.cardLayout.setBackgroundResource(DrawableIds.cardExpanded);
                }
                break;
            default:
                // 当前收起，点击展开
                owner.expandePosition = position;
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setFocusable(true);
                holder.buttonLayout.setEnabled(true);
                holder.refreshText.setText(freeRefresh ? "免费刷新" : "刷新");

                if ((freeRefresh) || (vip)) {
                    holder.refreshLayout.setEnabled(true);
                    holder.refreshText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.refreshTextNormal));
                } else {
                    holder.refreshLayout.setEnabled(false);
                    holder.arrowView.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.arrowDisabled));
                    holder.refreshText.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.refreshTextDisabled));
                }

                holder.cardLayout.setBackgroundResource(DrawableIds.cardExpanded);
                break;
        }
        // Flips between 0 and 1: collapsing from 1 gives 0, and opening from 0 gives 1.
        owner.expandState = ((owner.expandState + 1) % 2);
        notiMsg = owner.handler.obtainMessage(20,
                owner.expandState, 0, null);

        owner.handler.sendMessage(notiMsg);
        // These views are recorded even after a collapse, so opening another card later hides them
        // again.
        owner.expandedPanel = holder.expandLayout;
        owner.expandedCard = holder.cardLayout;
        owner.expandedButton = holder.buttonLayout;
    }
}
