/*
 * Vertical drawer built on ScrollView: a container holds exactly two children, a background panel
 * and a foreground panel that slides down to reveal it. When the content isn't scrolled, a
 * vertical move past the touch slop starts a drag, and only downward moves count while closed.
 * Drag deltas move the foreground between top 0 and the background height. Release starts a
 * Scroller animation toward fully open or closed, chosen by fling direction, and computeScroll
 * steps it and picks the end state from where the foreground stops. Optional parallax shifts the
 * background, and a shade covers the revealed part.
 */
package com.oblalor.android.lib.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class VerticalDrawerLayout extends ScrollView {

  private static final int VELOCITY_UNIT_PIXELS_PER_SECOND = 1000;
  /**
   * state starts at 0, STATE_CLOSED, and changes only through setState; settling ends in closed or
   * opened.
   */
  private static final int STATE_CLOSED = 0;
  private static final int STATE_DRAGGING = 1;
  private static final int STATE_SETTLING = 2;
  private static final int STATE_OPENED = 3;
  private int state;
  private RelativeLayout contentContainer;
  private View backgroundView;
  private View foregroundView;
  /**
   * Baseline Y for slop checks and drag deltas. It moves only on a down, during a drag and when
   * the active pointer lifts, so before a drag the slop is measured from the down point.
   */
  private int lastMotionY;
  private int activePointerId;
  private int touchSlop;
  private VelocityTracker velocityTracker;
  private float minFlingVelocity;
  private float maxFlingVelocity;
  private Scroller scroller;
  private Paint shadePaint;
  private boolean parallaxEnabled;
  /**
   * Pixels the background sits above its laid-out top when closed, a fifth of its measured height.
   */
  private int parallaxOffset;
  private boolean shadeVisible;
  /**
   * Runs from 100 when closed to 255 when open; dispatchDraw draws the shade with 255 minus this.
   */
  private int shadeAlpha;

  /**
   * Set once the ScrollView content has scrolled during a gesture; until the next down it keeps a
   * drawer drag from starting.
   */
  private boolean touchLocked;

  private DrawerListener drawerListener;

  @Override
  public void addView(View contentView) {
    // Routes every child except the container into the container, so XML children land there and
    // the ScrollView keeps a single direct child.
    if (contentView != contentContainer) {
      contentContainer.addView(contentView);
    } else {
      super.addView(contentView);
    }
  }

  @Override
  public void addView(View contentView, int index) {
    if (contentView != contentContainer) {
      contentContainer.addView(contentView, index);
    } else {
      super.addView(contentView, index);
    }
  }

  @Override
  public void addView(View contentView, ViewGroup.LayoutParams params) {
    if (contentView != contentContainer) {
      contentContainer.addView(contentView, params);
    } else {
      super.addView(contentView, params);
    }

  }

  @Override
  public void addView(View contentView, int index, ViewGroup.LayoutParams params) {
    if (contentView != contentContainer) {
      contentContainer.addView(contentView, index, params);
    } else {
      super.addView(contentView, index, params);
    }

  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The container must hold exactly the background and the foreground, in that order.
    int childCount = contentContainer.getChildCount();
    if (childCount != 2) {
      throw new IllegalStateException("VerticalDrawerLayout must and only host two children, the first one use for the background, and the second for the foreground");
    }

    backgroundView = contentContainer.getChildAt(0);
    foregroundView = contentContainer.getChildAt(1);

    if (parallaxEnabled) {
      // measure(0, 0) passes UNSPECIFIED specs, giving the unconstrained height. Example: a
      // background 500 px high gives parallaxOffset 100 and moves up 100 px.
      backgroundView.measure(0, 0);
      parallaxOffset = (int) (backgroundView.getMeasuredHeight() * 0.2f);
      backgroundView.offsetTopAndBottom(-parallaxOffset);
    }

  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    int bgTop = backgroundView.getTop();
    int fgTop = foregroundView.getTop();

    super.onLayout(changed, l, t, r, b);

    /*
     * super.onLayout() resets the children's positions, restore the offsets
     * they had before the layout pass.
     */
    int newBgTop = backgroundView.getTop();
    if (newBgTop != bgTop) {
      backgroundView.offsetTopAndBottom(bgTop - newBgTop);
    }
    int newFgTop = foregroundView.getTop();
    if (newFgTop != fgTop) {
      foregroundView.offsetTopAndBottom(fgTop - newFgTop);
    }

    if (state == STATE_OPENED && backgroundView.getHeight() == 0) {
      foregroundView.offsetTopAndBottom(0 - foregroundView.getTop());
    }

  }

  @Override
  protected void dispatchDraw(Canvas canvas) {

    // The shade is drawn after the children, so it covers the revealed background between the top
    // and the foreground.
    super.dispatchDraw(canvas);

    if (shadeVisible) {
      // Example: half open gives shadeAlpha 177 and a shade alpha of 78; fully open leaves the
      // shade transparent.
      int alpha = 255 - shadeAlpha;
      int color = Color.argb(alpha, 0, 0, 0);
      shadePaint.setColor(color);
      int top = 0;
      int bottom = foregroundView.getTop();
      canvas.drawRect(0, top, foregroundView.getWidth(), bottom, shadePaint);
    }
  }

  private void scrollForeground(int deltaY) {
    int y = foregroundView.getTop();
    y += deltaY;
    // Clamps the new top to 0 through the background height. Example: with height 400, top 380 and
    // delta +50 give 400 and fraction 1.0.
    if (y < 0) {
      y = 0;
    } else if (y > backgroundView.getHeight()) {
      y = backgroundView.getHeight();
    }

    float fraction = (float) y / backgroundView.getHeight();
    setOffsetFraction(fraction);
  }

  /**
   * Set offset fraction for the drawer. The offsetPixels will be calculated base
   * on the fraction and the height of the background view.
   * 
   * @param fraction
   */
  private void setOffsetFraction(float fraction) {

    // move the foreground view
    int fgTop = foregroundView.getTop();
    int newTop = (int) (backgroundView.getHeight() * fraction);
    foregroundView.offsetTopAndBottom(newTop - fgTop);

    if (parallaxEnabled) {
      // parallax, move the background view also based on the offsetPixels;
      int bgTop = backgroundView.getTop();
      int targetBgTop = (int) (parallaxOffset * fraction);
      int delta = targetBgTop - bgTop;
      // Net effect: the background top becomes parallaxOffset times (fraction - 1). With an offset
      // of 100, fraction 0 gives -100, 0.5 gives -50 and 1 gives 0.
      backgroundView.offsetTopAndBottom(delta - parallaxOffset);
    }

    shadeAlpha = (int) (100F + 155F * fraction);
    postInvalidateOnAnimation();

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result = false;
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // A new gesture resets the baseline, clears the lock and starts a fresh velocity track.
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        lastMotionY = (int) MotionEventCompat.getY(ev, 0);
        touchLocked = false;

        initVelocityTracker();
        velocityTracker.addMovement(ev);
        break;
      case MotionEvent.ACTION_MOVE:
        // Once this returns true, later events go to onTouchEvent, whose next move starts the drag
        // because lastMotionY is still the down point.
        result = shouldStartDrag(ev);
        if (result) {
          ensureVelocityTracker();
          velocityTracker.addMovement(ev);
        }
        break;
      default:
        break;
    }
    return result ? result : super.onInterceptTouchEvent(ev);
  }

  private boolean shouldStartDrag(MotionEvent ev) {

    if (touchLocked) {
      return false;
    }

    // if the content is scrolled, do not handle the drag event
    if (getScrollY() != 0) {
      return false;
    }

    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
    final int pointerY = (int) MotionEventCompat.getY(ev, pointerIndex);
    // Example: slop 8 and a down at y 100. While closed, a move to 110 starts a drag, 105 does
    // not, and 90 never does. The dragging and settling states never start one.
    final int yDiff = Math.abs(pointerY - lastMotionY);
    if (yDiff > touchSlop) {
      if (state == STATE_OPENED) {
        // drawer is open, support scroll both up and down
        return true;
      } else if (state == STATE_CLOSED) {
        // drawer is closed, only support pulling down
        return pointerY > lastMotionY;
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean result = false;
    switch (MotionEventCompat.getActionMasked(ev)) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        lastMotionY = (int) MotionEventCompat.getY(ev, 0);
        touchLocked = false;

        initVelocityTracker();
        velocityTracker.addMovement(ev);
        break;
      case MotionEvent.ACTION_MOVE: {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        int pointerY = (int) MotionEventCompat.getY(ev, pointerIndex);
        if (state == STATE_DRAGGING) {
          // scroll the drawer based on the delta to last motion Y
          int deltaY = pointerY - lastMotionY;
          scrollForeground(deltaY);
          lastMotionY = pointerY;
        } else {
          if (shouldStartDrag(ev)) {
            // switch to the dragging state
            int deltaY = pointerY - lastMotionY;
            // For a downward start the slop is subtracted so the foreground doesn't jump: slop 8
            // and delta 12 move it 4 px.
            scrollForeground(deltaY > 0 ? deltaY - touchSlop : -deltaY + touchSlop);
            lastMotionY = pointerY;
            setState(STATE_DRAGGING);
          }
        }
        // The tracker is obtained again here when the last release recycled it.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        if (MotionEventCompat.getPointerId(ev, pointerIndex) == activePointerId) {
          // pick a new pointer to pick up the slack.
          int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          lastMotionY = (int) MotionEventCompat.getY(ev, newPointerIndex);
          activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
        break;
      }
      case MotionEvent.ACTION_UP:
        // release
        if (state == STATE_DRAGGING) {
          final VelocityTracker velocityTracker = this.velocityTracker;
          velocityTracker.computeCurrentVelocity(VELOCITY_UNIT_PIXELS_PER_SECOND,
              maxFlingVelocity);
          int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
          int fgTop = foregroundView.getTop();
          int deltaY;
          // Downward velocity opens and anything else closes. Example: with background 400 and top
          // 250, +800 px/s gives deltaY 150, while 0 or -300 gives -250.
          deltaY = initialVelocity > 0 ? backgroundView.getHeight() - fgTop : 0 - fgTop;

          int velocityY = (int) minFlingVelocity;
          int velocityX = (int) maxFlingVelocity;
          int minVelocity = velocityY;
          int maxVelocity = velocityX;

          int duration = 0;
          int velocity = Math.abs(initialVelocity);
          // Speeds below minFlingVelocity count as 0, so the duration comes from distance alone;
          // speeds above the maximum clamp with their sign kept; otherwise the signed velocity
          // passes through.
          if (velocity < minVelocity) {
            velocity = 0;
          } else if (velocity > maxVelocity) {
            velocity = maxVelocity;
            if (initialVelocity <= 0) {
              velocity = -maxVelocity;
            }
          } else {
            velocity = initialVelocity;
          }

          int height = backgroundView.getHeight();
          duration = getDuration(deltaY, velocity, height);
          // The Scroller animates the foreground top, and computeScroll applies its values on each
          // frame.
          scroller.startScroll(0, fgTop, 0, deltaY, duration);
          invalidate();
          setState(STATE_SETTLING);

          if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
          }
        }
        break;
    }
    // Any state but closed consumes the event; when closed, ScrollView handles it and can scroll
    // the content.
    result = (state != STATE_CLOSED) ? true : super.onTouchEvent(ev);
    touchLocked = touchLocked || getScrollY() > 0 ? true : false;
    return result;
  }

  /**
   * Calculate the time for the distance to be scrolled. The time cost is
   * calculated by distance / velocity, or from the distance relative to the
   * background height when there is no velocity; the total time is limited to 600ms
   * 
   * @param deltaY the distance to scroll
   * @param velocity the fling velocity
   * @param backgroundHeight the height of the background view
   * @return the time cost to scroll the distance
   */
  private int getDuration(int deltaY, int velocity, final int backgroundHeight) {
    // Example: view height 800 and deltaY 400 give ratio 0.5, a sine of 0 and distance 400; at
    // 2000 px/s that is 4*200=800, capped to 600. With no velocity and background 400 the result
    // is 256*(1+1)=512. deltaY 0 gives 0.
    int duration = 0;
    if (deltaY != 0) {
      final int height = getHeight();
      final int halfHeight = height / 2;
      final float distanceRatio = Math.min(1.f, 1.0f * Math.abs(deltaY) / height);
      final float distance = halfHeight
          + halfHeight
          * (float) Math.sin((float) ((distanceRatio - 0.5f) * 0.4712389167638204));
      velocity = Math.abs(velocity);
      if (velocity > 0) {
        duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
      } else {
        duration = (int) (256 * (1 + (float) Math.abs(deltaY) / backgroundHeight));
      }
      duration = Math.min(duration, 600);
    }
    return duration;
  }

  @Override
  public void computeScroll() {
    if (state == STATE_SETTLING) {
      boolean keepSettling = scroller.computeScrollOffset();
      int y = scroller.getCurrY();
      if (y - foregroundView.getTop() != 0) {
        float fraction = (float) y / backgroundView.getHeight();
        setOffsetFraction(fraction);
      }
      // Stops as soon as the final Y is reached, even if the Scroller's time hasn't run out.
      if (keepSettling && y == scroller.getFinalY()) {
        scroller.abortAnimation();
        keepSettling = false;
      }
      if (!keepSettling) {
        // A top under 10 px counts as closed, and anything else as open.
        setState(Math.abs(foregroundView.getTop()) < 0x000A ? STATE_CLOSED : STATE_OPENED);
      }
      // Asks for another frame; once the state has left settling, the next call falls through to
      // ScrollView.
      postInvalidateOnAnimation();
    } else {
      super.computeScroll();
    }
  }

  private void setState(int state) {
    this.state = state;
    DrawerListener listener = drawerListener;
    if (listener != null) {
    }
  }

  private void initVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    } else {
      velocityTracker.clear();
    }
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  protected VerticalDrawerLayout() {
    super(null);
  }

}
