/*
 * Shows a job post's company detail page inside JobsPostContentActivity. onCreate takes the post
 * from the host activity, and onCreateView builds the layout through initView and fills a list
 * adapter with the post's detail items. For non-company posts it may also fetch extra post data
 * from the server. The network callback writes parsed fields back into the shared post's
 * name-value map and may set the activity's comment post; onComplete then rebuilds the item list
 * and shows the credit panel on the UI thread. onActivityCreated shows the same panel when the
 * activity already holds a comment post, so both paths share the activity's animations, flags and
 * comment post.
 */
package com.oblalor.android.jobs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.cache.MapData;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJMessagePostItem;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.ui.JobsPostContentAdapter;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class JobsPostCompanyFragment extends GJFragment {
    /**
     * Items shown by the list adapter. The list is rebuilt from the post on each load, with marker
     * items of type 5 (images) and type 15 appended after the detail data.
     */
    private Vector<GJMessagePostItem> mMessagePostItemVector;
    private LinearLayout mAllLayout;
    private ListView mJobsPostCompanyListView;
    private JobsPostContentAdapter mJobsPostContentAdapter;
    private LinearLayout mJobsPostCompanyProgressLayout;
    /**
     * Panel holding the contact, company name, rating and comment count. Only these callbacks make
     * it visible, and clicking it opens the comment detail in the activity.
     */
    private LinearLayout mCreditLayout;

    private TextView mCompanyNameTextView;
    private TextView mContactTextView;
    private TextView mBottomContactView;
    private RatingBar mRatingBar;
    private TextView mCreditTextView;
    private TextView mBottomPhoneView;

    /**
     * Application context, used for the footer inflation, toasts and category events.
     */
    private Context mContext;
    /**
     * Host activity, cast once in onCreate. Every callback here reads shared state through it: the
     * comment post, the scale animations and the isGotGJCommentPost flag.
     */
    private JobsPostContentActivity mActivity;
    /**
     * Set through setFrom. The value 1 adds category events on both bottom buttons, and initView
     * copies the value into the adapter.
     */
    private int mFrom;
    /**
     * Post owned by the activity. getPostExtraInfo writes into its name-value map, so any reader
     * of the same object sees the fetched fields.
     */
    private GJMessagePost mGJMessagePost;
    private LinearLayout mLeftButton;
    private LinearLayout mRightButton;

    /**
     * The cast throws if the fragment is hosted by another activity. The post must be read here
     * because initView and onCreateView dereference it. If it is null, initView's catch logs the
     * failure and onCreateView's catch then finishes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        mActivity = (JobsPostContentActivity) getActivity();
        if (mActivity != null) {
            mGJMessagePost = mActivity.getGJMessagePost();
            if (mGJMessagePost == null) {

            }
        }
    }

    /**
     * initView runs first because the adapter and the credit panel used below are created there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        try {
            // The jobs type is set before getShowDetailData is read, the same order the onComplete
            // callback follows.
            mGJMessagePost.setJobsType(1);
            mMessagePostItemVector = mGJMessagePost.getShowDetailData();

            String imageCount = mGJMessagePost.getValueByName("image_count");
            // parseInt falls back to 0, so a missing or non-numeric count means no images. For
            // example, "3" sets hasImage and appends a type 5 item, while "" or "abc" clears
            // hasImage.
            if (StringUtil.parseInt(imageCount, 0) > 0) {
                mJobsPostContentAdapter.hasImage = true;
                GJMessagePostItem item = new GJMessagePostItem(5);
                mMessagePostItemVector.add(item);
            } else {
                mJobsPostContentAdapter.hasImage = false;
            }
            mCreditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.gotoCommentDetail();
                }
            });
            //限定详情页只有求职要显示，猜你喜欢
            boolean isCompany = mActivity.isCompany();
            // Only non-company posts get the type 15 item and may trigger a request. If the extra
            // fields are already updated, the request runs only while the activity has no comment
            // post yet. Otherwise it runs only when otherJobFlag is missing or empty. For example,
            // with extraFieldUpdated false and otherJobFlag "1", nothing is requested.
            if (!isCompany) {
                GJMessagePostItem item = new GJMessagePostItem(15);
                mMessagePostItemVector.add(item);
                String otherJobFlag = (String) mGJMessagePost.getNameValues().get("otherJobFlag");
                //额外信息未更新且没有otherJobFlag，或评价信息尚未获取时，重新请求信息
                if (mGJMessagePost.extraFieldUpdated) {
                    if (!mActivity.isGotGJCommentPost) {
                        getPostExtraInfo();
                    }
                } else {
                    if (otherJobFlag == null || otherJobFlag.length() == 0) {
                        getPostExtraInfo();
                    }
                }
            }
            // The adapter receives the list only after every marker item is appended, so the
            // markers render after the detail rows.
            mJobsPostContentAdapter.setContents(mMessagePostItemVector);
        } catch (Exception e) {
            // Any failure while building the content closes the host activity instead of leaving a
            // partly filled page.
            mActivity.finish();
        }
        return mAllLayout;
    }

    /**
     * When the activity already holds a comment post, the panel is filled here without waiting for
     * a request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity.mGJCommentPost != null) {
            // An empty name, or the literal text "null", shows as blank. The user name gets two
            // trailing spaces as a separator here; the onComplete path does not add them.
            mContactTextView.setText(TextUtils.isEmpty(mActivity.mGJCommentPost.userName) ? ""
                    : ("null".equalsIgnoreCase(mActivity.mGJCommentPost.userName) ? "" : mActivity.mGJCommentPost.userName + "  "));
            mCompanyNameTextView.setText(TextUtils.isEmpty(mActivity.mGJCommentPost.companyName) ? ""
                    : ("null".equalsIgnoreCase(mActivity.mGJCommentPost.companyName) ? "" : mActivity.mGJCommentPost.companyName));
            mRatingBar.setNumStars(5);
            // creditRate becomes the filled star count on a five-star bar.
            mRatingBar.setRating(Integer.valueOf(mActivity.mGJCommentPost.creditRate));
            mCreditTextView.setText(mActivity.mGJCommentPost.total + "人评价");
            // The Handler is created inside a runOnUiThread block, so the delayed work runs on the
            // UI thread. The panel is shown 800 ms later.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // initView already adds one footer, so a count below 2 means the 46 dp
                            // spacer is still missing. onComplete uses the same check, which keeps
                            // the spacer from being added twice.
                            if (mJobsPostCompanyListView.getFooterViewsCount() < 2) {
                                LinearLayout bottomLayout = new LinearLayout(mActivity);
                                bottomLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils
                                        .dipToPx(46f)));
                                bottomLayout.setTag("bottom");
                                mJobsPostCompanyListView.addFooterView(bottomLayout);
                            }
                            // The scale-in animation belongs to the activity, so this 200 ms
                            // duration also applies when onComplete starts the same animation
                            // object.
                            mActivity.mAnimScaleIn.setDuration(200);
                            mCreditLayout.clearAnimation();
                            mCreditLayout.startAnimation(mActivity.mAnimScaleIn);
                            mCreditLayout.setVisibility(View.VISIBLE);
                        }
                    }, 800);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the activity's scale-out animation on the panel without changing its visibility;
     * callers hide it through setCreditLayoutVisibility. The null check covers calls made before
     * onCreateView has created the views.
     */
    public void outAnimForCreditLayout() {
        if (mCreditLayout != null) {
            mCreditLayout.clearAnimation();
            mCreditLayout.startAnimation(mActivity.mAnimScaleOut);
        }
    }

    /**
     * Same null guard as outAnimForCreditLayout, since the panel exists only after initView.
     */
    public void setCreditLayoutVisibility(int visibility) {
        if (mCreditLayout != null) {
            mCreditLayout.setVisibility(visibility);
        }
    }

    /**
     * This must be called before onCreateView for the adapter to receive the value, because
     * initView copies it once. The click handlers read the field at click time, so later changes
     * reach them.
     */
    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * Requests the post by puid and its d_sign value. onHttpComplete parses the body into the
     * shared post and replaces requestEntry.userData with the post. onComplete acts only when
     * userData is a GJMessagePost, so a non-zero status, a non-stream body or empty JSON leaves
     * the list unchanged. A JSON syntax error also leaves it unchanged.
     */
    private void getPostExtraInfo() {
        ServiceClientLife.getInstance().issueGetPostByPuidRequest(new RequestHandler() {

            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                // The body is parsed only for status 0 with an InputStream payload; otherwise it
                // goes straight to the base implementation.
                if (requestEntry.statusCode == 0 && requestEntry.userData instanceof InputStream) {
                    try {
                        String json = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
                        if (json != null && json.length() > 0) {
                            JSONObject jsonData = new JSONObject(json);
                            // optJSONObject returns null when "data" is absent. The inner try then
                            // fails on its first read and only logs, so userData is still swapped
                            // below.
                            JSONObject jsonObject = jsonData.optJSONObject("data");
                            try {
                                String thumbImageUrls = jsonObject.optString("ThumbImageUrls");

                                String userStatus = jsonObject.optString("UserStatus");

                                String viewTimes = jsonObject.optString("view_times");
                                String description = jsonObject.optString("description");
                                String companyDescription = jsonObject.optString("CompanyDescription");
                                // optString stores "" for missing keys. A response without
                                // otherJobFlag therefore stores an empty flag, and a later
                                // onCreateView whose extra fields are not yet updated requests
                                // again.
                                mGJMessagePost.getNameValues().put("CompanyDescription", companyDescription);
                                JSONObject jsoncomments = jsonObject.optJSONObject("comments");
                                if (jsoncomments != null) {
                                    String postivePercent = jsoncomments.optString("postivePercent");
                                    mGJMessagePost.getNameValues().put("postivePercent", postivePercent);
                                    JSONObject jsonstatistic = jsoncomments.optJSONObject("statistic");

                                    if (jsonstatistic != null) {
                                        String positive_comment = jsonstatistic.optString("positive_comment");
                                        String moderate_comment = jsonstatistic.optString("moderate_comment");
                                        String negative_comment = jsonstatistic.optString("negative_comment");
                                        mGJMessagePost.getNameValues().put("positive_comment", positive_comment);
                                        mGJMessagePost.getNameValues().put("moderate_comment", moderate_comment);
                                        mGJMessagePost.getNameValues().put("negative_comment", negative_comment);
                                    }
                                    JSONObject jsonlastComment = jsoncomments.optJSONObject("lastComment");
                                    if (jsonlastComment != null) {
                                        String username = jsonlastComment.optString("username");
                                        String time = jsonlastComment.optString("time");
                                        String comment_content = jsonlastComment.optString("comment_content");
                                        mGJMessagePost.getNameValues().put("username", username);
                                        mGJMessagePost.getNameValues().put("time", time);
                                        mGJMessagePost.getNameValues().put("comment_content", comment_content);
                                    }
                                }
                                String otherJobFlag = jsonObject.optString("otherJobFlag");
                                mGJMessagePost.getNameValues().put("otherJobFlag", otherJobFlag);
                                // Hands the thumbnails, user status, view count and description to
                                // the post; the remaining three arguments are passed as null.
                                mGJMessagePost.saveExtraInfo(thumbImageUrls, userStatus, viewTimes, description, null, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Swaps userData from the stream to the post; this is the signal
                            // onComplete checks.
                            requestEntry.userData = mGJMessagePost;
                            // A comment post is built only when the owner info's comment flag
                            // field equals 1. With any other value, the activity's comment post
                            // stays as it was.
                            jsonObject = jsonObject.optJSONObject("commentOwnerInfo");
                            if (jsonObject != null) {
                                if (jsonObject.optInt(GJCommentPost.NAME_COMMENT_FLAG) == 1) {
                                    mActivity.mGJCommentPost = GJCommentPost.parser(jsonObject);
                                    mActivity.mGJCommentPost.puid = mGJMessagePost.getPuid();
                                    mActivity.mGJCommentPost.ownerPhones = mGJMessagePost.getPhone();
                                    String creditStr = mGJMessagePost.getValueByName("credibility");
                                    // An empty credibility gives a rating of 0, and "4" gives 4
                                    // stars. A non-numeric value throws, and the outer catch
                                    // swallows it after the comment post has been assigned.
                                    mActivity.mGJCommentPost.creditRate = TextUtils.isEmpty(creditStr) ? 0 : Integer.valueOf(creditStr);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // The base implementation is called whether or not parsing succeeded.
                super.onHttpComplete(requestEntry);
            }

            @Override
            public void onComplete(RequestEntry requestEntry) {
                // Rebuilds the items from the updated post. The type 5 item reuses the hasImage
                // decision made in onCreateView, and the type 15 item is always added because this
                // request is issued only for non-company posts.
                if (requestEntry.userData instanceof GJMessagePost) {
                    // Reads the fragment's own post field rather than userData; both refer to the
                    // same object set in onHttpComplete.
                    GJMessagePost userData = mGJMessagePost;
                    userData.setJobsType(1);
                    mMessagePostItemVector = userData.getShowDetailData();
                    if (mJobsPostContentAdapter.hasImage) {
                        mMessagePostItemVector.add(new GJMessagePostItem(5));
                    }
                    //限定详情页只有求职要显示，猜你喜欢
                    GJMessagePostItem item = new GJMessagePostItem(15);
                    mMessagePostItemVector.add(item);
                    mJobsPostContentAdapter.setContents(mMessagePostItemVector);
                    mJobsPostContentAdapter.notifyDataSetChanged();
                    // Marks the comment post as fetched, so a later onCreateView with updated
                    // extra fields skips the request.
                    mActivity.isGotGJCommentPost = true;
                    // View updates are posted to the UI thread. When no comment post arrived, the
                    // activity's phone service is unbound instead of showing the panel.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity.mGJCommentPost != null) {
                                mContactTextView.setText(TextUtils.isEmpty(mActivity.mGJCommentPost.userName) ? "" : ("null"
                                        .equalsIgnoreCase(mActivity.mGJCommentPost.userName) ? "" : mActivity.mGJCommentPost.userName));
                                mCompanyNameTextView.setText(TextUtils.isEmpty(mActivity.mGJCommentPost.companyName) ? ""
                                        : ("null".equalsIgnoreCase(mActivity.mGJCommentPost.companyName) ? ""
                                        : mActivity.mGJCommentPost.companyName));
                                mRatingBar.setNumStars(5);
                                mRatingBar.setRating(mActivity.mGJCommentPost.creditRate);
                                mCreditTextView.setText(mActivity.mGJCommentPost.total + "人评价");
                                // Same spacer guard as in onActivityCreated, so whichever path
                                // runs first adds the spacer.
                                if (mJobsPostCompanyListView.getFooterViewsCount() < 2) {
                                    LinearLayout bottomLayout = new LinearLayout(mActivity);
                                    bottomLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils
                                            .dipToPx(46f)));
                                    bottomLayout.setTag("bottom");
                                    mJobsPostCompanyListView.addFooterView(bottomLayout);
                                }
                                // The panel is animated in only while it is GONE, so a panel
                                // already shown is not shown again.
                                if (mCreditLayout.getVisibility() == View.GONE) {
                                    mCreditLayout.clearAnimation();
                                    mCreditLayout.startAnimation(mActivity.mAnimScaleIn);
                                    mCreditLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mActivity.unbindPhoneService();
                            }
                        }
                    });
                }
            }

        }, mGJMessagePost.getPuid(), mGJMessagePost.getValueByName("d_sign"));
    }

    /**
     * 初始化内容布局
     */
    private void initView() {
        // The whole setup is in one try, so a missing view or a null post logs the error and
        // leaves the later view fields null.
        try {
            // Inflated without a parent; the result is the root view returned by onCreateView.
            mAllLayout = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.jobs_fragment_post_company, null);
            LinearLayout mBottomAllLayout = (LinearLayout) mAllLayout.findViewById(R.id.jobs_item_bottom_all_layout);
            boolean isCompany = mActivity.isCompany();
            // Company posts hide the whole bottom bar, including the phone and contact rows.
            if (isCompany) {
                mBottomAllLayout.setVisibility(View.GONE);
            }
            mBottomPhoneView = (TextView) mAllLayout.findViewById(R.id.jobs_item_bottom_phone);
            // The phone number and contact person come straight from the post's values.
            mBottomPhoneView.setText(mGJMessagePost.getValueByName("phone"));
            mBottomContactView = (TextView) mAllLayout.findViewById(R.id.jobs_item_bottom_contact);
            mBottomContactView.setText(mGJMessagePost.getValueByName("person"));
            mLeftButton = (LinearLayout) mAllLayout.findViewById(R.id.jobs_item_bottom_left_layout);
            mRightButton = (LinearLayout) mAllLayout.findViewById(R.id.jobs_item_bottom_right_layout);
            boolean isCompanyRight = mActivity.isCompany();
            // Company posts hide both buttons and get no click handlers. Other posts get tracking
            // handlers that finish by calling into the activity.
            if (isCompanyRight) {
                mLeftButton.setVisibility(View.GONE);
                mRightButton.setVisibility(View.GONE);
            } else {
                // Records tracer event 569 with the sub-category when the category id is 3, then
                // always records event 450 with the post's category id. It sends an analytics
                // event (with the sub-category name when known) in the jobs client, adds a
                // category event when mFrom is 1, and finally asks the activity to handle the
                // resume action.
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity.getCategoryId() == 3) {
                            String subCategoryName = mActivity.getSubCategoryName();
                            if (subCategoryName != null && !subCategoryName.equals("")) {
                                ClientApplication.getUserTracer().add(569, subCategoryName);
                            }
                        }
                        ClientApplication.getUserTracer().add(450,
                                String.valueOf(mGJMessagePost.getCategoryId()));
                        GJCategroyVersion ver = mActivity.getSubGJCategroyVersion();
                        if (GJApplication.isJobsClient) {
                            if (ver != null) {
                                HashMap<String, String> temp = new HashMap<>();
                                temp.put("小类", ver.getCatagroyName());
                                MobclickAgent.onEvent(mActivity, "FullTimeDetail_bn_resume", temp);
                            } else {
                                MobclickAgent.onEvent(mActivity, "FullTimeDetail_bn_resume");
                            }
                        }

                        // The category event is sent only when both the category and sub-category
                        // names are non-empty.
                        if (mFrom == 1) {
                            String midName = mActivity.getCategoryName();
                            String smallName = mActivity.getSubCategoryName();
                            if (midName != null && !midName.equals("") && smallName != null
                                    && !smallName.equals("")) {
                                HashMap<String, String> categoryNames = new HashMap<>();
                                categoryNames.put("大类名称", mActivity.getCategoryName());
                                categoryNames.put("小类名称", mActivity.getSubCategoryName());
                                Utils.addUmengEventForGanji(mContext, "bn_classify_details_resume", categoryNames);
                            }
                        }
                        ((JobsPostContentActivity) getActivity()).pushResumeItemButton();
                    }
                });
                //拨打电话
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    // Mirrors the left button with tracer events 568 and 449 and the phone
                    // analytics events, then asks the activity to place the call.
                    @Override
                    public void onClick(View view) {
                        if (mActivity.getCategoryId() == 3) {
                            String subCategoryName = mActivity.getSubCategoryName();
                            if (subCategoryName != null && !subCategoryName.equals("")) {
                                ClientApplication.getUserTracer().add(568, subCategoryName);
                            }
                        }
                        ClientApplication.getUserTracer().add(449,
                                String.valueOf(mGJMessagePost.getCategoryId()));
                        GJCategroyVersion ver = mActivity.getSubGJCategroyVersion();
                        if (GJApplication.isJobsClient) {
                            if (ver != null) {
                                HashMap<String, String> temp = new HashMap<>();
                                temp.put("小类", ver.getCatagroyName());
                                MobclickAgent.onEvent(mActivity, "FullTimeDetail_bn_phone", temp);
                            } else {
                                MobclickAgent.onEvent(mActivity, "FullTimeDetail_bn_phone");
                            }
                        }
                        if (mFrom == 1) {
                            String midName = mActivity.getCategoryName();
                            String smallName = mActivity.getSubCategoryName();
                            if (midName != null && !midName.equals("") && smallName != null
                                    && !smallName.equals("")) {
                                HashMap<String, String> categoryNames = new HashMap<>();
                                categoryNames.put("大类名称", midName);
                                categoryNames.put("小类名称", smallName);
                                Utils.addUmengEventForGanji(mContext, "bn_classify_details_tel", categoryNames);
                            }
                        }
                        ((JobsPostContentActivity) getActivity()).requestCall();
                    }
                });
            }
            // The loading indicator is hidden immediately because the content comes from the post
            // already in memory.
            mJobsPostCompanyProgressLayout = (LinearLayout) mAllLayout.findViewById(R.id.item_loading_content);
            mJobsPostCompanyProgressLayout.setVisibility(View.GONE);
            mJobsPostCompanyListView = (ListView) mAllLayout.findViewById(R.id.jobs_content_body_listview);
            // This blank footer is the list's first footer, which the fewer-than-2 checks in the
            // callbacks count. It is added before setAdapter, which older Android versions require
            // for footers.
            LinearLayout allLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_blank_bottom, null);
            mJobsPostCompanyListView.addFooterView(allLayout);
            // The adapter gets the post, the company flag, the source value and the other-job flag
            // from the activity.
            mJobsPostContentAdapter = new JobsPostContentAdapter(getActivity(), mGJMessagePost, isCompany);
            mJobsPostContentAdapter.setFrom(mFrom);

            mJobsPostContentAdapter.setCompnayOtherJob(mActivity.isCompanyOtherJob);
            // Map click handler. It records tracer event 567 with the sub-category when the
            // category id is 3, then always records event 12. getMapAddress is split on commas
            // into latitude and longitude; for example, "39.9,116.4" gives lat 39.9 and lng 116.4.
            mJobsPostContentAdapter.setOpenMapClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String midName = mActivity.getCategoryName();
                    String smallName = mActivity.getSubCategoryName();
                    if (midName != null && !midName.equals("") && smallName != null && !smallName.equals("")) {
                        HashMap<String, String> categoryNames = new HashMap<>();
                        categoryNames.put("大类名称", mActivity.getCategoryName());
                        categoryNames.put("小类名称", mActivity.getSubCategoryName());
                    }
                    if (mActivity.getCategoryId() == 3) {
                        String subCategoryName = mActivity.getSubCategoryName();
                        if (subCategoryName != null && !subCategoryName.equals("")) {
                            ClientApplication.getUserTracer().add(567, subCategoryName);
                        }
                    }
                    ClientApplication.getUserTracer().add(12);
                    String text = (String) v.getTag();
                    if (text != null && text.length() > 0) {
                    } else {
                        text = mGJMessagePost.getMapAddress();
                    }
                    String mLating = mGJMessagePost.getMapAddress();
                    // An empty address, a missing part or a non-numeric part, as well as a
                    // disabled map, all end in the same toast.
                    if (mLating != null && mLating.length() > 0) {
                        try {
                            String[] mLatlng = mLating.split(",");
                            double lat = Double.valueOf(mLatlng[0]);
                            double lng = Double.valueOf(mLatlng[1]);
                            if (DataCore.getIsEnableMap()) {
                                // The image LRU cache is cleared before the map screen opens. The
                                // map is labelled with the company name and company address.
                                ImageManager.getInstance().cleanLruCache();
                                MapData.openMap(lat, lng,
                                        mGJMessagePost.getValueByName("company_name"),
                                        mGJMessagePost.getValueByName("CompanyAddress"), getActivity());
                            } else {
                                Toast.makeText(mContext, getString(R.string.postContent_earth_not_used),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, getString(R.string.postContent_earth_not_used),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The adapter is attached only after the footer was added.
            mJobsPostCompanyListView.setAdapter(mJobsPostContentAdapter);
            // The panel views are looked up last. onCreateView and the network callbacks use them
            // only after initView returns.
            mCreditLayout = (LinearLayout) mAllLayout.findViewById(R.id.credit_layout);
            mContactTextView = (TextView) mAllLayout.findViewById(R.id.contactTextView);
            mCompanyNameTextView = (TextView) mAllLayout.findViewById(R.id.companyNameTextView);
            mRatingBar = (RatingBar) mAllLayout.findViewById(R.id.creditRatingBar);
            mCreditTextView = (TextView) mAllLayout.findViewById(R.id.creditTextView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
