/*
 * Binds the company list shown by GoodCompanyActivity. Each row shows a GJLifeInfoPost's contact
 * and title, then either its phone or its comment counts, and a call button. Tapping call stores
 * the matching GJCommentPost on the activity, records tracing and analytics events, splits the
 * phone field on commas and hands the numbers to the activity's requestCall.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.HashMap;
import java.util.Vector;

public class GoodCompanyListAdapter extends AbsAdapter {

    /**
     * 上下文
     */
    GoodCompanyActivity mActivity;

    private final class ViewHolder {
        LinearLayout itemLayout;
        TextView contactAndCompanyName; // 联系人&公司名称
        TextView commentNum; // 评价
        LinearLayout call_layout; // 拨打按钮layout
        LinearLayout divider; // 分割线
    }

    /**
     * 构造一个新的适配器对象
     *
     * @param context 上下文环境
     */
    public GoodCompanyListAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is a GoodCompanyActivity, whose
        // fields and requestCall the click handler uses.
        mActivity = (GoodCompanyActivity) context;
    }

    /**
     * 具有数据集的构造一个新的适配器对象
     *
     * @param context 上下文环境 dataset 数据集
     */
    public GoodCompanyListAdapter(Context context, Vector<?> dataSet) {
        super(context, dataSet);
        mActivity = (GoodCompanyActivity) context;
    }

    /**
     * 获得列表项视图
     *
     * @param pos 列表项索引
     * @param view 列表项的视图
     * @param parent 列表项的父视图
     */
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // Views are recycled, so the holder is built once per inflated view and found again
        // through its tag on later binds.
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_list_good_company, parent,
                                     false);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
            holder.contactAndCompanyName = (TextView) view
                    .findViewById(R.id.contactAndCompanyName);
            holder.commentNum = (TextView) view.findViewById(R.id.commentNum);
            holder.call_layout = (LinearLayout) view.findViewById(R.id.call_layout);
            holder.divider = (LinearLayout) view.findViewById(R.id.divider);

            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        final GJLifeInfoPost lifeInfo = (GJLifeInfoPost) mContent.get(pos);
        // Person and title are joined by four spaces, and an empty person shows the title alone.
        // Example: person "A" and title "B" give "A    B".
        holder.contactAndCompanyName.setText(new StringBuilder().append(TextUtils
                        .isEmpty(lifeInfo.person) ? "" : lifeInfo.person + "    ")
                .append(lifeInfo.title).toString());
        // LIST_TYPE_KUAIDI rows show the phone in place of comment counts. Other rows show good,
        // middle and bad counts, all zero when there is no comment post.
        if (lifeInfo.listType==GJLifeInfoPost.LIST_TYPE_KUAIDI) {
            holder.commentNum.setText(lifeInfo.phone);
        } else {
            if (lifeInfo.commentPost != null) {
                holder.commentNum.setText(new StringBuilder().append("评价：  优")
                        .append(lifeInfo.commentPost.good)
                        .append("  中")
                        .append(lifeInfo.commentPost.secondary).append("  差")
                        .append(lifeInfo.commentPost.bad).toString());
            } else {
                holder.commentNum.setText("评价：  优0  中0  差0");
            }
        }
        if (!TextUtils.isEmpty(lifeInfo.phone)) {
            holder.call_layout.setEnabled(true);
            // A new listener is attached on every bind, so it closes over the current row's data
            // and not that of an earlier row held by a recycled view.
            holder.call_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lifeInfo.listType==GJLifeInfoPost.LIST_TYPE_KUAIDI) {
                        // A fresh comment post is built from the row's puid instead of using
                        // lifeInfo.commentPost, with -1 passed as the fallback when ownerId is
                        // parsed from puid.
                        GJCommentPost commentPost = new GJCommentPost();
                        commentPost.listType = GJLifeInfoPost.LIST_TYPE_KUAIDI;
                        commentPost.puid = lifeInfo.puid;
                        commentPost.ownerId = StringUtil.parseInt(lifeInfo.puid,-1);
                        commentPost.ownerType = 3;
                        // The post is set before requestCall, so the activity already holds it
                        // when the call is requested.
                        mActivity.mGJCommentPost = commentPost;
                    } else {
                        mActivity.mGJCommentPost = lifeInfo.commentPost;
                        if (mActivity.mGJCommentPost != null && mActivity.mGJCommentPost.ownerType == 201) {
                            GJApplication.getUserTracer().add(806);
                        }
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("大类名", "生活服务");
                    params.put("类目名", mActivity.mCategoryName);
                    params.put("地区名", mActivity.mCityName);
                    GJApplication.getUserTracer().add(750, "生活服务," + mActivity.mCategoryName + "," + mActivity.mCityName);
                    Utils.addUmengEventForGanji(GJApplication.getContext(), "lv_tel", params);
                    // The field may hold several comma-separated numbers, so "123,456" yields two
                    // entries.
                    String[] tels = lifeInfo.phone.split(",");

                    mActivity.requestCall(tels,lifeInfo.phoneChecked);
                }
            });
        } else {
            holder.call_layout.setEnabled(false);
        }
        return view;
    }
}
