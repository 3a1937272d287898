/*
 * Shows the service-shop posts for the user id from LoginManager in a GJCustomListView with
 * loading, content and empty layouts, and drives card, edit and delete actions on them. Requests
 * go out through ApiRequestSender, and each reply comes back to one of the package-private
 * callback classes, which read and write this fragment's fields directly. Store-list and
 * post-detail outcomes are posted as messages to the handler built in the constructor, and the
 * adapter receives the same handler. The list reloads from page 0 on view creation and on every
 * resume; the load-more listener requests later pages through loadStoreList.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.FeedbackNewActivity;
import com.oblalor.android.data.paging.PagedResult;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.StateListener;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.PostManageListAdapter;

public class ServiceShopManageFragment extends BaseFragment {
    /**
     * Host activity, set in onCreate; the callbacks check isFinishing on it before touching views.
     */
    GJActivity activity;
    LinearLayout contentLayout;
    LinearLayout emptyLayout;
    PostManageListAdapter adapter;
    /**
     * Passed to the PostManageListAdapter constructor; it is set to 0 in the constructor and not
     * changed in this class.
     */
    int adapterMode;
    int totalCount;
    GJCustomListView listView;
    private LinearLayout loadingLayout;
    int pageSize;
    /**
     * Starts at 1 and is advanced by ListLoadMoreListener on each load-more callback; calls to
     * loadStoreList(0) do not reset it.
     */
    int currentPage;
    /**
     * Load-more proceeds only while this is 0; the constructor sets it to 0, and nothing in this
     * class changes it.
     */
    int loadState;
    /**
     * Set to true by ListLoadMoreListener before it requests a further page.
     */
    boolean isLoadingMore;
    PostListResult postList;
    private Button openShopButton;
    private StateListener loadMoreListener;
    PagedResult pageResult;
    /**
     * Created in the constructor, so it already exists when onCreateView hands it to the adapter;
     * the callbacks post messages 261 and 262 to it.
     */
    Handler handler;
    public View rootView;

    // Number of pages needed for the given item count, rounded up.
    int getPageCount(int total, int perPage) {
        // perPage must be non-zero, because 0 throws ArithmeticException. For example, 250 items
        // at 100 per page give 2 full pages plus 1 for the remainder of 50, so 3; 200 items give
        // exactly 2.
        int pages = total / perPage;
        return (total % perPage > 0 ? 1 : 0) + pages;
    }

    void requestCard(int position) {
        // position indexes the adapter directly; a null item sends nothing.
        GJMessagePost post = (GJMessagePost) this.adapter.getItem(position);
        ApiRequestSender sender = ApiRequestSender.getInstance();
        CardRequestCallback callback = new CardRequestCallback(this);
        if (post != null) {
            String userId = LoginManager.getUserId();
            String postId = post.getValueByName("PostID");
            int cityId = StringUtils.parseInt(post.getValueByName("CityId"), 0);
            // Only a post whose CanCard parses to 1 is sent; a missing or non-numeric value
            // defaults to 0 and skips the request.
            if (StringUtils.parseInt(post.getValueByName("CanCard"), 0) == 1) {
                sender.sendServiceStoreRequest(this.activity, callback, "card", userId, postId, cityId, -1, -1);
            }
        }
    }

    /**
     * Requests the post's detail by its Puid alone; PostDetailCallback then opens the publish
     * screen with the returned post.
     */
    void requestEditPost(int position) {
        GJMessagePost post = (GJMessagePost) this.adapter.getItem(position);
        if (post != null) {
            ApiRequestSender.getInstance();
            PostDetailCallback callback = new PostDetailCallback(this);
            if (post != null) {
                StringUtils.parseInt(post.getValueByName("CategoryId"), 0);
                StringUtils.parseInt(post.getValueByName("MajorCategoryId"), 0);
                post.getValueByName("PostID");
                StringUtils.parseInt(post.getValueByName("CityCompositeSI"), -1);
                String puid = post.getValueByName("Puid");
                ApiRequestSender.sendKeyedRequest(this.activity, callback, puid);
            }
        }
    }

    /**
     * Sends a privilege request built from the post's fields parsed to int with defaults (PostID 0
     * if missing, CityCompositeSI -1), plus the device id and user id. DeletePostCallback handles
     * the reply and removes the row at this position when the server returns Code 0.
     */
    void requestDeletePost(int position) {
        GJMessagePost post = (GJMessagePost) this.adapter.getItem(position);
        if (post != null) {
            ApiRequestSender.getInstance();
            DeletePostCallback callback = new DeletePostCallback(this, position);
            if (post != null) {
                int categoryId = StringUtils.parseInt(post.getValueByName("CategoryId"), 0);
                int majorCategoryIndex = StringUtils.parseInt(post.getValueByName("MajorCategorySI"), 0);
                int postId = StringUtils.parseInt(post.getValueByName("PostID"), 0);
                int cityIndex = StringUtils.parseInt(post.getValueByName("CityCompositeSI"), -1);
                // A missing or non-numeric user id becomes 0.
                int userId = StringUtils.parseInt(LoginManager.getUserId(), 0);
                ApiRequestSender.sendPrivilegeRequest(this.activity, callback, null, cityIndex, categoryId, majorCategoryIndex, postId, DeviceUtil.getDeviceId(), userId, 0);
            }
        }
    }

    // Shows the list when it has posts, otherwise the empty view.
    void updateListVisibility() {
        this.hideLoading();
        // The list shows only when both postList and the adapter hold posts; otherwise the empty
        // view shows.
        if (this.postList != null && this.postList.posts != null && !this.postList.posts.isEmpty() && this.adapter != null && this.adapter.getCount() > 0) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before showLoading, since it assigns loadingLayout; it also wires the open-shop
     * button to ServiceShopAddClickListener.
     */
    private void initMainViews(View rootView) {
        this.loadingLayout = (LinearLayout) rootView.findViewById(IdRes.loading_layout);
        this.emptyLayout = (LinearLayout) rootView.findViewById(IdRes.empty_layout);
        this.openShopButton = (Button) rootView.findViewById(IdRes.open_shop_button);
        this.openShopButton.setOnClickListener(new ServiceShopAddClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is MyServiceShopActivity or the promotion centre.
        this.activity = (GJActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied; the supplied inflater and container are not used.
        this.rootView = this.getActivity().getLayoutInflater().inflate(LayoutIds.fragment_service_shop_manage, null);
        // Runs first so that loadingLayout exists before showLoading below.
        this.initMainViews(this.rootView);
        this.contentLayout = (LinearLayout) this.rootView.findViewById(IdRes.content_layout);
        // activity and handler are already set at this point, by onCreate and the constructor.
        this.adapter = new PostManageListAdapter(this.activity, this.handler, this.adapterMode);
        this.listView = (GJCustomListView) this.rootView.findViewById(IdRes.post_list_view);
        this.listView.setAdapter(this.adapter);
        this.listView.setLoadMoreListener(this.loadMoreListener);
        this.listView.setOnItemClickListener(new ServiceShopItemClickListener(this));
        // onResume shows the loading view and requests page 0 again each time the fragment
        // resumes.
        this.showLoading();
        this.loadStoreList(0);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    final void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The page number is not part of the request; it only travels in StoreListCallback and comes
     * back as arg2 of message 262.
     */
    void loadStoreList(int page) {
        ApiRequestSender.getInstance().sendServiceStoreRequest(this.activity, new StoreListCallback(this, page), "store_list", LoginManager.getUserId(), null, -1, -1, -1);
    }

    public final void openFeedback(GJMessagePost post) {
        String puid = post.getValueByName("Puid");
        // TextUtils.isEmpty also covers null, so a post without a Puid shows a toast instead of
        // opening the feedback screen.
        if (TextUtils.isEmpty(puid)) {
            this.activity.toast("帖子列表数据有误，请返回重试！");
        } else {
            Intent intent = new Intent(this.activity, FeedbackNewActivity.class);
            intent.putExtra("FeedBackType", 1);
            intent.putExtra("puid", puid);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 every time the fragment resumes, for example after an activity started
        // from here returns.
        this.showLoading();
        this.loadStoreList(0);
    }

    /**
     * Sets the paging defaults and creates the load-more listener and the handler, both of which
     * onCreateView uses.
     */
    public ServiceShopManageFragment() {
        super();
        this.adapterMode = 0;
        this.totalCount = 0;
        this.pageSize = 100;
        this.currentPage = 1;
        this.loadState = 0;
        this.isLoadingMore = false;
        this.postList = null;
        this.pageResult = null;
        this.loadMoreListener = new ListLoadMoreListener(this);
        this.handler = new ShopManageHandler(this);
    }
}
