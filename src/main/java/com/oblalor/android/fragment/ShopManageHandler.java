/*
 * Dispatches messages for a shop management list, running each on the thread whose looper it was
 * created on. The message's what code picks an action on the owning ServiceShopManageFragment:
 * confirm then delete, a card request, an edit request, feedback, scrolling, a visibility refresh,
 * or handling a list response. Messages are dropped once the fragment's activity is finishing. For
 * code 262 it parses the response stream and builds a PagedResult from at most pageSize posts. It
 * then shows an error, refreshes visibility, or sets or appends adapter data and adjusts the
 * list's more view.
 */
package com.oblalor.android.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.paging.PagedResult;
import com.oblalor.android.data.post.GJMessagePost;

import java.io.InputStream;
import java.util.Vector;

/**
 * Every case reads and writes the fragment's fields directly, so this handler and the fragment
 * share one state.
 */
final class ShopManageHandler extends Handler {
  final ServiceShopManageFragment shopFragment;

  ShopManageHandler(ServiceShopManageFragment fragment) {
    shopFragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg) {
    int i = msg.what;
    // While the activity is finishing, no dialogs or list updates are made.
    if ((!shopFragment.activity.isFinishing())) {
      switch (i) {
        case 260:
          final int post_id = msg.arg1;
          // The post id from arg1 is captured by the listener, so the delete request only starts
          // after the user confirms.
          DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(this, post_id);
          shopFragment.activity.showConfirmDialog("确认删除此信息？", confirmListener);
          break;
        case 258:
          shopFragment.activity.showProgressDialog("打卡中……", true);
          shopFragment.requestCard(msg.arg1);
          break;
        case 257:
          // arg2 is a row position; the list only scrolls to it when it is the last row, e.g. with
          // a count of 10 and arg2 9.
          shopFragment.adapterMode = msg.arg1;
          if ((shopFragment.listView != null) && (msg.arg2 == -1 + shopFragment.listView.getCount()))
            shopFragment.listView.setSelection(msg.arg2);
          break;
        case 259:
          shopFragment.activity.showProgressDialog("正在获取信息", true);
          shopFragment.requestEditPost(msg.arg1);
          break;
        case 263:
          GJMessagePost post = (GJMessagePost) msg.obj;
          shopFragment.openFeedback(post);
          break;
        case 261:
          shopFragment.updateListVisibility();
          break;
        case 262:
          Vector items = null;
          // Loading is marked ended (1) before parsing, so a null stream or an empty result still
          // leaves loadState at 1.
          shopFragment.loadState = 1;
          InputStream stream = (InputStream) msg.obj;
          if (stream == null) {
            shopFragment.updateListVisibility();
          } else {
            shopFragment.postList = ApiResponseParser.parsePostFromStream(stream);
            // A missing or empty parse result only ends loading, so pageResult keeps its
            // previous value.
            if ((shopFragment.postList != null) && (shopFragment.postList.posts != null) && (false == shopFragment.postList.posts.isEmpty())) {
              int j = 0;
              if ((shopFragment.postList != null) && (shopFragment.postList.posts != null)) {
                // totalCount stores the page count derived from the server total and pageSize, not
                // an item count.
                shopFragment.totalCount = shopFragment.getPageCount(shopFragment.postList.total, shopFragment.pageSize);
                int k = shopFragment.postList.posts.size();
                int m = 0;
                if (k > 0) {
                  items = new Vector(k);
                  int n = 0;
                  // At most pageSize posts are copied: with 25 parsed and a pageSize of 20, items
                  // gets the first 20.
                  while ((n < k) && (n < shopFragment.pageSize)) {
                    items.addElement(shopFragment.postList.posts.get(n));
                    n++;
                  }
                  items.trimToSize();
                  // m, then j, records that at least one item was copied; this picks moreViewState
                  // 0 instead of 2.
                  m = 1;
                }
                j = m;
              }
              shopFragment.pageResult = new PagedResult();
              shopFragment.pageResult.resultCode = msg.arg1;
              // arg2 carries the requested page number; a page of 1 or below is a first page,
              // which replaces the adapter data instead of appending to it.
              if (msg.arg2 > 1) {
                shopFragment.pageResult.firstPage = false;
              } else {
                shopFragment.pageResult.firstPage = true;
              }
              // Copied to loadState in the final branch: 0 while currentPage is below
              // totalCount, 3 once it is reached.
              if (shopFragment.currentPage < shopFragment.totalCount) {
                shopFragment.pageResult.loadState = 0;
              } else {
                shopFragment.pageResult.loadState = 3;
              }
              shopFragment.pageResult.items = items;
              if (j != 0) {
                shopFragment.pageResult.moreViewState = 0;
              } else {
                shopFragment.pageResult.moreViewState = 2;
              }
              // Negative codes end loading: -1 shows one placeholder row and sets loadState 4,
              // while -2 and -3 show a network alert; the more view is removed in each case.
              if ((shopFragment.pageResult.resultCode == -1) || (shopFragment.pageResult.resultCode == -2) || (shopFragment.pageResult.resultCode == -3)) {
                if (shopFragment.pageResult.resultCode == -1) {
                  Vector vector = new Vector(0);
                  if (!vector.contains("抱歉，没有相关信息"))
                    vector.add("抱歉，没有相关信息");
                  shopFragment.loadState = 4;
                  shopFragment.adapter.setData(vector);
                } else if ((shopFragment.pageResult.resultCode == -3)
                    || (shopFragment.pageResult.resultCode == -2)) {
                  shopFragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                } else {
                  shopFragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
                shopFragment.listView.removeMoreView();
                shopFragment.updateListVisibility();
              } else if (shopFragment.pageResult.resultCode == 2) {
                if (shopFragment.isLoadingMore)
                  shopFragment.listView.setMoreViewDisplayType(shopFragment.pageResult.moreViewState);
                shopFragment.updateListVisibility();
              } else if ((shopFragment.pageResult.resultCode == 1) && (!shopFragment.isLoadingMore)) {
                shopFragment.updateListVisibility();
              } else {
                shopFragment.loadState = shopFragment.pageResult.loadState;
                if (shopFragment.pageResult.firstPage) {
                  // With more pages to come, the more view is added back and the adapter set again
                  // so paging can go on; on the last page the more view is dropped.
                  if (shopFragment.loadState == 0) {
                    shopFragment.listView.removeMoreView();
                    shopFragment.listView.addMoreView();
                    shopFragment.listView.setAdapter(shopFragment.adapter);
                  } else {
                    shopFragment.listView.removeMoreView();
                  }
                  shopFragment.adapter.setData(shopFragment.pageResult.items);
                  shopFragment.listView.setSelection(0);
                } else {
                  // Later pages are appended; once loadState is no longer 0 (the last page), the
                  // more view is removed.
                  shopFragment.adapter.appendData(shopFragment.pageResult.items);
                  if (shopFragment.loadState != 0)
                    shopFragment.listView.removeMoreView();
                }
                shopFragment.listView.setMoreViewDisplayType(0);
                shopFragment.updateListVisibility();
              }
            } else {
              shopFragment.updateListVisibility();
            }
          }
          break;
      }
    }
  }
}
