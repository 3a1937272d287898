/*
 * Runs a scrolling introduction of six sections, each of which scales in as its centre scrolls
 * above two thirds of the scroll view's height and scales back out when it is scrolled back below
 * that line. onCreate lists the sections in scroll order and registers this activity for layout
 * and scroll events. The first global layout fixes the threshold and the index of the next section
 * to reveal, then unregisters itself. onScrollChanged moves that index one section at a time. The
 * static helpers run part animations on single views, and the start ones report to
 * PartAnimListener; the start button leaves for the city picker or the main screen.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.ui.ObservableScrollView;
import com.oblalor.android.lib.ui.OnScrollChangedListener;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;

import java.util.ArrayList;

public class FeatureActivity extends GJActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, OnScrollChangedListener {

    private ObservableScrollView scrollView;

    /**
     * Parts inside sections 1, 3 and 5, looked up by the split methods during onCreate.
     */
    ImageView anim1Request1;
    ImageView anim1Request2;
    ImageView anim1Request3;
    ImageView anim1House;
    ImageView anim1Person;
    ImageView anim3Phone;
    ImageView anim3House1;
    ImageView anim3House2;
    ImageView anim3House3;
    ImageView anim3Person;
    ImageView anim3Location;
    ImageView anim3Wave;
    ImageView anim5Phone;
    ImageView anim5Person;
    ImageView anim5Icons;

    private boolean started = false;

    /**
     * Sections in scroll order; it is a raw list, so entries are cast back to View.
     */
    private ArrayList animViews = new ArrayList();

    /**
     * Offset from the scroll view's top that a section centre must cross; it is -1 until the first
     * layout.
     */
    private int threshold = -1;

    /**
     * Index of the next section to reveal, while the one before it is the one an upward scroll
     * hides; it ranges from 0 to the section count.
     */
    private int currentIndex;

    /**
     * Each start helper loads a fresh animation per call, so every view gets its own instance with
     * its own PartAnimListener.
     */
    static void startPushRightIn(FeatureActivity activity, View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feature_push_quick_right_in);
        animation.setAnimationListener(new PartAnimListener(activity, view));
        view.startAnimation(animation);
    }

    static void startQuickScaleIn(FeatureActivity activity, View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feature_scale_quick_in);
        animation.setAnimationListener(new PartAnimListener(activity, view));
        view.startAnimation(animation);
    }

    /**
     * Same resource as startQuickScaleIn, but with a constant-speed interpolator.
     */
    static void startLinearScaleIn(FeatureActivity activity, View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feature_scale_quick_in);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new PartAnimListener(activity, view));
        view.startAnimation(animation);
    }

    static void startHeightScaleIn(FeatureActivity activity, View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feature_scale_height_quick_in);
        animation.setAnimationListener(new PartAnimListener(activity, view));
        view.startAnimation(animation);
    }

    /**
     * Shortens the scale-in to 300 ms and makes it speed up toward the end.
     */
    static void startAcceleratedScaleIn(FeatureActivity activity, View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feature_scale_quick_in);
        animation.setDuration(300L);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new PartAnimListener(activity, view));
        view.startAnimation(animation);
    }

    /**
     * Sets rather than starts the animation and hides the view at once; no listener is attached.
     */
    static void hideWithScaleOut(FeatureActivity activity, View view) {
        view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.feature_scale_quick_out));
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears any running animation first so that the push-out replaces it.
     */
    static void hideWithPushRightOut(FeatureActivity activity, View view) {
        view.clearAnimation();
        view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.feature_push_quick_right_out));
        view.setVisibility(View.INVISIBLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips all setup when the application stopped unexpectedly.
        if (!mApplicationStopedUnexpectedly) {
            GJApplication.getEventManager().logEvent(827);
            // The hardware acceleration flag is only requested on Honeycomb and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

            setContentView(R.layout.activity_feature);

            View anim1 = findViewById(R.id.anim1);
            View anim2 = findViewById(R.id.anim2);
            View anim3 = findViewById(R.id.anim3);
            View anim4 = findViewById(R.id.anim4);
            View anim5 = findViewById(R.id.anim5);
            View anim6 = findViewById(R.id.anim6);

            // Each section starts with feature_scale_out set, the same animation that an upward
            // scroll plays to hide it.
            anim1.setAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_scale_out));
            anim2.setAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_scale_out));
            anim3.setAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_scale_out));
            anim4.setAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_scale_out));
            anim5.setAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_scale_out));
            anim6.setAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_scale_out));

            animViews.add(anim1);
            animViews.add(anim2);
            animViews.add(anim3);
            animViews.add(anim4);
            animViews.add(anim5);
            animViews.add(anim6);

            // Anim1
            anim1HouseSplit(anim1);
            // Anim3
            anim3PhoneSplit(anim3);
            // Anim5
            anim5PhoneSplit(anim5);

            findViewById(R.id.start_btn).setOnClickListener(this);

            PullToRefreshCustom featureScrollView = (PullToRefreshCustom) findViewById(R.id.pulltorefresh);
            scrollView = (ObservableScrollView) featureScrollView.getRefreshableView();
            scrollView.setScrollViewListener(this);
            // Positions are only known after layout, so the starting index is worked out in
            // onGlobalLayout.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * The ids are looked up inside the section view rather than in the whole window.
     */
    private void anim1HouseSplit(View anim1) {
        anim1House = (ImageView) anim1.findViewById(R.id.anim1_house);
        anim1Person = (ImageView) anim1.findViewById(R.id.anim1_person);
        anim1Request1 = (ImageView) anim1.findViewById(R.id.anim1_request_1);
        anim1Request2 = (ImageView) anim1.findViewById(R.id.anim1_request_2);
        anim1Request3 = (ImageView) anim1.findViewById(R.id.anim1_request_3);
    }

    private void anim3PhoneSplit(View anim3) {
        anim3Phone = (ImageView) anim3.findViewById(R.id.anim3_phone);
        anim3Person = (ImageView) anim3.findViewById(R.id.anim3_person);
        anim3Location = (ImageView) anim3.findViewById(R.id.anim3_location);
        anim3Wave = (ImageView) anim3.findViewById(R.id.anim3_wave);
        anim3House1 = (ImageView) anim3.findViewById(R.id.anim3_house_1);
        anim3House2 = (ImageView) anim3.findViewById(R.id.anim3_house_2);
        anim3House3 = (ImageView) anim3.findViewById(R.id.anim3_house_3);
    }

    private void anim5PhoneSplit(View anim5) {
        anim5Phone = (ImageView) anim5.findViewById(R.id.anim5_phone);
        anim5Person = (ImageView) anim5.findViewById(R.id.anim5_person);
        anim5Icons = (ImageView) anim5.findViewById(R.id.anim5_icons);
    }

    @Override
    public void onGlobalLayout() {
        // Integer division comes first, so a height of 1000 gives 333 * 2 = 666.
        threshold = scrollView.getHeight() / 3 * 2;
        int scrollY = scrollView.getScrollY();
        // The first section whose centre sits at or below the threshold becomes the next to
        // reveal; if none qualifies, currentIndex keeps its value of 0.
        for (int index = 0; index < animViews.size(); index++) {
            View currentView = (View) animViews.get(index);
            int itemTop = currentView.getTop() - scrollY;
            int itemCenter = currentView.getHeight() / 2 + itemTop;
            if (threshold <= itemCenter) {
                currentIndex = index;
                break;
            }
        }
        // Removed after one pass so that later layouts don't reset the index in mid-scroll.
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public final void onScrollChanged(int scrollY, int oldScrollY) {
        // Equal positions take the upward branch, and at most one section changes per event.
        if (scrollY > oldScrollY) { // scrolling bottom
            if (currentIndex >= 0 && currentIndex < animViews.size()) {
                View currentView = (View) animViews.get(currentIndex);
                // Example: with a threshold of 666, a section with top 1200 and height 400 has a
                // centre of 1400 - scrollY, which reaches 666 once scrollY is 734, so the section
                // scales in.
                int itemCenter = currentView.getTop() - scrollY + currentView.getHeight() / 2;
                if (itemCenter <= threshold) {
                    animateItem(currentView, true);
                    currentIndex++;
                }
            }
        } else { // scrolling top
            // Checks the last revealed section; once its centre drops back to the threshold or
            // below, it scales out and becomes the next to reveal again.
            if (currentIndex - 1 >= 0 && currentIndex - 1 < animViews.size()) {
                View currentView = (View) animViews.get(currentIndex - 1);
                int itemCenter = currentView.getTop() - scrollY + currentView.getHeight() / 2;
                if (itemCenter >= threshold) {
                    animateItem(currentView, false);
                    currentIndex--;
                }
            }
        }
    }

    /**
     * When scrollingUp is true it plays feature_scale_in, and when false it plays
     * feature_scale_out; onScrollChanged passes true on downward scrolls. ItemAnimListener is
     * attached only to views that carry a tag.
     */
    private void animateItem(View view, boolean scrollingUp) {
        // Cancels any animation still running on the section before the new one starts.
        view.clearAnimation();
        if (scrollingUp) {
            Animation scaleIn = AnimationUtils.loadAnimation(this, R.anim.feature_scale_in);
            if (view.getTag() != null) {
                scaleIn.setAnimationListener(new ItemAnimListener(this, view, true));
            }
            view.startAnimation(scaleIn);
        } else {
            Animation scaleOut = AnimationUtils.loadAnimation(this, R.anim.feature_scale_out);
            if (view.getTag() != null) {
                scaleOut.setAnimationListener(new ItemAnimListener(this, view, false));
            }
            view.startAnimation(scaleOut);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start_btn:
            GJApplication.getEventManager().logEvent(828);
            Intent intent;
            // extra_jump_to defaults to 1, so a launch without it goes to the city picker flagged
            // as coming from launch; any other value opens the main screen.
            if (getIntent().getIntExtra("extra_jump_to", 1) == 1) {
                intent = new Intent(this, CityActivity.class);
                intent.putExtra("extra_from_launch", true);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
            // Finishing removes the intro so that back does not return to it.
            finish();
            break;
        }
    }
}
