/*
 * Shows a paged list of posts fetched from the jobs server inside a MyWantedJob host activity.
 * onCreateView inflates the layout and wires the list, and onResume loads page 1 behind a progress
 * bar. Tapping the list footer requests the next page. Every response runs through one listener:
 * it parses the JSON, replaces or appends adapter content, shows or removes the "more" footer, and
 * switches between the empty and non-empty layouts. mPageIndex, mPageType and mCompanyListCount
 * carry paging state between requests.
 */
package com.oblalor.android.jobs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.cache.PageData;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.jobs.ui.JobsDownloadResumeCompanyListAdapter;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.GJParser4Json;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

public class JobsResumeIsDownloadedFragment extends GJFragment implements ITransKey {
    public View mView;
    private LinearLayout mProgressBar;
    private LinearLayout mDownloadScrollView;
    private LinearLayout mDownloadRecordNull;
    private LinearLayout mDownloadRecordNotNull;
    private GJCustomListView mDownloadCompanyList;
    private JobsDownloadResumeCompanyListAdapter mDowmloadCompanyListAdapter;
    /**
     * Set in onCreate and used as the context for the adapter, intents, dialogs and the
     * isFinishing checks in the response listener.
     */
    private MyWantedJob myWantedJobActivity;
    /**
     * Total record count reported by the last parsed response; initData shows the empty layout
     * while it is 0, which is also the state before any load succeeds.
     */
    private int mCompanyListCount = 0;
    private int mTotalPage = 0;
    private boolean mIsClickedNext = false;
    int mPageSize =10 ;
    int mPageIndex = 1;
    /**
     * 0 means more pages remain and next-page requests are allowed; 3 or 4 block showNextPageData.
     */
    private int mPageType = 0;
	GJPostResult postResult = null;
	PageData pageData = null;
	
    public final int RG_DETAILS_REQUEST = 1;

    /**
     * Rounds up. For example, 25 records at 10 per page give 25 / 10 = 2 with remainder 5, so 3
     * pages; 20 records give exactly 2. A pageSize of 0 would throw ArithmeticException.
     */
    private int getPageCount(int totalCount, int pageSize) {
        int totalPage = totalCount / pageSize;
		if (totalCount % pageSize > 0)
		{
			totalPage++;
		}
        return totalPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        myWantedJobActivity = (MyWantedJob) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are inflated in onCreateView, which the fragment lifecycle runs before
        // onResume, so they are non-null here.
        showProgressBar();
        // This reloads from page 1, so the list contents are replaced rather than appended.
        mPageIndex = 1;
        getDownloadCompanyListData(mPageIndex);
    }

    private void initView() {
        mView = getActivity().getLayoutInflater().inflate(
                R.layout.jobs_fragment_resume_is_downloaded, null);
        mProgressBar = (LinearLayout) mView.findViewById(R.id.item_progress_large);
        mDownloadScrollView = (LinearLayout) mView.findViewById(R.id.download_company_scroll);
        mDownloadRecordNull = (LinearLayout) mView.findViewById(R.id.download_company_null);
        mDownloadRecordNotNull = (LinearLayout) mView.findViewById(R.id.download_company_detail);
        mDownloadCompanyList = (GJCustomListView) mView.findViewById(R.id.download_company_listview);
        mDowmloadCompanyListAdapter = new JobsDownloadResumeCompanyListAdapter(myWantedJobActivity);
        mDownloadCompanyList.setAdapter(mDowmloadCompanyListAdapter);
        mDownloadCompanyList.setOnMoreViewClickListener(moreViewClickListener);
        mDownloadCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The post is not put into the intent. It is stored in DataCore under a fresh key,
                // and only that key travels as the extra.
                Intent intent = new Intent(myWantedJobActivity, JobsPostContentActivity.class);
                GJMessagePost gjMessagePost = mDowmloadCompanyListAdapter
                        .getMsgContent().get(position);
                if (gjMessagePost != null) {
                	 if (gjMessagePost.getNameValues() != null) {
                         // This changes the post object held by the adapter in place, so the entry
                         // stays on the shown item.
                         gjMessagePost.getNameValues().put("CategoryId", "8");
                     }
                    String key = DataCore.creatKey();
                    DataCore.put(key, gjMessagePost);
                    // 将解析得到的详情信息放入intent
                    intent.putExtra("extra_post", key);
                    intent.putExtra("isCompany", true);
                    startActivity(intent);
                }
            }
        });

    }

    private void initData() {
        // Only the two record containers are toggled here; the progress bar and the scroll
        // container are handled by show/closeProgressBar.
        if (mCompanyListCount > 0) {
            if (mDownloadRecordNotNull != null) {
                mDownloadRecordNotNull.setVisibility(View.VISIBLE);
            }
            if (mDownloadRecordNull != null) {
                mDownloadRecordNull.setVisibility(View.GONE);
            }
        } else {
            if (mDownloadRecordNotNull != null) {
                mDownloadRecordNotNull.setVisibility(View.GONE);
            }
            if (mDownloadRecordNull != null) {
                mDownloadRecordNull.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        return mView;
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mDownloadScrollView.setVisibility(View.GONE);
    }

    public void closeProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mDownloadScrollView.setVisibility(View.VISIBLE);
    }

    private void showNextPageData(boolean isScroll) {


        int type = mDownloadCompanyList.getMoreViewDisplayType();
        // The index is advanced before the checks, and restoreMoreView steps it back when the
        // request fails.
        mPageIndex++;
        if (mPageType == 0) {
            // Setting display type 1 just before the request means a second click while it is in
            // flight fails this check, because only types 0 and 2 pass.
            if (type == 2 || type == 0) {
                mIsClickedNext = true;
                mDownloadCompanyList.setMoreViewDisplayType(1);
                getDownloadCompanyListData(mPageIndex);
            }
        }

    }

    /**
     * Rolls back the increment from showNextPageData after a failed load, e.g. a failed page 3
     * sets mPageIndex to 2 and the footer to type 2, so the next click requests page 3 again. A
     * failed page 1 leaves everything as it is.
     */
    private void restoreMoreView(int pageIndex) {
        if (pageIndex > 1) {
            mPageIndex = pageIndex - 1;
            mDownloadCompanyList.setMoreViewDisplayType(2);
        }
    }
    private GJCustomListView.OnMoreViewClickListener moreViewClickListener = new GJCustomListView.OnMoreViewClickListener() {
        @Override
        public void onClick(View v, boolean isScrolled) {
            showNextPageData(isScrolled);
        }
    };
    private void getDownloadCompanyListData(final int iPageIndex) { // 请求获得数据
																	// 第一次加载作为第一页
		JobsServersClient serviceClient = JobsServersClient.getInstance();

		RequestListener downloadListener = new RequestHandler() {
			@Override
			public void onComplete(RequestEntry requestEntry) {
				// Responses that arrive after the host activity has started finishing are dropped
				// without touching views.
				if (!myWantedJobActivity.isFinishing()) {
					if (requestEntry != null && requestEntry.statusCode == 0) {
						InputStream inputStream = (InputStream) requestEntry.userData;
						String tempData = StreamUtil.getStringFromInputStream(inputStream);
						try {
							JSONObject jsonObject = new JSONObject(tempData);
							// A non-null "Code" field is treated as an error reply: the footer and
							// page index are restored and no list content changes.
							if (!jsonObject.isNull("Code")) {
								jsonObject.getString("Message");
								restoreMoreView(iPageIndex);
								initData();
								closeProgressBar();
							} else {
								// The stream was already read into tempData, so it is rewound so
								// the parser sees it from the start. Any exception here is handled
								// in the catch below.
								inputStream.reset();
								 // The page index is committed only once the response has passed
								 // the error-code check.
								 mPageIndex = iPageIndex;
								postResult = GJParser4Json.parseGJMessagePost(inputStream);
								closeProgressBar();
								// 赋值，供刷新等处使用
								if (postResult == null || postResult.datas == null || postResult.datas.isEmpty()) {
									initData();
								} else {
									Vector<GJMessagePost> pageList = null;
									boolean isSuccess = false;
									if (postResult != null && postResult.datas != null) {
										mCompanyListCount = postResult.count;
										// The total page count is recomputed from the server's
										// count on every response, so it follows changes in the
										// data set.
										mTotalPage = getPageCount(mCompanyListCount, mPageSize);
										int iVctoreSize = postResult.datas.size();
										if (iVctoreSize > 0) {
											if (iVctoreSize > mPageSize) {
											}

											pageList = new Vector<GJMessagePost>(
													mPageSize);
											// At most mPageSize posts are copied, so a longer
											// reply is cut to one page.
											for (int i = 0; i < iVctoreSize && i < mPageSize; i++) {
												pageList.addElement(postResult.datas.get(i));
											}

											pageList.trimToSize();
											isSuccess = true;
										}
									}

									pageData = new PageData();
									pageData.stateCode = requestEntry.statusCode;
									// Page 1 replaces the adapter content (refresh), and any later
									// page is appended.
									if (iPageIndex > 1) {
										pageData.isRefresh = false;
									} else {
										pageData.isRefresh = true;
									}

									// For example, with 25 records (3 pages), pages 1 and 2 give
									// pageType 0 and keep the footer, while page 3 gives 3 and the
									// footer is removed.
									if (mPageIndex < mTotalPage) {
										pageData.pageType = 0;

									} else {
										pageData.pageType = 3;
									}
									pageData.posts = pageList;
									// When nothing could be paged out, the footer gets type 2,
									// which showNextPageData accepts for a retry.
									if (isSuccess) {
										pageData.clikNextButtonState = 0;
									} else {
										pageData.clikNextButtonState = 2;
									}

									// stateCode is copied from requestEntry.statusCode, and this
									// branch is reached only when that value was 0.
									if (pageData.stateCode != -1
											&& pageData.stateCode != -2
											&& pageData.stateCode != -3) {
										if (pageData.stateCode == 2) {
											if (mIsClickedNext) {
												mDownloadCompanyList
														.setMoreViewDisplayType(pageData.clikNextButtonState);
											}
											initData();
										} else if (pageData.stateCode == 1
												&& !mIsClickedNext) {
											initData();
										} else {
											// mPageType is updated only on this path, so it is
											// this value that gates the next showNextPageData
											// call.
											mPageType = pageData.pageType;
											if (pageData.isRefresh) { // 刷新
												if (mPageType == 0) { // 不是最后一页，添加底部“加载更多”
													// The footer is removed before it is added so that a
													// refresh never leaves two footers, and the adapter
													// is then attached again.
													mDownloadCompanyList.removeMoreView();
													mDownloadCompanyList.addMoreView();
													mDownloadCompanyList.setAdapter(mDowmloadCompanyListAdapter);
												} else {
													mDownloadCompanyList.removeMoreView();
												}
												mDowmloadCompanyListAdapter.setContent(pageData.posts);
												// After a refresh the list scrolls back to the top.
												mDownloadCompanyList.setSelection(0);
											} else { // 添加更多
												mDowmloadCompanyListAdapter.addContent(pageData.posts);
												if (mPageType != 0) {
													mDownloadCompanyList.removeMoreView();
												}

											}
											// The footer returns to type 0, so it accepts the next
											// click.
											mDownloadCompanyList.setMoreViewDisplayType(0);
											closeProgressBar();
											initData();
										}
									} else {
										if (pageData.stateCode == -1) {
											// The adapter is given a one-element list holding a
											// no-data message instead of posts, and mPageType 4
											// blocks further paging.
											Vector<String> noDataVector = new Vector<String>(0);
											String noData = "抱歉，没有相关信息";
											if (!noDataVector.contains(noData)) {
												noDataVector.add(noData);
											}
											mPageType = 4;
											mDowmloadCompanyListAdapter.setContent(noDataVector);
										} else if (pageData.stateCode == -3
												|| pageData.stateCode == -2) {
											myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
										} else {
											myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
										}
										mDownloadCompanyList.removeMoreView();
										initData();
									}
								}

							}
						} catch (Exception e) {
							// Any parsing or stream failure, including the reset above, ends here
							// with the same rollback and a server-maintenance alert.
							restoreMoreView(iPageIndex);
							initData();
							closeProgressBar();
							myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
						}

					} else if (requestEntry != null && (requestEntry.statusCode == -2
							|| requestEntry.statusCode == -3)) {
						if (!myWantedJobActivity.isFinishing()) {
							restoreMoreView(iPageIndex);
							initData();
							closeProgressBar();
							myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
						}
					} else {
						if (!myWantedJobActivity.isFinishing()) {
							restoreMoreView(iPageIndex);
							initData();
							closeProgressBar();
							myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
						}
					}
				}
			}
		};
		// The server takes a zero-based page, so page 1 is sent as 0 and page 3 as 2.
		serviceClient.issueGetResumeIsDownloadedListInfo(myWantedJobActivity, downloadListener, iPageIndex - 1, mPageSize);
	}
}
