/*
 * Handles one HTTP response for a page of DownloadedResumeFragment's list. It reads the body as a
 * string to check for an error "Code" field. It then resets the same stream and parses it into
 * posts. Next it writes the paging state onto the fragment: currentPage, postResult, totalCount,
 * pendingCount, pageResult and pageMode. Page 1 replaces the adapter contents, and later pages are
 * appended, with the list's "more" footer adjusted for whether more pages remain. Exceptions after
 * the body is read are caught and dropped, leaving the fragment as far as it got.
 */
package com.oblalor.android.jobs.delivery;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.paging.PagedResult;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 列表数据请求回调
 */
final class DeliveredListCallback extends RequestHandler {
    
    /** 所有者 **/
    final DownloadedResumeFragment fragment;
    
    /** 加载数据页的页号 **/
    final int requestPage;
    
    /**
     * 构造函数
     * 
     * @param frag 所有者
     * @param targetPage 要请求的页
     */
    DeliveredListCallback(final DownloadedResumeFragment frag, final int targetPage) {
        super();
        this.fragment = frag;
        // Only stored; it becomes fragment.currentPage after the body passes the error check, so a
        // failed request leaves the current page unchanged.
        this.requestPage = targetPage;
    }
    
    /**
     * Handles one page of results for DownloadedResumeFragment. It does nothing if the activity is
     * finishing. Result codes -2 and -3 show the network dialog, and any other non-zero code shows
     * the maintenance dialog.
     */
    @Override
    public void onTaskResult(final HttpTask task) {
        // 界面正在关闭，直接返回
        if (fragment.activity.isFinishing()) {
            return;
        }
        // 请求失败
        if (task == null || (task.resultCode != 0)) {
            if (task != null && (task.resultCode == -2 || task.resultCode == -3)) {
                // 网络连接异常
                if (!fragment.activity.isFinishing()) {
                    fragment.updateEmptyView();
                    fragment.showLoading();
                    fragment.activity.showAlertDialog(
                            "抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!fragment.activity.isFinishing()) {
                    fragment.updateEmptyView();
                    fragment.showLoading();
                    fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
                return;
            }
            return;
        }
        boolean parsed = false;
        // The body must be an InputStream that reset() can rewind after readString consumes it. If
        // reset throws, the catch below drops the whole page without updating the list.
        InputStream resultData = (InputStream) task.body;
        String ss = StreamUtils.readString(resultData);
        try {
            JSONObject jsonObj = new JSONObject(ss);
            // Any non-null "Code" marks an error reply. The list is left as it is, and only the
            // empty view and loading state are refreshed. A missing "Message" key makes getString
            // throw into the catch.
            if (!jsonObj.isNull("Code")) {
                jsonObj.getString("Message");
                fragment.updateEmptyView();
                fragment.showLoading();
                return;
            }
            resultData.reset();
            fragment.currentPage = this.requestPage;
            fragment.postResult = ApiResponseParser.parsePostFromStream(resultData);
            fragment.showLoading();
            // An empty page stops here, before pageResult is rebuilt, so the previous pageResult
            // and list contents stay.
            if (fragment.postResult == null || fragment.postResult.posts == null || fragment.postResult.posts.isEmpty()) {
                fragment.updateEmptyView();
                return;
            }
            Vector contents = null;
            int itemCount = 0;
            if (fragment.postResult != null && fragment.postResult.posts != null) {
                fragment.totalCount = fragment.postResult.total;
                fragment.pendingCount = fragment.getPageCount(fragment.totalCount,
                        fragment.pageSize);
                // itemCount is the server's count for this page, which may exceed pageSize.
                itemCount = fragment.postResult.posts.size();
                if (itemCount > 0) {
                    // 取最多fragment.pageSize个数据项，多余的丢弃
                    contents = new Vector(fragment.pageSize);
                    // Keeps at most pageSize items. For example, 12 posts with pageSize 10 keeps
                    // the first 10.
                    for (int i = 0; i < itemCount && i < fragment.pageSize; i++) {
                        contents.addElement(fragment.postResult.posts.get(i));
                    }
                    contents.trimToSize();
                    parsed = true;
                }
            }
            fragment.pageResult = new PagedResult();
            fragment.pageResult.resultCode = task.resultCode; // 请求结果码
            if (this.requestPage > 1) {
                fragment.pageResult.firstPage = false; // 是否为第一页
            } else {
                fragment.pageResult.firstPage = true; // 是否为第一页
            }
            // With 3 pages, pages 1 and 2 get loadState 0 (load-more indicator) and page 3 gets 3.
            if (fragment.currentPage < fragment.pendingCount) {
                fragment.pageResult.loadState = 0; // 显示持续加载的菊花
            } else {
                fragment.pageResult.loadState = 3; // 已经加载到最后一页，不显示菊花
            }
            fragment.pageResult.items = contents; // 数据项
            if (parsed) {
                // 0 when items were kept, 2 when none. For result code 2 it is used as the
                // footer state.
                fragment.pageResult.moreViewState = 0;
            } else {
                fragment.pageResult.moreViewState = 2;
            }
            if (fragment.pageResult.resultCode == -1
                    || fragment.pageResult.resultCode == -2
                    || fragment.pageResult.resultCode == -3) {
                // Code -1 replaces the whole list with one hint string and sets pageMode 4, a
                // value distinct from both 0 (more pages) and 3 (last page).
                if (fragment.pageResult.resultCode == -1) { // 没有相关信息
                    Vector emptyHint = new Vector(0);
                    if (!emptyHint.contains("抱歉，没有相关信息")) {
                        emptyHint.add("抱歉，没有相关信息");
                    }
                    fragment.pageMode = 4;
                    fragment.adapter.setPosts(emptyHint);
                } else if (fragment.pageResult.resultCode != -3
                        && fragment.pageResult.resultCode != -2) {
                    fragment.activity
                            .showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                } else { // 网络连接异常
                    fragment.activity
                            .showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
                // After any error code, the footer is removed and the current items are kept,
                // apart from the -1 hint replacement.
                fragment.listView.removeMoreView();
                fragment.updateEmptyView();
                return;
            } else if (fragment.pageResult.resultCode == 2) {
                // For code 2, the footer display type changes only while fragment.loading is set;
                // the list itself is not touched.
                if (fragment.loading) {
                    fragment.listView.setMoreViewDisplayType(fragment.pageResult.moreViewState);
                }
                fragment.updateEmptyView();
                return;
            } else if (fragment.pageResult.resultCode == 1 && !fragment.loading) {
                fragment.updateEmptyView();
                return;
            }
            // 状态更新（转菊花）
            fragment.pageMode = fragment.pageResult.loadState;
            // 分两种情况：加载第一页(index==1)和加载其他页
            if (fragment.pageResult.firstPage) {
                // 第一页，替换所有数据项
                if (fragment.pageMode == 0) {
                    // The footer is removed and then added once, so exactly one footer is present,
                    // before the adapter is set again on the list.
                    fragment.listView.removeMoreView();
                    fragment.listView.addMoreView();
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.listView.removeMoreView();
                }
                // Replaces all items and scrolls to the top, since page 1 means a fresh list.
                fragment.adapter.setPosts(fragment.pageResult.items);
                fragment.listView.setSelection(0);
            } else {
                // 非第一页，追加数据项
                fragment.adapter.appendPosts(fragment.pageResult.items);
                if (fragment.pageMode != 0) {
                    fragment.listView.removeMoreView();
                }
            }
            // The footer state is reset to 0 after every successful page.
            fragment.listView.setMoreViewDisplayType(0);
            fragment.showLoading(); // 刷新加载状态
            fragment.updateEmptyView();
        } catch (Exception e) {
        }
    }
}
