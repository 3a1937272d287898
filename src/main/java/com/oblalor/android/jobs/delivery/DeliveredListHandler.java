/*
 * Handler on DeliveredResumeFragment's thread that applies request results to the fragment.
 * Messages with what 32 and unknown what values only refresh the result views and show the
 * content. Messages with what 51 report a delete: arg1 0 toasts and reloads page 1, and arg1 1
 * asks to retry through PostConfirmListener. Messages with what 33 carry a page: obj is the
 * response stream, arg1 is the result code and arg2 is the page number. That stream is parsed for
 * posts, then rewound and parsed for a search flag. The fragment's paging fields and edit button
 * are updated before the adapter is replaced or appended. Messages arriving after the fragment is
 * destroyed are ignored.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.paging.PagedResult;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobDataParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 已投递列表的请求的Handler
 */
final class DeliveredListHandler extends Handler {
    
    /** 所有者 **/
    final DeliveredResumeFragment fragment;
    
    /**
     * 构造函数
     * 
     * @param frag 所有者
     */
    DeliveredListHandler(final DeliveredResumeFragment frag) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it;
        // the fragment creates it during field initialization.
        super();
        fragment = frag;
    }

    @Override
    public void handleMessage(final Message msg) {
        int what = msg.what;
        // onDestroy sets destroyed and nulls the adapter, so handling a late message past this
        // point could touch a null adapter.
        if (fragment.destroyed) {
            return;
        }
        switch (what) {
            case 32:
                fragment.updateResultViews();
                fragment.showContent();
                break;

            case 51:
                switch (msg.arg1) {
                    case 0:
                        // 删除成功
                        fragment.showMessage("删除数据成功");
                        fragment.reload();
                        break;

                    case 1:
                        // 删除失败
                        GJMessagePost c2cPost = (GJMessagePost) msg.obj;
                        if (c2cPost != null) {
                            // Requires the host activity to be MyWantedJob; the listener keeps the
                            // post so a retry can delete the same record.
                            MyWantedJob activity = (MyWantedJob) fragment.getActivity();
                            PostConfirmListener listener = new PostConfirmListener(this, c2cPost);
                            activity.showConfirmDialog("删除记录失败！请重试。", listener);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 33:
                // pageIndex takes the page number from arg2 before the null check, so even an
                // empty response moves the index.
                fragment.pageIndex = msg.arg2;
                InputStream resultData = (InputStream) msg.obj;

                if (resultData == null) {
                    fragment.updateResultViews();
                    fragment.showContent();
                    break;
                }

                // The same stream is read twice. If reset fails, the exception is only printed,
                // and parseSearchFlag then reads a stream already at its end.
                fragment.resumeData = ApiResponseParser.parsePostFromStream((InputStream) msg.obj);

                try {
                    resultData.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fragment.deliveryStatus = JobDataParser.parseSearchFlag(resultData);

                fragment.showContent();

                // An empty later page with no error code keeps the current list contents and only
                // refreshes the result views.
                if (msg.arg2 > 1 && msg.arg1 >= 0
                        && (fragment.resumeData == null || fragment.resumeData.posts == null || fragment.resumeData.posts.isEmpty())) {
                    fragment.updateResultViews();
                    break;
                }
                Vector contents = null;
                int itemCount = 0;
                boolean parsed = false;
                if (fragment.resumeData != null && fragment.resumeData.posts != null) {
                    // deliveryStatus 1 is treated as "nothing delivered": the count becomes 0,
                    // editing is disabled, and loadState below is forced to 3.
                    if (fragment.deliveryStatus == 1) {
                        fragment.deliveredCount = 0;

                        fragment.wantedJobActivity.setEditEnabled(false);
                        fragment.wantedJobActivity.updateEditVisibility();

                    } else {
                        fragment.deliveredCount = fragment.resumeData.total; // 已投递简历数

                        fragment.wantedJobActivity.setEditEnabled(true);
                        fragment.wantedJobActivity.updateEditVisibility();
                    }
                    
                    // For example, a total of 23 with pageSize 10 gives 3 pages.
                    fragment.totalPages = DeliveredResumeFragment.calcPageCount(
                            fragment.resumeData.total, fragment.pageSize);
                    
                    itemCount = fragment.resumeData.posts.size();
                    if (itemCount > 0) {
                        // 取最多fragment.pageSize个数据项，多余的丢弃
                        contents = new Vector(fragment.pageSize);
                        // Caps the page at pageSize items; extra items are dropped.
                        for (int i = 0; i < itemCount && i < fragment.pageSize; i++) {
                            contents.addElement(fragment.resumeData.posts.get(i));
                        }
                        contents.trimToSize();
                        parsed = true;
                    }
                }
                fragment.pageResult = new PagedResult();
                fragment.pageResult.resultCode = msg.arg1; // 请求结果码
                if (msg.arg2 > 1) {
                    fragment.pageResult.firstPage = false; // 是否为第一页
                } else {
                    fragment.pageResult.firstPage = true; // 是否为第一页
                }
                // With 3 pages, pageIndex 1 and 2 give loadState 0 and page 3 gives 3. With
                // deliveryStatus 1, loadState is always 3, so loadNextPage never requests more.
                if (fragment.pageIndex < fragment.totalPages && fragment.deliveryStatus != 1) {
                    fragment.pageResult.loadState = 0; // 显示持续加载的菊花
                } else {
                    fragment.pageResult.loadState = 3; // 已经加载到最后一页，不显示菊花
                }
                fragment.pageResult.items = contents; // 数据项
                if (parsed) {
                    fragment.pageResult.moreViewState = 0;
                } else {
                    fragment.pageResult.moreViewState = 2;
                }
                if (fragment.pageResult.resultCode == -1
                        || fragment.pageResult.resultCode == -2
                        || fragment.pageResult.resultCode == -3) {
                    if (fragment.pageResult.resultCode == -1) { // 没有相关信息
                        Vector emptyHint = new Vector(0);
                        if (!emptyHint.contains("抱歉，没有相关信息")) {
                            emptyHint.add("抱歉，没有相关信息");
                        }
                        // loadState 4 is not 0, so loadNextPage stops requesting further pages
                        // after a "no info" reply.
                        fragment.loadState = 4;
                        fragment.adapter.replaceContents(emptyHint);
                    } else if (fragment.pageResult.resultCode != -3
                            && fragment.pageResult.resultCode != -2) {
                        fragment.wantedJobActivity
                                .showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    } else { // 网络连接异常
                        fragment.wantedJobActivity
                                .showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                    fragment.listView.removeMoreView();
                    fragment.updateResultViews();
                    break;
                } else if (fragment.pageResult.resultCode == 2) {
                    // loadingMore is set by loadNextPage, so only a load-more request updates the
                    // footer here.
                    if (fragment.loadingMore) {
                        fragment.listView.setMoreViewDisplayType(fragment.pageResult.moreViewState);
                    }
                    fragment.updateResultViews();
                    break;
                } else if (fragment.pageResult.resultCode == 1 && !fragment.loadingMore) {
                    fragment.updateResultViews();
                    break;
                }
                // 状态更新（转菊花）
                fragment.loadState = fragment.pageResult.loadState;

                // 分两种情况：加载第一页(index==1)和加载其他页
                if (fragment.pageResult.firstPage) {
                    // 第一页，替换所有数据项
                    if (fragment.loadState == 0) {
                        fragment.listView.removeMoreView();
                        fragment.listView.addMoreView();
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {
                        fragment.listView.removeMoreView();
                    }
                    // When nothing was parsed, the list is cleared with an empty Vector instead of
                    // receiving null.
                    fragment.adapter.setContents(parsed ? fragment.pageResult.items : new Vector());
                    // 设置列表复位到开头
                    fragment.listView.setSelection(0);

                } else {
                    // 非第一页，追加数据项
                    fragment.adapter.appendContents(fragment.pageResult.items);
                    if (fragment.loadState != 0) {
                        fragment.listView.removeMoreView();
                    }
                }
                // Footer state 0 is one of the states loadNextPage accepts, so scrolling can
                // request the next page again.
                fragment.listView.setMoreViewDisplayType(0);
                fragment.showContent();
                fragment.updateResultViews();
                break;

            default:
                fragment.updateResultViews();
                fragment.showContent();
                break;
        }
    }
}
