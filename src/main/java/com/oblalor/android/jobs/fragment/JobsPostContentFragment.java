/*
 * Shows a job post's detail screen inside JobsPostContentActivity. It has a list of detail rows
 * built from the activity's GJMessagePost, a credit panel summarising comments, and bottom buttons
 * for applying and calling. onCreate takes the post from the host activity, and onCreateView
 * builds the views, then requests the post's extra info by puid unless the post already has extra
 * fields and the activity already holds comment data. The request handler parses the JSON into the
 * post and into the activity's mGJCommentPost, then onComplete rebuilds the rows and reveals the
 * credit panel. The fragment and activity share the post, mGJCommentPost, isGotGJCommentPost and
 * the scale animations.
 */
package com.oblalor.android.jobs.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.oblalor.android.control.ReportActivity;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.cache.MapData;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJMessagePostItem;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.UserStatusHelper;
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

public class JobsPostContentFragment extends GJFragment {

    private ListView mListView;
    private View mJobsPostView;
    private JobsPostContentAdapter mJobsPostContentAdapter;
    private GJMessagePost mGJMessagePost;
    private Vector<GJMessagePostItem> mMessagePostItemVector;
    private Context mContext;
    private JobsPostContentActivity mJobsPostContentActivity;

    /**
     * Credit panel showing the comment owner's name, company, star rating and number of reviews;
     * onActivityCreated or onComplete makes it visible once the activity has an mGJCommentPost.
     */
    private LinearLayout mCreditLayout;
    private TextView mContactTextView;
    private TextView mCompanyNameTextView;
    private RatingBar mRatingBar;
    private TextView mCreditTextView;

    private TextView mBottomPhoneView;
    private TextView mBottomContactView;
    /**
     * Read once by initView, which copies it into the adapter, and again by both bottom-button
     * handlers on every click, so setFrom must run before onCreateView for the adapter to see it.
     * A value of 1 adds an extra category analytics event to each button.
     */
    private int mFrom;
    private LinearLayout mBottomLeftLayout;
    private LinearLayout mBottomRightLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a JobsPostContentActivity; any other host throws
        // ClassCastException here.
        mJobsPostContentActivity = (JobsPostContentActivity) getActivity();
        mContext = getActivity().getApplicationContext();
        mGJMessagePost = mJobsPostContentActivity.getGJMessagePost();
        // With no post the activity is finished, and onCreateView then returns at once without
        // inflating or wiring any view.
        if (mGJMessagePost == null) {
            mJobsPostContentActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mGJMessagePost == null) {
            return mJobsPostView;
        }

        initView();
        // A post with image_count "3" parses to 3 and sets hasImage true; an empty or unparseable
        // value uses the fallback 0 passed here and sets it false.
        int imageCount = StringUtil.parseInt(mGJMessagePost.getValueByName("image_count"), 0);
        if (imageCount > 0) {
            mJobsPostContentAdapter.hasImage = true;
        } else {
            mJobsPostContentAdapter.hasImage = false;
        }

        if (mGJMessagePost.getUserStatus() == 1 || UserStatusHelper.isUserOnLine(mGJMessagePost.getUserId())) {
        }
        // The jobs type is set before getShowDetailData builds the rows, and onComplete repeats
        // the same pair after extra info arrives.
        mGJMessagePost.setJobsType(0);
        mMessagePostItemVector = mGJMessagePost.getShowDetailData();
        mJobsPostContentAdapter.setContents(mMessagePostItemVector);
        mJobsPostContentAdapter.notifyDataSetChanged();

        mCreditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJobsPostContentActivity.gotoCommentDetail();
            }
        });

        // The request is skipped only when both flags are true. For example, if extraFieldUpdated
        // is true but isGotGJCommentPost is false, the post is fetched again so the comment data
        // can be loaded.
        if (!mGJMessagePost.extraFieldUpdated) {
            getPostExtraInfo();
        } else if (!mJobsPostContentActivity.isGotGJCommentPost) {
            getPostExtraInfo();
        }

        return mJobsPostView;
    }

    private void initView() {
        mJobsPostView = getActivity().getLayoutInflater().inflate(R.layout.jobs_fragment_post_content, null);
        mListView = (ListView) mJobsPostView.findViewById(R.id.jobs_content_body_listview);
        View blankBottomView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_bottom,null);
        // This blank footer is the list's first footer, which is why later code adds the 40dp
        // "bottom" footer only while getFooterViewsCount() is below 2.
        mListView.addFooterView(blankBottomView);
        mJobsPostContentAdapter = new JobsPostContentAdapter(getActivity(), mGJMessagePost, true);
        mJobsPostContentAdapter.setFrom(mFrom);
        mListView.setAdapter(mJobsPostContentAdapter);

        mCreditLayout = (LinearLayout) mJobsPostView.findViewById(R.id.credit_layout);

        mContactTextView = (TextView) mJobsPostView.findViewById(R.id.contactTextView);
        mCompanyNameTextView = (TextView) mJobsPostView.findViewById(R.id.companyNameTextView);
        mRatingBar = (RatingBar) mJobsPostView.findViewById(R.id.creditRatingBar);
        mCreditTextView = (TextView) mJobsPostView.findViewById(R.id.creditTextView);

        mBottomPhoneView = (TextView) mJobsPostView.findViewById(R.id.jobs_item_bottom_phone);
        mBottomPhoneView.setText(mGJMessagePost.getValueByName("phone"));

        mBottomContactView = (TextView) mJobsPostView.findViewById(R.id.jobs_item_bottom_contact);
        mBottomContactView.setText(mGJMessagePost.getValueByName("person"));
        mBottomLeftLayout = (LinearLayout) mJobsPostView.findViewById(R.id.jobs_item_bottom_left_layout);
        mBottomRightLayout = (LinearLayout) mJobsPostView.findViewById(R.id.jobs_item_bottom_right_layout);

        //地图点击事件
        mJobsPostContentAdapter.setOpenMapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryName = mJobsPostContentActivity.getCategoryName();
                String subCategoryNameString = mJobsPostContentActivity.getSubCategoryName();
                if (categoryName != null && !categoryName.equals("") && subCategoryNameString != null && !subCategoryNameString.equals("")) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("大类名称", categoryName);
                    params.put("小类名称", subCategoryNameString);
                }
                ClientApplication.getUserTracer().add(12);
                String content = (String) v.getTag();
                if (content == null || content.length() <= 0) {
                    mGJMessagePost.getMapAddress();
                }
                // The map address is expected as "lat,lng". For example, "39.9,116.4" splits into
                // lat 39.9 and lng 116.4. A value with no comma fails on index 1, and a non-number
                // fails in Double.valueOf; both are caught below and show the same map-unavailable
                // toast as an empty address.
                String mLating = mGJMessagePost.getMapAddress();
                if (mLating != null && mLating.length() > 0) {
                    try {
                        String[] mLatlng = mLating.split(",");
                        double lat = Double.valueOf(mLatlng[0]);
                        double lng = Double.valueOf(mLatlng[1]);
                        // Even with valid coordinates, the map opens only when DataCore reports
                        // maps as enabled, using the company name and address as labels.
                        if (DataCore.getIsEnableMap()) {
                            ImageManager.getInstance().cleanLruCache();
                            MapData.openMap(lat, lng, mGJMessagePost.getValueByName("CompanyNameText"), mGJMessagePost.getValueByName("CompanyAddress"),
                                    getActivity());
                        } else { // 地图不可用
                            Toast.makeText(mContext, getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //举报帖子按钮点击事件
        mJobsPostContentAdapter.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientApplication.getUserTracer().add(131);
                Intent mIntent = new Intent(mJobsPostContentActivity, ReportActivity.class);
                // Only the key is put in the Intent; the post itself is stored in DataCore under
                // that fresh key so ReportActivity can look it up.
                String key = DataCore.creatKey();
                DataCore.put(key, mGJMessagePost);
                mIntent.putExtra("key", key);
                startActivity(mIntent);
            }
        });

        //应聘
        mBottomLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 3 sends an additional tracer event carrying the subcategory name, but
                // only when that name is non-empty.
                if (mJobsPostContentActivity.getCategoryId() == 3) {
                    String subCategoryNameString = mJobsPostContentActivity.getSubCategoryName();
                    if(subCategoryNameString != null && !subCategoryNameString.equals("")) {
                        ClientApplication.getUserTracer().add(569, subCategoryNameString);
                    }
                }
                ClientApplication.getUserTracer().add(450, String.valueOf(mGJMessagePost.getCategoryId()));
                GJCategroyVersion subGJCategroyVersion = mJobsPostContentActivity.getSubGJCategroyVersion();
                // The MobclickAgent event carries the subcategory name only when the activity has
                // a sub-category version; otherwise it is sent without parameters.
                if (GJApplication.isJobsClient) {
                    if (subGJCategroyVersion != null) {
                        HashMap<String, String> purchase = new HashMap<String, String>();
                        purchase.put("小类", subGJCategroyVersion.getCatagroyName());
                        MobclickAgent.onEvent(mJobsPostContentActivity, "FullTimeDetail_bn_resume", purchase);
                    } else {
                        MobclickAgent.onEvent(mJobsPostContentActivity, "FullTimeDetail_bn_resume");
                    }
                }
                if (mFrom == 1) {
                    String categoryName = mJobsPostContentActivity.getCategoryName();
                    String subCategoryNameString = mJobsPostContentActivity.getSubCategoryName();
                    if (categoryName!=null && !categoryName.equals("") && subCategoryNameString!=null && !subCategoryNameString.equals("")) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("大类名称", categoryName);
                        params.put("小类名称", subCategoryNameString);
                        Utils.addUmengEventForGanji(mContext, "bn_classify_details_resume", params);
                    }
                }
                ((JobsPostContentActivity) getActivity()).pushResumeItemButton();
            }
        });

        //打电话
        mBottomRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the apply handler with different tracer codes and event names, then
                // hands the call to the activity's requestCall.
                if (mJobsPostContentActivity.getCategoryId() == 3) {
                    String subCategoryNameString = mJobsPostContentActivity.getSubCategoryName();
                    if (subCategoryNameString != null && !subCategoryNameString.equals("")) {
                        ClientApplication.getUserTracer().add(568, subCategoryNameString);
                    }
                }
                ClientApplication.getUserTracer().add(449, String.valueOf(mGJMessagePost.getCategoryId()));
                GJCategroyVersion subGJCategroyVersion = mJobsPostContentActivity.getSubGJCategroyVersion();
                if (GJApplication.isJobsClient) {
                    if (subGJCategroyVersion != null) {
                        HashMap<String, String> purchase = new HashMap<String, String>();
                        purchase.put("小类", subGJCategroyVersion.getCatagroyName());
                        MobclickAgent.onEvent(mJobsPostContentActivity, "FullTimeDetail_bn_phone", purchase);
                    } else {
                        MobclickAgent.onEvent(mJobsPostContentActivity, "FullTimeDetail_bn_phone");
                    }
                }
                if (mFrom == 1) {
                    String categoryName = mJobsPostContentActivity.getCategoryName();
                    String subCategoryNameString = mJobsPostContentActivity.getSubCategoryName();
                    if (categoryName != null && !categoryName.equals("") && subCategoryNameString != null && !subCategoryNameString.equals("")) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("大类名称", categoryName);
                        params.put("小类名称", subCategoryNameString);
                        Utils.addUmengEventForGanji(mContext, "bn_classify_details_tel", params);
                    }
                }
                ((JobsPostContentActivity) getActivity()).requestCall();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs only when the activity already holds comment data, for example from an earlier
        // fetch; otherwise onComplete fills the panel later. A text of "null" in either name,
        // compared case-insensitively, is shown as empty.
        if (mJobsPostContentActivity.mGJCommentPost != null) {
            mContactTextView.setText(TextUtils.isEmpty(mJobsPostContentActivity.mGJCommentPost.userName) ? "" :
                    ("null".equalsIgnoreCase(mJobsPostContentActivity.mGJCommentPost.userName) ? "" : mJobsPostContentActivity.mGJCommentPost.userName));
            mCompanyNameTextView.setText(TextUtils.isEmpty(mJobsPostContentActivity.mGJCommentPost.companyName) ? "" :
                    ("null".equalsIgnoreCase(mJobsPostContentActivity.mGJCommentPost.companyName) ? "" : mJobsPostContentActivity.mGJCommentPost.companyName));
            mRatingBar.setNumStars(5);
            mRatingBar.setRating(Integer.valueOf(mJobsPostContentActivity.mGJCommentPost.creditRate));
            mCreditTextView.setText(mJobsPostContentActivity.mGJCommentPost.total + "人评价");
            mJobsPostContentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Handler is created inside runOnUiThread, so it is bound to the main
                    // looper; the panel appears 800 ms later with a 200 ms scale-in.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The guard keeps the 40dp spacer footer from being added twice,
                            // because onComplete runs the same check.
                            if (mListView.getFooterViewsCount() < 2) {
                                LinearLayout bottomLayout = new LinearLayout(mJobsPostContentActivity);
                                bottomLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPx(40f)));
                                bottomLayout.setTag("bottom");
                                mListView.addFooterView(bottomLayout);
                            }
                            mJobsPostContentActivity.mAnimScaleIn.setDuration(200);
                            mCreditLayout.clearAnimation();
                            mCreditLayout.startAnimation(mJobsPostContentActivity.mAnimScaleIn);
                            mCreditLayout.setVisibility(View.VISIBLE);
                        }
                    }, 800L);
                }
            });
        }
    }

    /**
     * Null-guarded because the activity may call this before onCreateView has run, or when the
     * post was missing and no views were built.
     */
    public void outAnimForCreditLayout() {
        if (mCreditLayout != null) {
            mCreditLayout.clearAnimation();
            mCreditLayout.startAnimation(mJobsPostContentActivity.mAnimScaleOut);
        }
    }

    /**
     * Also null-guarded, for the same reason as outAnimForCreditLayout.
     */
    public void setCreditLayoutVisibility(int visibility) {
        if (mCreditLayout != null) {
            mCreditLayout.setVisibility(visibility);
        }
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * 根据puid获取帖子附加信息：评价统计、最新评论、信用评级
     */
    private void getPostExtraInfo() {
        // The request is keyed by the post's puid and its d_sign value.
        ServiceClientLife.getInstance().issueGetPostByPuidRequest(new RequestHandler() {
            @Override
            public void onHttpComplete(RequestEntry entry) {
                // Parsing runs only when statusCode is 0 and userData holds the response stream.
                // Any other outcome leaves userData untouched, so onComplete does nothing. Any
                // exception in the outer block is silently dropped.
                if (entry.statusCode == 0 && entry.userData instanceof InputStream) {
                    try {
                        String jsonString = StreamUtil.getStringFromInputStream((InputStream) entry.userData);
                        if (jsonString != null && jsonString.length() > 0) {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            JSONObject jsonObjectComments = null;
                            JSONObject jSonObjectStatistic = null;
                            JSONObject jSonObjectLastComment = null;
                            // Failures while reading individual fields, such as a missing "data"
                            // object, are only logged. Execution then continues to mark the entry
                            // as parsed.
                            try {
                                String thumbImageUrls = jsonObjectData.optString("ThumbImageUrls");
                                String userStatus = jsonObjectData.optString("UserStatus");
                                String view_times = jsonObjectData.optString("view_times");
                                String description = jsonObjectData.optString("description");
                                String CompanyDescription1 = jsonObjectData.optString("CompanyDescription");
                                // Every extracted value goes into the post's name-value map before
                                // onComplete rebuilds the detail rows from the post.
                                mGJMessagePost.getNameValues().put("CompanyDescription", CompanyDescription1);//得到帖子详情页面的公司介绍并放到帖子对象里面
                                jsonObjectComments = jsonObjectData.optJSONObject("comments");  //获取Comments对象
                                if (jsonObjectComments != null) {
                                    String postivePercent = jsonObjectComments.optString("postivePercent");  //获取Comments对象中的postivePercent的值
                                    mGJMessagePost.getNameValues().put("postivePercent", postivePercent);//得到好评率
                                    jSonObjectStatistic = jsonObjectComments.optJSONObject("statistic"); //获取Comments对象中的statistic对象
                                    if (jSonObjectStatistic != null) {
                                        String positive_comment = jSonObjectStatistic.optString("positive_comment");//获取statistic对象中的positive_comment的值
                                        String moderate_comment = jSonObjectStatistic.optString("moderate_comment");//获取statistic对象中的moderate_comment的值
                                        String negative_comment = jSonObjectStatistic.optString("negative_comment");//获取statistic对象中的negative_comment的值
                                        mGJMessagePost.getNameValues().put("positive_comment", positive_comment);//好评
                                        mGJMessagePost.getNameValues().put("moderate_comment", moderate_comment);//中评
                                        mGJMessagePost.getNameValues().put("negative_comment", negative_comment);//差评
                                    }
                                    jSonObjectLastComment = jsonObjectComments.optJSONObject("lastComment"); //获取Comments对象中的lastComment对象
                                    if (jSonObjectLastComment != null) {
                                        String username = jSonObjectLastComment.optString("username");//获取lastComment对象中的username的值
                                        String last_time = jSonObjectLastComment.optString("time");//获取lastComment对象中的time的值
                                        String comment_content = jSonObjectLastComment.optString("comment_content");//获取lastComment对象中的comment_content的值
                                        mGJMessagePost.getNameValues().put("username", username);//最后一条评论的人的相关信息
                                        mGJMessagePost.getNameValues().put("time", last_time);//最后一条评论的时间的相关信息
                                        mGJMessagePost.getNameValues().put("comment_content", comment_content);//最后一条评论的内容的相关信息
                                    }
                                }
                                String otherJobFlag = jsonObjectData.optString("otherJobFlag");
                                mGJMessagePost.getNameValues().put("otherJobFlag", otherJobFlag);//其他招聘
                                mGJMessagePost.saveExtraInfo(thumbImageUrls, userStatus, view_times, description, null, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Replacing the stream with the post is the signal onComplete checks.
                            // It happens only once the body was read and parsed as a JSON object.
                            entry.userData = mGJMessagePost;

                            // The variable is reused, so from here on it holds the
                            // commentOwnerInfo object rather than "data".
                            jsonObjectData =jsonObjectData.optJSONObject("commentOwnerInfo");
                            if (jsonObjectData != null) {
                                // Comment data is built only when the owner info carries a comment
                                // flag of 1. The post then supplies the parsed object's puid and
                                // owner phones.
                                if (jsonObjectData.optInt(GJCommentPost.NAME_COMMENT_FLAG) == 1) {
                                    mJobsPostContentActivity.mGJCommentPost = GJCommentPost.parser(jsonObjectData);
                                    mJobsPostContentActivity.mGJCommentPost.puid = mGJMessagePost.getPuid();
                                    mJobsPostContentActivity.mGJCommentPost.ownerPhones = mGJMessagePost.getPhone();
                                    //获取信用评级
                                    String creditStr = mGJMessagePost.getValueByName("credibility");
                                    // The post's credibility value becomes the rating. For
                                    // example, "4" gives creditRate 4 and an empty string gives 0.
                                    // A non-numeric value throws, and the outer catch drops it
                                    // after userData was already replaced.
                                    mJobsPostContentActivity.mGJCommentPost.creditRate = (TextUtils.isEmpty(creditStr)) ? 0 : Integer.valueOf(creditStr);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The superclass is called for every outcome, after userData may have been swapped
                // for the post.
                super.onHttpComplete(entry);
            }

            @Override
            public void onComplete(RequestEntry entry) {
                // True only when onHttpComplete reached the point where it stores the post in
                // userData. In that case the rows are rebuilt with the new extra fields, and the
                // activity is told the comment data was fetched so later onCreateView calls can
                // skip the request.
                if (entry.userData instanceof GJMessagePost) {
                    mGJMessagePost.setJobsType(0);
                    mMessagePostItemVector = mGJMessagePost.getShowDetailData();
                    mJobsPostContentAdapter.setContents(mMessagePostItemVector);
                    mJobsPostContentAdapter.notifyDataSetChanged();
                    mJobsPostContentActivity.isGotGJCommentPost = true;

                    mJobsPostContentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mJobsPostContentActivity.mGJCommentPost != null) {
                                mContactTextView.setText(TextUtils.isEmpty(mJobsPostContentActivity.mGJCommentPost.userName) ? "" :
                                        ("null".equalsIgnoreCase(mJobsPostContentActivity.mGJCommentPost.userName) ? "" : mJobsPostContentActivity.mGJCommentPost.userName));
                                mCompanyNameTextView.setText(TextUtils.isEmpty(mJobsPostContentActivity.mGJCommentPost.companyName) ? "" :
                                        ("null".equalsIgnoreCase(mJobsPostContentActivity.mGJCommentPost.companyName) ? "" : mJobsPostContentActivity.mGJCommentPost.companyName));
                                mRatingBar.setNumStars(5);
                                // Unlike onActivityCreated, this passes creditRate straight to the
                                // rating bar, with 5 stars in total.
                                mRatingBar.setRating(mJobsPostContentActivity.mGJCommentPost.creditRate);
                                mCreditTextView.setText(mJobsPostContentActivity.mGJCommentPost.total + "人评价");
                                if (mListView.getFooterViewsCount() < 2) {
                                    LinearLayout bottomLayout = new LinearLayout(mJobsPostContentActivity);
                                    bottomLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPx(40f)));
                                    bottomLayout.setTag("bottom");
                                    mListView.addFooterView(bottomLayout);
                                }
                                // The scale-in plays only if the panel is still hidden, so it does
                                // not replay when onActivityCreated has already shown it.
                                if (mCreditLayout.getVisibility() == View.GONE) {
                                    mCreditLayout.clearAnimation();
                                    mCreditLayout.startAnimation(mJobsPostContentActivity.mAnimScaleIn);
                                    mCreditLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // When the response carried no comment owner data, the activity's
                                // phone service is unbound instead of showing the panel.
                                mJobsPostContentActivity.unbindPhoneService();
                            }
                        }
                    });
                }
            }
        }, mGJMessagePost.getPuid(), mGJMessagePost.getValueByName("d_sign"));
    }
}
