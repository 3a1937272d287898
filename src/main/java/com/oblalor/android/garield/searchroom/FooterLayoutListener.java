/*
 * Global-layout listener that moves the activity's footer into bottomContainer when
 * checkListLayout allows it, optionally sliding the container up. When the check fails it hides
 * the container. After a move it unregisters itself from postLayout's observer unless
 * listLayoutChecked is set, so it stops running on later layouts.
 */
package com.oblalor.android.garield.searchroom;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.oblalor.android.garield.R;

final class FooterLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ResponseActivity21 activity;
  final boolean animate;

  FooterLayoutListener(ResponseActivity21 activity, boolean animate)
  {
    this.activity = activity;
    this.animate = animate;
  }

  @Override
  public final void onGlobalLayout()
  {
    if (ResponseActivity21.checkListLayout(this.activity))
    {
      // A footer still inside postLayout is detached first, and clearFooterView is called with
      // null before getFooterView supplies the view added below.
      if ((this.activity.footerView != null) && (this.activity.footerView.getParent() == this.activity.postLayout))
      {
        this.activity.postLayout.removeView(this.activity.footerView);
        ResponseActivity21.clearFooterView(this.activity, null);
      }
      this.activity.bottomContainer.setVisibility(View.VISIBLE);
      this.activity.bottomContainer.addView(this.activity.getFooterView());
      if (this.animate)
      {
        // The loaded animation is cast to TranslateAnimation, and its duration is forced to 700 ms
        // regardless of the resource.
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_push_up_in);
        ((TranslateAnimation)animation).setDuration(700L);
        this.activity.bottomContainer.startAnimation(animation);
      }
      // Removal needs a live observer. removeGlobalOnLayoutListener is the pre-API-16 name of the
      // same call.
      if ((this.activity.postLayout.getViewTreeObserver() != null) && (this.activity.postLayout.getViewTreeObserver().isAlive()) && (!this.activity.listLayoutChecked))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
          this.activity.postLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
          this.activity.postLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    else if (this.activity.bottomContainer.getVisibility() != View.GONE)
    {
      // Visibility is only written when it is not already GONE, so repeated layout passes do not
      // re-set it.
      this.activity.bottomContainer.setVisibility(View.GONE);
    }
  }
}
