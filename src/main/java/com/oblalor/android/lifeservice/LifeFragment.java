/*
 * Hosts the two life-service tabs and the shared head above them. onCreateView builds the head
 * buttons, a progress bar and a frame whose id is kept across recreation. onActivityCreated binds
 * GJPhoneService and opens the nearby tab, and openPage swaps tabs into that frame with this
 * fragment as their target. The tabs call back here to dial numbers, start the comment screen,
 * open GoodCompanyActivity with the position they set through the setters, and hide or show the
 * head as they scroll.
 */
package com.oblalor.android.lifeservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.IdRes;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateBinder;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.ui.TextListAdapter;

import java.util.Arrays;
import java.util.Vector;

/**
 * Host of the life-service tabs ("lvnearby": services near me, "lvmyxq": my community). The tabs
 * reach it through getTargetFragment(); it owns the head, the call flow and the company list.
 */
public class LifeFragment extends GJFragment {
    Activity hostActivity;
    Handler handler = new LifeHandler(this);
    PhoneStateBinder phoneStateBinder;
    Vector lifeInfos;
    private CommentPost commentPost;
    private GJCommentPost gjCommentPost;
    /**
     * It is bound in onActivityCreated and unbound in onDestroy with this same instance, which
     * unbindService needs in order to match the bind.
     */
    private final CommentServiceConnection connection = new CommentServiceConnection(this);
    private final ListCallback scrollListener = new HeadScrollCallback(this);
    private LinearLayout head;
    private ProgressBar progressBar;
    /**
     * A new id is generated for each instance, but onCreate restores the saved one, so tabs that
     * the FragmentManager restores after recreation find a container with the id they were added
     * to.
     */
    private int containerId = View.generateViewId();
    private int nearbyCityScriptIndex;
    private String nearbyLatlng;
    private int myXiaoquCityScriptIndex;
    private String myXiaoquLatlng;

    /** Dials the number and lets the phone service track the call. */
    static void dialPhone(LifeFragment fragment, String phone, int index) {
        // The number goes to the phone service before the call starts; when no binder is set yet,
        // the call still goes ahead without it.
        if (fragment.phoneStateBinder != null) {
            fragment.phoneStateBinder.setPhoneNumber(phone);
        }
        try {
            fragment.hostActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hides the progress bar once the list is loaded, shows it otherwise. */
    static void updateListState(LifeFragment fragment, boolean loaded) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The default keeps the freshly generated id when no value was saved.
            containerId = savedInstanceState.getInt("containerId", containerId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        head = new LinearLayout(context);
        Button nearby = new Button(context);
        nearby.setText("附近");
        nearby.setOnClickListener(new NearbyClickListener(this));
        head.addView(nearby, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button myXiaoqu = new Button(context);
        myXiaoqu.setText("我的小区");
        myXiaoqu.setOnClickListener(new MyQuestionClickListener(this));
        head.addView(myXiaoqu, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(head);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        FrameLayout pages = new FrameLayout(context);
        // openPage places the tabs in this frame through containerId.
        pages.setId(containerId);
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        // Binding is asynchronous, so the connection receives the binder only after this call
        // returns.
        hostActivity.bindService(new Intent(hostActivity, GJPhoneService.class), connection, Context.BIND_AUTO_CREATE);
        // Opens the nearby tab first; this needs the head built by onCreateView, because openPage
        // sets its visibility.
        openPage("lvnearby");
    }

    @Override
    public void onDestroy() {
        // hostActivity is null when onActivityCreated never ran, and then there is nothing to
        // unbind.
        if (hostActivity != null) {
            hostActivity.unbindService(connection);
        }
        super.onDestroy();
    }

    /** Shows the tab named by key: "lvmyxq" my community, any other the nearby services. */
    final void openPage(String key) {
        // Any key other than "lvmyxq", null included, gives the nearby tab, and each call makes a
        // new tab instance.
        Fragment page = "lvmyxq".equals(key) ? new MyXiaoQuLifeFragment() : new NearbyLifeFragment();
        // The target link is how the tab reaches back to this fragment; replace drops whichever
        // tab the frame held before.
        page.setTargetFragment(this, 0);
        getFragmentManager().beginTransaction().replace(containerId, page).commit();
        // Every tab switch shows the head again, even if scrolling had hidden it.
        head.setVisibility(View.VISIBLE);
    }

    final void showLifeInfos(Vector infos) {
        lifeInfos = infos;
    }

    /** Asks for the comment after a call on a post the user called from these tabs. */
    final void refreshComments() {
        if (commentPost != null && hostActivity != null) {
            // The post is kept in DataUtils under a fresh key, and only that key travels in the
            // intent's extras.
            String key = DataUtils.creatKey();
            DataUtils.putData(key, commentPost);
            hostActivity.startActivity(new Intent(hostActivity, CalledCommentActivity.class).putExtra("key", key));
        }
    }

    public void setCommentPost(CommentPost post) {
        commentPost = post;
    }

    public void setGJCommentPost(GJCommentPost post) {
        gjCommentPost = post;
    }

    /** One number asks to confirm, several offer a choice; index is handed to dialPhone. */
    public void requestCall(String[] tels, int index) {
        // Nothing happens for a missing or empty list, or when the host is not a GJActivity.
        if (tels == null || tels.length == 0 || !(hostActivity instanceof GJActivity)) {
            return;
        }
        if (tels.length == 1) {
            ((GJActivity) hostActivity).showConfirmDialog("拨打电话", tels[0], new LifeDialogClickListener(this, tels[0], index), null);
            return;
        }
        // With two or more numbers, the custom list dialog shows one row per number, and the item
        // listener receives the dialog, the same array and the index.
        Dialog dialog = GJLifeActivity.getCustomListDialog(hostActivity);
        ((TextView) dialog.findViewById(IdRes.center_text)).setText("选择电话号码");
        ListView listView = (ListView) dialog.findViewById(IdRes.list_view);
        listView.setAdapter(new TextListAdapter(hostActivity, Arrays.asList(tels)));
        listView.setOnItemClickListener(new LifeDialogItemClickListener(this, dialog, tels, index));
        dialog.show();
    }

    public void showPhoneDialog(String[] tels, int index) {
        requestCall(tels, index);
    }

    /** Opens the company list of one category; from is 1 for the nearby tab, 2 for my community. */
    public void gotoGoodCompanyActivity(String com2, int listType, String categoryName, String cityName,
                                        String searchConditionIndex, int from) {
        Intent intent = new Intent(hostActivity, GoodCompanyActivity.class);
        intent.putExtra("com_2", com2);
        intent.putExtra("listType", listType);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("cityName", cityName);
        intent.putExtra("searchConditionIndex", searchConditionIndex);
        // from 2 picks the my-community position; 1 and any other value pick the nearby one set
        // through setNearbyCityScriptIndex and setNearbyLatlng.
        intent.putExtra("cityScriptIndex", from == 2 ? myXiaoquCityScriptIndex : nearbyCityScriptIndex);
        intent.putExtra("latlng", from == 2 ? myXiaoquLatlng : nearbyLatlng);
        hostActivity.startActivity(intent);
    }

    public void openCategoryList(String communityInfo, int listType, String categoryName, String cityName,
                                 String searchConditionIndex, int sourceType, String sourceName) {
        // It always passes from 1, so the nearby position is used.
        gotoGoodCompanyActivity(communityInfo, listType, categoryName, cityName, searchConditionIndex, 1);
    }

    public Resources getSafeResources() {
        // Returns null once the fragment is not added, where getResources would throw; getDrawable
        // then returns null too.
        return isAdded() ? getResources() : null;
    }

    public Drawable getDrawable(int id) {
        Resources resources = getSafeResources();
        return resources != null ? resources.getDrawable(id) : null;
    }

    public ListCallback getmOnScrollListener() {
        return scrollListener;
    }

    public void setNearbyCityScriptIndex(int index) {
        nearbyCityScriptIndex = index;
    }

    public void setNearbyLatlng(String latlng) {
        nearbyLatlng = latlng;
    }

    public void setMyXiaoquCityScriptIndex(int index) {
        myXiaoquCityScriptIndex = index;
    }

    public void setMyXiaoquLatlng(String latlng) {
        myXiaoquLatlng = latlng;
    }

    public void hideLvHead() {
        if (head != null) {
            head.setVisibility(View.GONE);
        }
    }

    /** Scrolling down hides the head, scrolling back to the top shows it. */
    final void onScrollChanged(int y, int oldY) {
        if (head != null) {
            // The head hides only while moving down away from the top: y 120 from 80 hides it, y
            // 60 from 80 shows it, and y 0 always shows it.
            head.setVisibility(y > oldY && y > 0 ? View.GONE : View.VISIBLE);
        }
    }

    final void onListScrolled(int endIndex, int scrollOffset) {
        // Passing 0 as the old offset hides the head whenever the offset is above 0 and shows it
        // at 0.
        onScrollChanged(scrollOffset, 0);
    }
}
