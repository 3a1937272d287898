/*
 * Shows the life-service phone book for the user's saved community: it reads the community from
 * AppDataCache, sends a first-page request for it and renders the returned column groups as
 * stacked lists. Each request stores a fresh key in requestToken and sends it as the tag, and
 * NeighborhoodHttpCallback drops responses whose tag no longer matches, then posts Runnables that
 * call showState or showResults on the UI thread. Requests start from onActivityCreated, from
 * onResume when the saved community appears or changes, and from the retry button. Most paths need
 * the target LifeFragment and a live activity before touching views.
 */
package com.oblalor.android.lifeservice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.Logger;

import java.util.Vector;

public class NeighborhoodFragment extends BaseFragment {

    private View rootView;

    /**
     * Target fragment from getTargetFragment; it supplies drawables and the adapters' fragment
     * argument, and showState and the Runnables assume it is non-null.
     */
    LifeFragment lifeFragment;

    /**
     * Community last read from AppDataCache; null means none is chosen yet, which shows the
     * no-service state and makes the retry button only show a toast.
     */
    CommunityItem community;

    /**
     * Hosting activity, cached in onActivityCreated; when it is null or finishing, the listeners,
     * the HTTP callback and showResults return without touching views.
     */
    GJActivity activity;

    /**
     * Current city, used only for event reporting; refreshed on every resume and reloaded by the
     * listeners and Runnables when still null.
     */
    City cityInfo;

    private TextView titleText;
    private GJCustomScrollView scrollView;
    private ImageView backImage;

    private TextView reselectText;
    private View bottomBar;
    private TextView statusText;
    private TextView communityLabel;
    private Button retryButton;

    private RelativeLayout emptyLayout;
    private ProgressBar progressBar;

    private LinearLayout resultContainer;

    /**
     * Last successful result groups; they outlive view recreation, so onActivityCreated can redraw
     * them without a new request. Only showResults with clear=true replaces them.
     */
    private Vector resultItems = new Vector();

    /**
     * Copied from the community before each request and handed to every LifeListAdapter; they stay
     * 0 and empty until a community is loaded.
     */
    private int cityId = 0;
    private String cityDomain = "";

    /**
     * Key of the request currently awaited; each new request overwrites it, so responses tagged
     * with an older key are ignored.
     */
    String requestToken = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved community is read here once; onResume reads it again to notice a selection
        // made later.
        community = AppDataCache.getMyXiaoqu(ClientApplication.getAppContext());
        if (cityInfo == null) {
            cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only finds and configures views here; listeners are attached in onActivityCreated and
        // onResume, once the activity and target fragment are known.
        rootView = inflater.inflate(LayoutIds.fragment_neighborhood, container, false);

        backImage = (ImageView) rootView.findViewById(IdRes.back_image);
        titleText = (TextView) rootView.findViewById(IdRes.title_text);
        titleText.setText("生活电话薄");

        scrollView = (GJCustomScrollView) rootView.findViewById(IdRes.scroll_view);

        reselectText = (TextView) rootView.findViewById(IdRes.reselect_text);

        RelativeLayout.LayoutParams wapper = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // Both margins get the same 66dp, which keeps the title centred between the side controls.
        wapper.leftMargin = wapper.rightMargin = DensityUtil2.dipToPx(66.0F);

        reselectText.getLayoutParams().width = DensityUtil2.dipToPx(50.0F);
        reselectText.setText("重选");
        reselectText.setVisibility(View.VISIBLE);

        statusText = (TextView) rootView.findViewById(IdRes.status_text);
        retryButton = (Button) rootView.findViewById(IdRes.retry_button);
        communityLabel = (TextView) rootView.findViewById(IdRes.community_label);

        emptyLayout = (RelativeLayout) rootView.findViewById(IdRes.empty_layout);
        progressBar = (ProgressBar) rootView.findViewById(IdRes.progress_bar);

        bottomBar = rootView.findViewById(IdRes.bottom_bar);

        resultContainer = (LinearLayout) rootView.findViewById(IdRes.result_container);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast to GJActivity is what lets RequestClickListener call toast on it.
        activity = (GJActivity) getActivity();

        lifeFragment = (LifeFragment) getTargetFragment();
        // Without a target fragment or a live activity the view stays unwired: no listeners, no
        // request and no state change.
        if (lifeFragment == null || activity == null || activity.isFinishing()) {
            return;
        }

        reselectText.setOnClickListener(new OpenListClickListener(this));
        retryButton.setOnClickListener(new RequestClickListener(this));

        backImage.setImageDrawable(activity.getResources().getDrawable(DrawableIds.back_icon));

        // With no saved community the results are hidden and the no-service state is shown instead
        // of sending a request; onResume requests once a community is saved.
        if (community == null) {
            communityLabel.setText("我的小区");
            resultContainer.setVisibility(View.GONE);

            lifeFragment.getClass();
            showState(2);

            return;
        }

        cityId = community.cityId;
        cityDomain = community.cityDomain;

        communityLabel.setText("" + community.name);

        // A request is sent only when nothing is cached; otherwise the cached groups are redrawn
        // with clear=false, which leaves resultItems as it is.
        if (resultItems.size() == 0) {
            // First page of 10 items for the community's city and coordinates; onResume and
            // RequestClickListener build the same request.
            LifeInfoPost dataPost = new LifeInfoPost();
            dataPost.searchType = 0;
            dataPost.cityScriptIndex = community.cityId;
            dataPost.latlng = community.latlng;
            dataPost.pageIndex = 0;
            dataPost.pageSize = 10;

            lifeFragment.getClass();
            // The loading state is shown before sending, so the spinner is up while the response
            // is awaited.
            showState(1);

            // The key is stored before sending, so the callback always compares against the
            // request that is now in flight.
            requestToken = AppDataCache.creatKey();

            ApiRequestSender.getInstance();
            ApiRequestSender.sendLifeServiceRequest(httpCallback, dataPost,
                    requestToken);
        } else {
            showResults(resultItems, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume so event reports use the latest current city.
        cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());

        backImage.setVisibility(View.VISIBLE);
        // A new CloseClickListener is attached on every resume; tapping back finishes the whole
        // activity.
        backImage.setOnClickListener(new CloseClickListener(this));

        // Re-reading the saved community here picks up a selection made on another screen, such as
        // the list opened by the reselect text.
        CommunityItem item = AppDataCache.getMyXiaoqu(ClientApplication.getAppContext());
        // First case: no community before and one saved now, so it is adopted and its data
        // requested.
        if (community == null && item != null) {
            community = item;
            communityLabel.setText("" + community.name);

            if (lifeFragment == null) {
                lifeFragment = (LifeFragment) getTargetFragment();
            }
            // The label is already updated by this point, so a missing target fragment or dead
            // activity still shows the new name but sends nothing.
            if (lifeFragment == null || activity == null || activity.isFinishing()) {
                return;
            }

            cityId = community.cityId;
            cityDomain = community.cityDomain;

            LifeInfoPost dataPost = new LifeInfoPost();
            dataPost.searchType = 0;
            dataPost.cityScriptIndex = community.cityId;
            dataPost.latlng = community.latlng;
            dataPost.pageIndex = 0;
            dataPost.pageSize = 10;

            lifeFragment.getClass();
            showState(1);

            requestToken = AppDataCache.creatKey();

            ApiRequestSender.getInstance();
            ApiRequestSender.sendLifeServiceRequest(httpCallback, dataPost,
                    requestToken);
        } else if (community != null && item != null && item.compareByPinyin(community) != 0) {
            community = item;
            communityLabel.setText("" + community.name);

            if (lifeFragment == null) {
                lifeFragment = (LifeFragment) getTargetFragment();
            }
            if (lifeFragment == null || activity == null || activity.isFinishing()) {
                return;
            }

            cityId = community.cityId;
            cityDomain = community.cityDomain;

            LifeInfoPost dataPost = new LifeInfoPost();
            dataPost.searchType = 0;
            dataPost.cityScriptIndex = community.cityId;
            dataPost.latlng = community.latlng;
            dataPost.pageIndex = 0;
            dataPost.pageSize = 10;

            lifeFragment.getClass();
            showState(1);

            requestToken = AppDataCache.creatKey();

            ApiRequestSender.getInstance();
            ApiRequestSender.sendLifeServiceRequest(httpCallback, dataPost,
                    requestToken);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Exceptions thrown during teardown are logged instead of propagating.
        try {
            super.onDestroyView();
            // With the token null, every response still in flight fails the tag check and is
            // dropped.
            requestToken = null;
        } catch (Exception e) {
            Logger.log("lifeservice", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.log("lifeservice", e.getMessage());
        }
    }

    // 1 = loading, 2 = no service, 3 = network error, 4 = results
    final void showState(int state) {
        // Each state sets the visibility of all six status views, so switching between any two
        // states leaves no stale visibility; values other than 1 to 4 change nothing.
        if (state == 1) {
            resultContainer.setVisibility(View.GONE);

            statusText.setVisibility(View.VISIBLE);

            // lifeFragment must be non-null here, since getClass() throws NullPointerException on
            // null; state 2 also loads its icon from it.
            lifeFragment.getClass();
            statusText.setText("驴小二-生活帮手\n为您提供所需的各类生活服务信息相关电话...");
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            retryButton.setVisibility(View.GONE);

            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            bottomBar.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            resultContainer.setVisibility(View.GONE);

            statusText.setVisibility(View.VISIBLE);

            lifeFragment.getClass();
            statusText.setText("您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！");
            // The no-service icon comes from the target fragment and is drawn above the message
            // text.
            Drawable img = lifeFragment.getDrawable(DrawableIds.no_service_icon);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

            retryButton.setVisibility(View.GONE);

            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            bottomBar.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            resultContainer.setVisibility(View.GONE);

            statusText.setVisibility(View.VISIBLE);
            lifeFragment.getClass();
            statusText.setText("当前网络环境不好\n请点击刷新按钮重新获取数据！");
            // Only the network-error state shows the retry button, which resends through
            // RequestClickListener.
            retryButton.setVisibility(View.VISIBLE);

            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            bottomBar.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            // Results state: the group container is shown while the status text, retry button,
            // spinner and bottom bar are hidden.
            resultContainer.setVisibility(View.VISIBLE);

            statusText.setVisibility(View.GONE);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            retryButton.setVisibility(View.GONE);

            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            bottomBar.setVisibility(View.GONE);

            // Scrolling to the top shows the first group after a reload.
            scrollView.fullScroll(ScrollView.FOCUS_UP);

            if (community != null) {
                // Only the results state adds the current-community prefix to the label; the other
                // states leave it as set.
                communityLabel.setText("当前小区：" + community.name);
            }
        }
    }

    public final void showResults(Vector v, boolean clear) {
        try {
            // Null or empty input returns before resultItems or any view is touched, so the
            // previous screen stays; empty server data is handled by EmptyResultRunnable instead.
            if (v == null || v.size() == 0) {
                return;
            }

            // With clear=true the cached list becomes a copy of v's elements; with clear=false v
            // is drawn but not cached.
            if (clear) {
                resultItems.removeAllElements();
                resultItems.addAll(v);
            }

            // The cache is updated before this check, so results that arrive while the activity is
            // finishing are still kept for a later redraw.
            if (lifeFragment == null || activity == null || activity.isFinishing()) {
                return;
            }

            // Group views stay in resultContainer between calls; oldCount is how many existed
            // before this update.
            final int oldCount = resultContainer.getChildCount();

            // Reuse existing group views and inflate only the missing ones
            for (int i = oldCount; i < v.size(); i++) {
                View groupView = LayoutInflater.from(activity).inflate(LayoutIds.item_life_group, resultContainer,
                        false);
                resultContainer.addView(groupView);
            }

            // Example: with oldCount 5 and v.size() 2, this loop hides children 1 to 4 and the
            // next loop shows 0 and 1 again, leaving 2 to 4 hidden. With oldCount 3 and v.size()
            // 5, the loop above inflated children 3 and 4 and this loop does nothing.
            for (int i = (v.size() > 0 ? (v.size() - 1) : 0); i < oldCount; i++) {
                View groupView = resultContainer.getChildAt(i);
                groupView.setVisibility(View.GONE);
            }

            // Each shown group gets its title, its icon and a fresh LifeListAdapter over that
            // column's lifeInfos, so reused views never keep old rows.
            for (int i = 0; i < v.size(); i++) {
                View groupView = resultContainer.getChildAt(i);
                groupView.setVisibility(View.VISIBLE);

                TextView text = (TextView) groupView.findViewById(IdRes.group_title);
                text.setText(((LifeInfoPost) v.get(i)).columnName);

                // A column name containing both 常 and 用 gets the common-group icon and every other
                // name the plain group icon; when the drawable is null, a reused view keeps its
                // previous icon.
                if (((LifeInfoPost) v.get(i)).columnName.contains("常")
                        && ((LifeInfoPost) v.get(i)).columnName.contains("用")) {
                    if (lifeFragment.getDrawable(DrawableIds.common_group_icon) != null) {
                        text.setCompoundDrawablesWithIntrinsicBounds(
                                lifeFragment.getDrawable(DrawableIds.common_group_icon), null, null, null);
                    }
                } else {
                    if (lifeFragment.getDrawable(DrawableIds.group_icon) != null) {
                        text.setCompoundDrawablesWithIntrinsicBounds(
                                lifeFragment.getDrawable(DrawableIds.group_icon), null, null, null);
                    }
                }

                GJCustomListView lv = (GJCustomListView) groupView.findViewById(IdRes.group_list);

                if (lifeFragment == null) {
                    lifeFragment = (LifeFragment) getTargetFragment();
                }

                // The adapter receives the community's cityId and cityDomain taken before the
                // request.
                LifeListAdapter lifeListAdapter = new LifeListAdapter(activity,
                        ((LifeInfoPost) v.get(i)).lifeInfos, lifeFragment, this, cityId, cityDomain);
                lv.setAdapter(lifeListAdapter);
                lv.setSelected(false);

                // Sizing each list to its content lets every group show fully inside the outer
                // scroll view.
                ListViewUtil.setListViewHeight(lv);
            }

            lifeFragment.getClass();
            // The results state is shown only after every group is filled.
            showState(4);
        } catch (StackOverflowError e) {
            System.gc();
            Logger.log("lifeservice", e.getMessage());
        }

    }

    private ListCallback scrollListener = new NeighborhoodScrollListener(this);

    /**
     * One callback instance serves every life-service request from this fragment and from
     * RequestClickListener.
     */
    HttpCompleteListener httpCallback = new NeighborhoodHttpCallback(this);

}
