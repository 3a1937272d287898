/*
 * Receives list events and drives the fragment's arrow buttons, sharing its collapsed and
 * arrowHidden flags and its two scale animations.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
* 列表回调，控制箭头按钮的显示和动画
*/
final class ArrowAnimationCallback implements ListCallback {
   final LifeServiceFragment owner;

   ArrowAnimationCallback(LifeServiceFragment fragment)
   {
       owner = fragment;
   }

   @Override
    public final void onLayoutChanged(int startIndex, int endIndex, int itemCount, int scrollOffset) {
        // The arrowHidden flag makes the hide happen once per reveal instead of on every layout
        // pass.
        if (!this.owner.arrowHidden) {
            this.owner.collapseButton.setVisibility(View.GONE);
            this.owner.arrowHidden = true;
        }
        if (this.owner.lifeFragment != null)
            this.owner.lifeFragment.onListScrolled(endIndex, scrollOffset);
   }

   @Override
    public final void onRefresh() {
        // A refresh brings the expand button back with its grow animation only when the panel is
        // collapsed.
        if (this.owner.collapsed) {
            this.owner.expandButton.setVisibility(View.VISIBLE);
            this.owner.expandButton.startAnimation(this.owner.expandAnimation);
        }
    }

   @Override
    public final void onLoadMore() {
        if (!this.owner.collapsed)
            this.owner.expandButton.startAnimation(this.owner.collapseAnimation);
   }
}
