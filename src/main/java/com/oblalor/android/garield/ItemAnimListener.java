/*
 * Drives one feature page's entry or exit. When its animation starts, the neighbouring sibling
 * views named by the view's tag are hidden or shown. When it ends, the page's inner parts are
 * started or hidden through FeatureActivity's static helpers. With showing true, the neighbours
 * turn invisible and the first part scales or pushes in; with showing false, the neighbours
 * reappear and every part of the page is hidden.
 */
package com.oblalor.android.garield;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.oblalor.android.lib.util.StringUtils;

/**
 * 帮助页动画的隐藏和显示
 */
final class ItemAnimListener implements Animation.AnimationListener {
    private ViewGroup parent;
    final FeatureActivity activity;
    /**
     * Position of the animated view in its parent, fixed at construction; both callbacks look
     * views up by it, so the children must not be reordered in between.
     */
    private int index;
    private boolean showing;
    private int leftCount;
    private int rightCount;

    public ItemAnimListener(FeatureActivity activity, View view, boolean showing) {
        this.activity = activity;
        this.showing = showing;
        this.parent = ((ViewGroup) view.getParent());
        this.index = this.parent.indexOfChild(view);
        String tag = (String) view.getTag();
        // The tag must be a String containing a comma, e.g. "2,1" gives leftCount 2 and rightCount
        // 1; without a comma substring throws, and 1 is passed as the parse fallback.
        this.leftCount = StringUtils.parseInt(tag.substring(0, tag.indexOf(",")), 1);
        this.rightCount = StringUtils.parseInt(tag.substring(tag.indexOf(",") + 1), 1);
    }

    @Override
    public final void onAnimationEnd(Animation a) {
        // The page is chosen by the id of the child at the stored index; an id other than anim1,
        // anim3 or anim5 does nothing.
        switch (this.parent.getChildAt(this.index).getId()) {
            case R.id.anim1:
                if (showing) {
                    FeatureActivity.startQuickScaleIn(activity, activity.anim1House);
                } else {
                    FeatureActivity.hideWithScaleOut(activity, activity.anim1House);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim1Request1);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim1Request2);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim1Request3);
                    FeatureActivity.hideWithPushRightOut(activity, activity.anim1Person);
                }
                break;

            case R.id.anim3:
                if (showing) {
                    FeatureActivity.startQuickScaleIn(activity, activity.anim3Phone);
                } else {
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3Phone);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3Person);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3Location);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3Wave);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3House1);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3House2);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim3House3);
                }
                break;

            case R.id.anim5:
                if (showing) {
                    FeatureActivity.startQuickScaleIn(activity, activity.anim5Phone);
                    FeatureActivity.startPushRightIn(activity, activity.anim5Person);
                } else {
                    FeatureActivity.hideWithScaleOut(activity, activity.anim5Phone);
                    FeatureActivity.hideWithScaleOut(activity, activity.anim5Icons);
                    FeatureActivity.hideWithPushRightOut(activity, activity.anim5Person);
                }
                break;
        }

    }

    @Override
    public final void onAnimationRepeat(Animation a) {
    }

    @Override
    public final void onAnimationStart(Animation a) {
        // E.g. index 3 with leftCount 2 touches children 2 and 1; counts that reach past the
        // parent's children make getChildAt return null and setVisibility throw.
        for (int i = this.index - 1; i >= this.index - this.leftCount; --i) {
            this.parent.getChildAt(i).setVisibility(showing ? View.INVISIBLE : View.VISIBLE);
        }

        for (int i = this.index + 1; i <= this.index + this.rightCount; ++i) {
            this.parent.getChildAt(i).setVisibility(showing ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
