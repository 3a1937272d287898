/*
 * Shows a quotation price list for one post. onCreate reads the post, category,
 * major-category-index and city ids from the intent and asks the ServiceStoreQuotation API for the
 * minor categories. showMinorCategories either sets a single category as the title or makes the
 * title open a popup selector for several. loadQuotationDetail requests the price groups of one
 * minor category with the same ids, and setQuotationAdapter fills the list. Static helpers take
 * the activity as a parameter.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.ArrayJoiner;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.response.MinorCategory;
import com.oblalor.android.response.MinorCategoryResult;
import com.oblalor.android.response.PriceGroupResult;
import com.oblalor.android.ui.QuotationFilterPopup;

import java.util.ArrayList;

/**
 * 报价单
 */
public class QuotationActivity extends GJLifeActivity implements
        View.OnClickListener {
    ListView listView;
    /**
     * Created at most once, the first time more than one minor category is shown, and then reused.
     */
    QuotationPopupSelector popupSelector;
    @SuppressWarnings("rawtypes")
	ArrayList minorCategories;
    private View anchorView;
    private TextView titleText;
    /**
     * 主类目索引
     */
    String majorCategoryIndex;
    /**
     * 大类目id
     */
    String categoryId;
    /**
     * 城市id
     */
    String cityId;
    /**
     * 信息id
     */
    String postId;

    private GJMessagePost message;

    // With several minor categories the title opens a selector, with exactly one it becomes the title
    static void showMinorCategories(QuotationActivity activity) {
        // With no categories nothing changes and the title stays 报价单.
        if (activity.minorCategories.size() > 1) {
            activity.findViewById(IdRes.title_arrow).setVisibility(View.VISIBLE);
            View anchor = activity.findViewById(IdRes.title_layout);
            // Only in the multi-category case does the title layout become clickable, with this
            // activity handling the click.
            anchor.setOnClickListener(activity);
            if (activity.popupSelector == null) {
                activity.popupSelector = new QuotationPopupSelector(activity, anchor, activity.findViewById(IdRes.popup_anchor));
            }
        } else if (activity.minorCategories.size() == 1) {
            // A single category needs no selector, so its name becomes the title and no arrow is
            // shown.
            activity.setTitleText(((MinorCategory) activity.minorCategories.get(0)).name);
        }
    }

    static void loadQuotationDetail(QuotationActivity activity, MinorCategory category) {
        // The title shows the chosen category at once, before its prices arrive.
        activity.setTitleText(category.name);
        activity.showProgressDialog("正在加载...");
        ParamTask paramTask = new ParamTask();
        paramTask.apiPath = "ServiceStoreQuotation";
        // Same endpoint as the category list, told apart by act detail_info and the extra
        // minor_category_id.
        paramTask.putParam("act", "detail_info");
        paramTask.putParam("post_id", activity.postId);
        paramTask.putParam("category_id", activity.categoryId);
        paramTask.putParam("major_category_script_index", activity.majorCategoryIndex);
        paramTask.putParam("minor_category_id", category.id);
        paramTask.putParam("city_id", activity.cityId);
        paramTask.listener = new QuotationDetailCallback(activity, PriceGroupResult.class);
        RequestQueue.getInstance().enqueue(paramTask);
    }

    static void setQuotationAdapter(QuotationActivity activity, ArrayList items) {
        // A new adapter replaces the previous one on each call.
        activity.listView.setAdapter(new QuotationListAdapter(activity, items));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this.mApplicationStopedUnexpectedly)) {

            Intent detailIntent = getIntent();
            // May be null; onClick checks for that before reading values from it.
            message = (GJMessagePost) (detailIntent.getSerializableExtra("GJMessagePost"));
            postId = detailIntent.getStringExtra("extra_post_id");
            categoryId = detailIntent.getStringExtra("extra_category_id");
            majorCategoryIndex = detailIntent.getStringExtra("extra_major_category_script_index");
            cityId = detailIntent.getStringExtra("extra_cityid");

            setContentView(LayoutIds.activity_quotation);
            anchorView = findViewById(IdRes.title_layout);

            titleText = (TextView) findViewById(IdRes.title_text);
            setTitleText("报价单");
            listView = (ListView) findViewById(IdRes.quotation_list);
            // The progress dialog is shown before the request is queued. The callback receives
            // responses parsed as MinorCategoryResult.
            showProgressDialog("正在加载...");
            ParamTask paramTask = new ParamTask();
            paramTask.apiPath = "ServiceStoreQuotation";
            paramTask.putParam("act", "minor_category_list");
            paramTask.putParam("post_id", postId);
            paramTask.putParam("category_id", categoryId);
            paramTask.putParam("major_category_script_index", majorCategoryIndex);
            paramTask.putParam("city_id", cityId);
            paramTask.listener = new QuotationShopCallback(this, MinorCategoryResult.class);
            RequestQueue.getInstance().enqueue(paramTask);
        }
    }

    final void setTitleText(String title) {
        titleText.setText(title);
        // Re-lays out the title layout so its size follows the new text length.
        anchorView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.title_layout) {
            QuotationFilterPopup mFilterPopup = popupSelector.getPopupWindow();
            // A tap within 500 ms of the popup's last dismissal is ignored, so a tap that
            // dismisses the popup does not reopen it at once.
            if (SystemClock.elapsedRealtime() - mFilterPopup.getDismissTime() > 500L) {
                popupSelector.showPopup();
                // The event is sent only for category id 5 when a message post was passed in. It
                // carries the ids, two post values, the device UUID and the network type, joined
                // together.
                if (categoryId.equals("5") && message != null) {
                    String eventInfo = ArrayJoiner.join(
                            categoryId,
                            majorCategoryIndex,
                            message.getValueByName("store_puid"),
                            message.getValueByName("biz_post_type"),
                            DataUtils.getUUID(this),
                            NetworkUtils.getNetworkType()
                    );
                    GJApplication.getEventManager().sendEvent(4203, eventInfo);
                }
            }
        }
    }

}
