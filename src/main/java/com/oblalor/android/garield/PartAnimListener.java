/*
 * Chains the parts of a feature page's animation: when one part's animation ends, the next part of
 * the same page starts through FeatureActivity's static helpers. Each listened view is made
 * visible as its own animation starts, so a part stays hidden until its turn comes.
 */
package com.oblalor.android.garield;

import android.view.View;
import android.view.animation.Animation;

final class PartAnimListener implements Animation.AnimationListener {
    private View view;
    final FeatureActivity activity;

    public PartAnimListener(FeatureActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The chain follows the view id: anim1 runs house, person, then requests 1 to 3; anim3
        // runs phone, person, location, wave, then all three houses at once; anim5 goes from
        // person to icons. Ids with no case, such as anim1_request_3, end their chain.
        switch (view.getId()) {
            case R.id.anim1_house://房子动画结束 开始人的动画
                FeatureActivity.startPushRightIn(activity, activity.anim1Person);
                break;
            case R.id.anim1_person://人的动画结束 开始requestion1动画
                FeatureActivity.startQuickScaleIn(activity, activity.anim1Request1);
                break;
            case R.id.anim1_request_1://request1动画结束 开始request2动画
                FeatureActivity.startQuickScaleIn(activity, activity.anim1Request2);
                break;
            case R.id.anim1_request_2://request2动画结束 开始request3动画
                FeatureActivity.startQuickScaleIn(activity, activity.anim1Request3);
                break;
            case R.id.anim3_phone://电话动画结束 开始人动画
                FeatureActivity.startLinearScaleIn(activity, activity.anim3Person);
                break;
            case R.id.anim3_person://人动画结束 开始位置动画
                FeatureActivity.startHeightScaleIn(activity, activity.anim3Location);
                break;
            case R.id.anim3_location://位置动画结束 开始wave动画
                FeatureActivity.startHeightScaleIn(activity, activity.anim3Wave);
                break;
            case R.id.anim3_wave://wave动画结束 开始 房子动画
                FeatureActivity.startHeightScaleIn(activity, activity.anim3House1);
                FeatureActivity.startHeightScaleIn(activity, activity.anim3House2);
                FeatureActivity.startHeightScaleIn(activity, activity.anim3House3);
                break;
            case R.id.anim5_person://人动画结束 开始图标动画
                FeatureActivity.startAcceleratedScaleIn(activity, activity.anim5Icons);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Done at start rather than at end, so the part is on screen for the whole of its
        // animation.
        view.setVisibility(View.VISIBLE);
    }
}
