/*
 * Shows the logged-in user's favorites as a paged list and lets the user open or delete them.
 * Network requests run through ServiceClientLife. Their listeners never touch views directly: they
 * post messages to mHandlerForFav, which updates the list, the empty notice and the title button.
 * mPageIndex, mHasNext and mRequestCode are shared between the request code and the handler. A
 * fetch first checks for a login id and opens the login screen when there is none. A successful
 * delete reloads the list from page one.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJMessageTools;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.data.status.OnGetUserStatusListener;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.ui.CollectAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

public class CollectActivity extends GJLifeActivity implements ITransKey, View.OnClickListener {
    private static final String TAG = "CollectActivity";

    private static final int MSG_DELETE_SUCESS_OR_NO = 3;

    /**
     * Passed to the login screen and matched in onActivityResult and onLoginOver; it is a public,
     * non-final field, so changing it changes all three.
     */
    public int LOGIN_COLLECT_REQUEST_CODE = 1;

    private static final int REQUEST_CODE_SEE_DETAILES = 2;
    private static final int MSG_GET_FAVARIOUS = 1122867;

    static final int MSG_SHOW_DIALOG = 8;
    private static final int MSG_DISMISS_DIALOG = 9;

    /**
     * The next page to request, starting at 1. It advances only after a non-empty page arrives and
     * another page exists.
     */
    private int mPageIndex = 1;
    private GJCustomListView mCollectListView;
    private boolean mHasNext = false;

    private TextView mCollectNoDataLayout;
    private TextView titleTextView;
    private TextView ganjiTitleRightTextView;

    protected CollectAdapter mCollectAdapter;

    /**
     * Set once any favorites response has been handled; showData then stops issuing a fetch of its
     * own.
     */
    private boolean mIsRefreshNetwork = false;
    /**
     * Incremented before each favorites request; a response whose tag does not equal the current
     * value is ignored.
     */
    private int mRequestCode = 0;
    /** 删除位置 */
    private int mDelPosition;
    private Dialog mWaitingShowListDialog;
    private static final int DIALOG_WAITING_SHOWLIST = 4;
    private boolean mIsDestroyed;

    private Context mContext;

    private static final int MSG_UPDATE_USER_STATUS = 1122884;

    private OnGetUserStatusListener mOnGetUserStatusListener = new OnGetUserStatusListener() {

        @Override
        public void onGetUserStatusCompleted(boolean isSuccess) {
            if (isSuccess) {
                mHandlerForFav.sendEmptyMessage(MSG_UPDATE_USER_STATUS);
            }
        }
    };

    /**
     * Runs the request listeners' results against views. The arg1 values are set by the senders: 0
     * means data, 1 means network failure and 2 means no data.
     */
    private Handler mHandlerForFav = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive after onDestroy are dropped, because the views may already be
            // gone.
            if(mIsDestroyed) return;
            Context context = getApplicationContext();
            switch (msg.what) {

            case MSG_GET_FAVARIOUS:
                // arg2 holds the page that was loaded, so only page one replaces the list. For
                // example, a first-page success sends arg2 = 1, while a network failure sends 0
                // and is never treated as a refresh.
                boolean isRefresh = msg.arg2 == 1;
                // Every outcome ends the first-page load, failures included.
                findViewById(R.id.item_progress_large).setVisibility(View.GONE);
                switch (msg.arg1) {
                case 0:
                    ganjiTitleRightTextView.setVisibility(View.VISIBLE);
                    Vector<GJMessagePost> vData = (Vector<GJMessagePost>) msg.obj;
                    mIsRefreshNetwork = true;
                    if (vData != null) {
                        showNetworkData(vData, isRefresh);
                        setNotice();
                    } else {
                        // A first page with no vector empties the adapter. A later page just loses
                        // its "more" footer.
                        if (isRefresh) {
                            showNetworkData(null, isRefresh);
                            showData(false);
                        } else {
                            mCollectListView.removeMoreView();
                        }
                    }
                    break;
                case 1:
                    ganjiTitleRightTextView.setVisibility(View.GONE);
                    // A failure on the first page offers a dialog that retries the fetch or closes
                    // the screen. A failure on a later page only toasts and sets the footer to
                    // type 2.
                    if (mPageIndex == 1){
                        mCollectListView.removeMoreView();

                        // The dialog is skipped while the activity is finishing.
                        if (!isFinishing()) {
                            showConfirmDialog(null,"更新最新收藏失败，请检查网络后重试!",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            getUserFavarious();

                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            finish();
                                        }
                                    });
                        }
                    }
                    else {
                        DataCore.toast(context, getString(R.string.collect_sync_fav_failed));
                        mCollectListView.setMoreViewDisplayType(2);
                    }

                    break;
                case 2:
                    ganjiTitleRightTextView.setVisibility(View.GONE);
                    mIsRefreshNetwork = true;
                    DLog.i(TAG, "isRefresh = " + isRefresh);
                    // On an empty refresh the adapter is cleared before the no-data notice is
                    // shown.
                    if (isRefresh) {
                        showNetworkData(null, isRefresh);
                        showData(false);
                    }
                    mCollectNoDataLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
                }
                break;
            // arg1 carries the dialog id; DIALOG_WAITING_SHOWLIST is built in onCreateDialog.
            case MSG_SHOW_DIALOG:
                final int id = msg.arg1;
                showDialog(id);
                break;

            case MSG_DISMISS_DIALOG:
                final int removeId = msg.arg1;
                dismissDialog(removeId);
                break;
            case MSG_DELETE_SUCESS_OR_NO:
                switch (msg.arg1) {
                case 0:
                    HashMap<String, GJMessagePost> posts = (HashMap<String, GJMessagePost>) msg.obj;
                    // Removes each deleted post from DataCore's favorites by its puid, even though
                    // the request map is keyed by favorite id.
                    if (posts != null) {
                        for (GJMessagePost post : posts.values()) {
                            DataCore.removeFavoriteId(post.getPuid());
                        }
                    }
                    // The stored favorite count drops by one for each successful request.
                    // refreshCollectData then resets to page one, and the next first page
                    // overwrites the count with the server total.
                    int favoriteN = LoginHelper.getFavoriteNum(mContext);
                    favoriteN--;
                    LoginHelper.setFavoriteNum(mContext, favoriteN);
                    toast(getString(R.string.cancel_collect_success));
                    refreshCollectData();
                    break;
                case 1:
                    final HashMap<String, GJMessagePost> failedPosts = (HashMap<String, GJMessagePost>) msg.obj;
                    // The retry dialog sends the very same map again through deleteFavorites.
                    if (failedPosts != null) {
                        showConfirmDialog("取消收藏失败！请重试。", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFavorites(failedPosts);
                            }
                        });
                    }
                    break;

                default:
                    break;
                }
                break;

            // Posted when the user-status listener succeeds, so rows redraw with the new status.
            case MSG_UPDATE_USER_STATUS:
                if (mCollectAdapter != null) {
                    mCollectAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
            }
        };
    };

    /**
     * The waiting dialog is rebuilt on each creation and stored in mWaitingShowListDialog; all
     * other ids go to the base class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_WAITING_SHOWLIST:
            mWaitingShowListDialog = waitingShowListDialog();
            dialog = mWaitingShowListDialog;
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    private Dialog waitingShowListDialog() {
        ProgressDialog dialog = new ProgressDialog(CollectActivity.this);
        dialog.setMessage("内容获取中......");

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets mApplicationStopedUnexpectedly, no views are built and no fetch
        // starts.
        if (mApplicationStopedUnexpectedly) return;
        GJApplication.getUserTracer().add(514);
        mContext = getApplicationContext();
        setContentView(R.layout.activity_collect);

        initView();

        // Because mIsRefreshNetwork is still false, this call into showData starts the first
        // favorites fetch.
        onNetworkBtnClick();
    };

    /**
     * With isRefresh the adapter contents are replaced: a null vector clears the list, otherwise
     * the "more" footer is re-added only when mHasNext. Without isRefresh the page is appended and
     * the footer is either removed or reset to type 0.
     */
    protected void showNetworkData(Vector<GJMessagePost> vData, boolean isRefresh) {
        if (isRefresh) {
                if (vData == null) {
                    mCollectListView.removeMoreView();
                    mCollectAdapter.removeAll();
                } else {
                    if (!mHasNext) {
                        mCollectListView.removeMoreView();
                        
                    } else {
                        // The footer is removed before it is added, so it is never attached twice;
                        // the adapter is then set again.
                        mCollectListView.removeMoreView();
                        mCollectListView.addMoreView();
                        mCollectListView.setAdapter(mCollectAdapter);
                        mCollectListView
                                .setMoreViewDisplayType(0);
                    }
                    mCollectAdapter.setContentsToList(vData);
                }

        } else {
            if (!mHasNext) {
                mCollectListView.removeMoreView();
            } else {
                mCollectListView
                        .setMoreViewDisplayType(0);
            }
            mCollectAdapter.addContentsToList(vData);
        }
    }

    private void initView() {

        titleTextView = (TextView) findViewById(R.id.center_text);
        titleTextView.setText(getString(R.string.collect));
        ganjiTitleRightTextView = (TextView) findViewById(R.id.right_text_btn);
        ganjiTitleRightTextView.setText("编辑");
        ganjiTitleRightTextView.setOnClickListener(this);

        mCollectListView = (GJCustomListView) findViewById(R.id.listView);
        mCollectListView.setMoreViewDividerVisibility(View.GONE);
        mCollectListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GJMessagePost gjm = (GJMessagePost) mCollectAdapter.getItem(position);

                // Items whose favorite status is 1 do not open.
                if (gjm == null || gjm.getFavoriteStatus() == 1) {
                    return;
                }

                Vector<GJMessagePost> posts = mCollectAdapter.getAllMessages();
                if (posts == null || posts.isEmpty()) {
                    return;
                }

                Intent intent;
                // Category ids 2 and 3 open the jobs detail screen; all others open
                // PostContentActivity.
                if (gjm.getCategoryId() == 2 || gjm.getCategoryId() == 3) {
                    intent = new Intent(CollectActivity.this, JobsPostContentActivity.class);
                } else {
                    intent = new Intent(CollectActivity.this, PostContentActivity.class);
                }
                // The post is stored in DataCore under a fresh key, and only the key travels in
                // the intent.
                final String key = DataCore.creatKey();
                DataCore.put(key, gjm);
                intent.putExtra("extra_post", key);
                intent.putExtra("extra_from", 21);
                startActivityForResult(intent, REQUEST_CODE_SEE_DETAILES);
                ClientApplication.getUserTracer().add(355);
            }
        });

        mCollectNoDataLayout = (TextView) findViewById(R.id.item_collect_no_data);
        mCollectNoDataLayout.setVisibility(View.GONE);

        createAdapter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_text_btn) {
            if (GJApplication.isJobsClient) {
                MobclickAgent.onEvent(this, "JobCollect_bn_edit");
            }

            // The button toggles edit mode. Entering edit mode on an empty list only shows a
            // toast.
            if (mCollectAdapter.isEditable()) {
                mCollectAdapter.setEditable(false);
            } else if (mCollectAdapter.isEmpty()) {
                toast(getString(R.string.collect_no_data_2_edit));
            } else {
                mCollectAdapter.setEditable(true);
            }

            setBGByEditable();
            setNotice();
        }
    }
    
    protected void createAdapter() {
        mCollectAdapter = new CollectAdapter(this);
    }

    /**
     * Footer type 1 is set while a page request is pending. A second tap during that time does not
     * fire another request, and with no further pages the footer is removed.
     */
    private void showNextPageData() {

        if (mHasNext && mCollectListView.getMoreViewDisplayType() != 1) {
            mCollectListView
                    .setMoreViewDisplayType(1);
            issueRequestForFavarious();
        } else {
            mCollectListView.removeMoreView();
        }
    }

    private void onNetworkBtnClick() {
        showData(false);
    }

    /**
     * Loads one post per title from the "collect_network" store and skips titles that fail to
     * read. It returns null for a null or empty list.
     */
    private Vector<GJMessagePost> readAllMessage(Vector<String> titles, boolean isNative) {
        Vector<GJMessagePost> vData = null;
        if (titles == null || titles.isEmpty()) { return vData; }
        int count = titles.size();
        vData = new Vector<GJMessagePost>(count);
        String dir = "collect_network";
        for (int index = 0; index < count; index++) {
            String str = titles.get(index);
            GJMessagePost post = GJMessageTools.read(mContext, dir, str);
            if (post != null) {
                vData.add(post);
            }
        }
        vData.trimToSize();
        return vData;
    }

    /**
     * Captures mPageIndex when the response arrives, not when the request is sent.
     */
    public synchronized void issueRequestForFavarious() {
        Context context = getApplicationContext();
        final String userId = LoginHelper.getLoginId(context);

        RequestListener downloadListener = new RequestListener() {

            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                // Responses from superseded requests are dropped here, because mRequestCode has
                // moved on.
                if (null == requestEntry || null == requestEntry.tag
                        || !requestEntry.tag.equals(mRequestCode)) { return; }

                // 数据解析，通过网络状态，以及数据的json解析进行处理
                GJPostResult postResult = GJParser4Json
                        .parseGJMessagePost((InputStream) requestEntry.userData);

                if (null == postResult) {

                    // Without a parsed result, status codes 1 to 3 count as a network failure
                    // (arg1 1). Any other code counts as no data (arg1 2), and on the first page
                    // it clears the cached network files.
                    int iStatusCode = requestEntry.statusCode;
                    // 网络失败
                    if (iStatusCode == 1
                            || iStatusCode == 2
                            || iStatusCode == 3) {
                        mHandlerForFav.obtainMessage(MSG_GET_FAVARIOUS,
                                1, 0).sendToTarget();
                    } else {

                    if (mPageIndex == 1) {
                        removeCollectFile(false);
                    }
                    mHandlerForFav.obtainMessage(MSG_GET_FAVARIOUS,
                            2, mPageIndex)
                            .sendToTarget();
                    }

                } else {

                    // 网络数据正常时，清除以前的收藏数据
                    if (mPageIndex == 1) {
                        removeCollectFile(false);
                    }
                    if (postResult != null && postResult.datas != null) {

                        // 换算总页数，后面是否还有数据以此判定
                        int pageCount = postResult.count / 20
                                + ((postResult.count % 20) > 0 ? 1 : 0);
                        // 保存当前接口返回的总收藏数量
                        LoginHelper.setFavoriteNum(mContext, postResult.count);
                        // For example, a count of 45 gives 2 + 1 = 3 pages, so page 1 sets
                        // mHasNext and mPageIndex becomes 2.
                        mHasNext = mPageIndex < pageCount;

                        int iVectorSize = postResult.datas.size();
                        if (iVectorSize > 0) {
                            // 标示成功的网络数据
                            int iRefresh = mPageIndex;
                            // The index stays on the last page when no further page exists, so a
                            // reload via showNextPageData cannot request past the end.
                            if (mHasNext) {
                                mPageIndex++; // 下一页数据
                            }
                            // The listener may run off the UI thread, so only the handler and
                            // runOnUiThread touch views from here.
                            mHandlerForFav.obtainMessage(MSG_GET_FAVARIOUS,
                                    0, iRefresh, postResult.datas)
                                    .sendToTarget();
                        } else {
                            // 为空页，提示暂时无数据
                            mHandlerForFav.obtainMessage(MSG_GET_FAVARIOUS,
                                    2, mPageIndex).sendToTarget();
                        }

                    }else {
                        //防止空指针
                        mHandlerForFav.obtainMessage(MSG_GET_FAVARIOUS,
                                2, mPageIndex).sendToTarget();
                    }
                    
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            findViewById(R.id.item_progress_large).setVisibility(View.GONE);
                        }
                    });
                }
            }

        };
        // The new code is set before the request is issued, which makes any earlier response in
        // flight stale.
        mRequestCode++;
        
        // The large spinner is used only for the first page; later pages show progress in the
        // footer.
        if (mPageIndex == 1) {
            findViewById(R.id.item_progress_large).setVisibility(View.VISIBLE);
        }
        ServiceClientLife.getInstance().issueUserFavorites(context, mRequestCode, downloadListener,
                userId, mPageIndex);
    }

    /**
     * Restarts from page one, and logs in first if there is no login id.
     */
    public void refreshCollectData() {
        mPageIndex = 1;
        getUserFavarious();
    }

    /**
     * The native path only redraws. The network path installs the footer listener and adapter,
     * then fetches, unless a response has already been handled.
     */
    private void showData(boolean isNative) {
        if (isNative) {
            mCollectListView.removeMoreView();
            mCollectListView.refreshDrawableState();
        } else {
            if (mHasNext) {
                mCollectListView.removeMoreView();
                mCollectListView.addMoreView();
                mCollectListView
                        .setMoreViewDisplayType(0);
            } else {
                mCollectListView.removeMoreView();
            }
            mCollectListView.setOnMoreViewClickListener(moreViewClickListener);
            mCollectListView.setAdapter(mCollectAdapter);
            mCollectListView.refreshDrawableState();
            if (!mIsRefreshNetwork) {
                getUserFavarious();
            }
        }
    }

    /**
     * Deletes every file in the chosen private directory. If listFiles returns null, the loop
     * throws; the exception is caught and false is returned.
     */
    private boolean removeCollectFile(boolean isNative) {
        File dir = getDir(isNative ? "collect" : "collect_network", Context.MODE_PRIVATE);

        boolean result = false;
        try {
            for (File f : dir.listFiles()) {
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private GJCustomListView.OnMoreViewClickListener moreViewClickListener = new GJCustomListView.OnMoreViewClickListener() {

        public void onClick(View v, boolean isScrolled) {
             showNextPageData();
        }
    };

    public void setBGByEditable() {
        if (mCollectAdapter.isEditable()) {
            // 当前为编辑状态
            ganjiTitleRightTextView.setText(R.string.collect_complete);
        } else {
            // 当不处于编辑状态
            ganjiTitleRightTextView.setText("编辑");

        }
    }

    /**
     * An empty list shows the notice, hides the edit button and leaves edit mode, so no edit state
     * outlives the data.
     */
    public void setNotice() {
        if (mCollectAdapter.isEmpty()) {
            mCollectNoDataLayout.setVisibility(View.VISIBLE);
            ganjiTitleRightTextView.setVisibility(View.GONE);
            mCollectAdapter.setEditable(false);
            setBGByEditable();
        } else {
            mCollectNoDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void toast(String notice) {
        DataCore.toast(mContext, notice);
    }

    /**
     * An empty login id sends the user to login, and onActivityResult later triggers the fetch;
     * otherwise the request is issued at once.
     */
    public void getUserFavarious() {
        Context context = getApplicationContext();
        String key = LoginHelper.getLoginId(context);
        if (TextUtils.isEmpty(key)) {
            startLoginActivity(LOGIN_COLLECT_REQUEST_CODE);
        } else {
        	issueRequestForFavarious();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results from the detail screen, REQUEST_CODE_SEE_DETAILES, are not handled.
        if (requestCode == LOGIN_COLLECT_REQUEST_CODE) {
            if (data != null) {
                String userID = data.getStringExtra("key");
                // A login counts only with RESULT_OK and a non-empty "key" extra.
                if (!TextUtils.isEmpty(userID) && resultCode == Activity.RESULT_OK) {
                    onLoginOver(true, requestCode);
                }
            }
        }
    }

    public void onLoginOver(boolean isSuccess, int requestCode) {
        if (requestCode == LOGIN_COLLECT_REQUEST_CODE && isSuccess) {
            mPageIndex = 1;
            issueRequestForFavarious();
        }
    }

    /**
     * Does nothing when mDelPosition has no item. The map is keyed by favorite id, which becomes
     * the server's id list.
     */
    public void removeOneMessage() {
        GJMessagePost post = (GJMessagePost) mCollectAdapter.getItem(mDelPosition);
        if (post == null) return;
        HashMap<String, GJMessagePost> posts = new HashMap<String, GJMessagePost>();
        posts.put(post.getFavoriteId(), post);
        deleteFavorites(posts);
    }

    /**
     * Joins the map keys with commas and drops the last comma, so the keys "a" and "b" become
     * "a,b", and an empty map sends an empty string. A non-zero status code reports failure.
     */
    protected void deleteFavorites(final HashMap<String, GJMessagePost> posts) {
        StringBuilder ids = new StringBuilder();
        Set<String> keys = posts.keySet();
        for (String id : keys) {
            ids.append(id).append(",");
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        ServiceClientLife.getInstance().issueManageUserFavoriteRequest(mContext,
                new RequestListener() {

                    @Override
                    public void onHttpComplete(RequestEntry requestEntry) {
                        if (requestEntry.statusCode != 0) {
                            mHandlerForFav.obtainMessage(MSG_DELETE_SUCESS_OR_NO, 1, 0, posts)
                                    .sendToTarget();

                        } else {
                            if (requestEntry.userData != null
                                    && requestEntry.userData instanceof InputStream) {
                                try {
                                    String str = StreamUtil
                                            .getStringFromInputStream((InputStream) requestEntry.userData);
                                    JSONObject resjasonVender = new JSONObject(str);

                                    // A missing "errMessage" or a non-numeric "status" throws an
                                    // exception. It is caught and only printed, so in that case no
                                    // result message reaches the handler.
                                    String status = resjasonVender.getString("status");
                                    resjasonVender.getString("errMessage");
                                    final int DELETE_FAILURE = 1, DELETE_SUCCESS = 0;
                                    if (Integer.valueOf(status).intValue() == DELETE_SUCCESS) {
                                        mHandlerForFav.obtainMessage(MSG_DELETE_SUCESS_OR_NO,
                                                DELETE_SUCCESS, 0, posts).sendToTarget();
                                    } else {
                                        mHandlerForFav.obtainMessage(MSG_DELETE_SUCESS_OR_NO,
                                                DELETE_FAILURE, 0, posts).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }, 2, LoginHelper.getLoginId(getApplicationContext()), null, ids.toString());
    }

    /**
     * Records the position first, because removeOneMessage reads the item from mDelPosition.
     */
    public void ask2DelMsg(int position) {
        mDelPosition = position;
        removeOneMessage();
    }

    public void startLoginActivity(int requestCode) {
        Intent intentlogin = new Intent(CollectActivity.this, GJLifeLoginActivity.class);
        startActivityForResult(intentlogin, requestCode);
    };
    /**
     * The flag is set before super.onDestroy, so handler messages still queued afterwards are
     * ignored.
     */
    @Override
    public void onDestroy() {
        mIsDestroyed = true;
        super.onDestroy();
    }
}
