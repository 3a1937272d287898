/*
 * Binds the life-service home list, where each row is a category entry from GJLifeInfoPost.parser
 * and only the first company in its lifeInfos is shown. The call button dials that first company
 * through LifeFragment after storing its comment post there. The more button asks LifeFragment to
 * open the full company list. Both handlers log tracing and analytics events and take a city name
 * from the hosting fragment's type: the nearby city for NearbyLifeFragment and the current city
 * for MyXiaoQuLifeFragment.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.GJCommentPost;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.HashMap;
import java.util.Vector;

/**
 * 生活服务首页fragment的listview的列表适配器
 *
 */
public class LifeInfoListAdapter extends AbsAdapter {
    /**
     * The hosting fragment's runtime type alone decides which city source the handlers use and
     * which final argument the navigation call gets, while mParentFragment receives the comment
     * post and the call and navigation requests.
     */
    private Fragment mCrrentFragment;
    /**
     * 生活服务首页fragment
     */
    private LifeFragment mParentFragment;

    private final class ViewHolder {
        TextView life_serve_cate_name;// 对应的类目名称
        TextView content_title; // 对应的具体内容
        LinearLayout call_layout; // 拨打按钮layout
        LinearLayout more_layout; // 更多按钮layout
        View divider; // 分割线
    }

    /**
     * 具有数据集的构造一个新的适配器对象
     */
    public LifeInfoListAdapter(Context context, Vector<?> dataSet, LifeFragment parentFragment, Fragment fragment) {
        super(context, dataSet);
        this.mParentFragment = parentFragment;
        mCrrentFragment = fragment;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_list_life_info, parent,
                                     false);

            holder.life_serve_cate_name = (TextView) view
                    .findViewById(R.id.life_serve_cate_name);
            holder.content_title = (TextView) view
                    .findViewById(R.id.content_title);
            holder.call_layout = (LinearLayout) view
                    .findViewById(R.id.call_layout);
            holder.more_layout = (LinearLayout) view
                    .findViewById(R.id.more_layout);
            holder.divider = view.findViewById(R.id.divider);

            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        // The cast requires every element of the data set to be a GJLifeInfoPost.
        final GJLifeInfoPost lifeInfo = (GJLifeInfoPost) mContent.get(pos);
        holder.life_serve_cate_name.setText(lifeInfo.categoryName);
        // A category without companies clears the title and disables both buttons; otherwise its
        // first company drives the row.
        if (lifeInfo.lifeInfos != null && lifeInfo.lifeInfos.size() > 0) {

            final GJLifeInfoPost firstGoodCompany = lifeInfo.lifeInfos.get(0);
            holder.content_title.setText(firstGoodCompany.title);
            // The call listener is attached only when a phone is present, and it is replaced on
            // each bind because the view may be recycled.
            if (!TextUtils.isEmpty(firstGoodCompany.phone)) {
                holder.call_layout.setEnabled(true);
                holder.call_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("大类名", "生活服务");
                        params.put("类目名", lifeInfo.categoryName);

                        // The literal text "null" stands for an unknown city. It is also what gets
                        // logged when the fragment is neither of the two known types, and then no
                        // "地区名" parameter is added.
                        String cityName = "null";
                        if (mCrrentFragment instanceof NearbyLifeFragment) {
                            Cityinfor city = DataCore.getNearCityInfor();
                            if (city != null) {
                                cityName = city.cityName;
                            } else {
                                cityName = "null";
                            }
                            params.put("地区名", cityName);
                        } else if (mCrrentFragment instanceof MyXiaoQuLifeFragment) {
                            Cityinfor city = DataCore.getCurrentCityInfo(mContext);
                            if (city != null) {
                                cityName = city.cityName;
                            } else {
                                cityName = "null";
                            }
                            params.put("地区名", cityName);
                        }
                        // Event 806 is added before event 750, and only when the first company's
                        // comment post has owner type 201.
                        if (firstGoodCompany.commentPost != null && firstGoodCompany.commentPost.ownerType == 201) {
                            GJApplication.getUserTracer().add(806);
                        }
                        GJApplication.getUserTracer().add(750, "生活服务," + lifeInfo.categoryName + "," + cityName);
                        Utils.addUmengEventForGanji(GJApplication.getContext(), "lv_tel", params);
                        // LIST_TYPE_KUAIDI companies get a newly built comment post from puid and
                        // com_2, with ownerId parsed from puid using -1 as the fallback and
                        // ownerType 3. Other companies pass their parsed post, which may be null.
                        if (firstGoodCompany.listType == GJLifeInfoPost.LIST_TYPE_KUAIDI) {
                            GJCommentPost commentPost = new GJCommentPost();
                            commentPost.listType = GJLifeInfoPost.LIST_TYPE_KUAIDI;
                            commentPost.puid = firstGoodCompany.puid;
                            commentPost.ownerId = StringUtil.parseInt(firstGoodCompany.puid, -1);
                            commentPost.ownerType = 3;
                            commentPost.com_2 = firstGoodCompany.com_2;
                            mParentFragment.setGJCommentPost(commentPost);
                        } else {
                            mParentFragment.setGJCommentPost(firstGoodCompany.commentPost);
                        }
                        // The phone field may hold several comma-separated numbers, so "123,456"
                        // becomes two.
                        String[] tels = firstGoodCompany.phone.split(",");
                        mParentFragment.requestCall(tels, firstGoodCompany.phoneChecked);
                    }
                });
            } else {
                holder.call_layout.setEnabled(false);
            }

            holder.more_layout.setEnabled(true);
            holder.more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("大类名", "生活服务");
                    params.put("类目名", lifeInfo.categoryName);

                    // Navigation happens only inside the fragment checks, so with any other
                    // fragment type the click just records events. The last argument is 1 for
                    // NearbyLifeFragment and 2 for MyXiaoQuLifeFragment.
                    String cityName = "null";
                    if (mCrrentFragment instanceof NearbyLifeFragment) {
                        Cityinfor city = DataCore.getNearCityInfor();
                        if (city != null) {
                            cityName = city.cityName;
                        } else {
                            cityName = "null";
                        }
                        params.put("地区名", cityName);
                        // Passes the first company's com_2 together with the category's listType,
                        // name and searchConditionIndex, so the next screen receives the
                        // category's own search condition.
                        mParentFragment.gotoGoodCompanyActivity(firstGoodCompany.com_2, lifeInfo.listType, lifeInfo.categoryName, cityName,
                                                                lifeInfo.searchConditionIndex,
                                                                1);
                    } else if (mCrrentFragment instanceof MyXiaoQuLifeFragment) {
                        Cityinfor city = DataCore.getCurrentCityInfo(mContext);
                        if (city != null) {
                            cityName = city.cityName;
                        } else {
                            cityName = "null";
                        }
                        params.put("地区名", cityName);
                        mParentFragment.gotoGoodCompanyActivity(firstGoodCompany.com_2, lifeInfo.listType, lifeInfo.categoryName, cityName,
                                                                lifeInfo.searchConditionIndex,
                                                                2);
                    }
                    // Recorded for every click, with cityName still "null" when no city was found.
                    GJApplication.getUserTracer().add(751, "生活服务," + lifeInfo.categoryName + "," + cityName);
                    Utils.addUmengEventForGanji(GJApplication.getContext(), "lv_more", params);


                }
            });
        } else {
            // Reset explicitly because a recycled view may still show another category's title and
            // enabled buttons.
            holder.content_title.setText("");
            holder.call_layout.setEnabled(false);
            holder.more_layout.setEnabled(false);
        }
        return view;
    }
}
