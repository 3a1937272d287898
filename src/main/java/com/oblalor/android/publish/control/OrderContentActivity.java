/*
 * Shows one order's details and lets the user go on to pay it. onCreate reads the order id, notice
 * URL and the category, type, address and time labels from the launching Intent. It then shows the
 * loading view and enqueues an order-detail request whose listener is an OrderContentHttpCallback.
 * The static show helpers take the activity as an argument and switch or fill in its views.
 * showOrderInfo stores a pay type and the first PayItem as tags on the pay button, and onClick
 * reads those tags back to open PayWebActivity; a RESULT_OK from that page is passed back to this
 * activity's caller.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.publish.model.OrderInfo;
import com.oblalor.android.publish.model.PayItem;

import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

public class OrderContentActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * Set from the "order_id" extra; onCreate requests order details only when both this and
     * noticeUrl are non-null.
     */
    private String orderId = null;

    private String noticeUrl = null;

    LinearLayout loadingLayout;

    ScrollView contentScrollView;

    TextView categoryText;

    TextView detailText;

    TextView typeText;

    TextView addressText;

    TextView timeText;

    TextView countText;

    TextView priceText;

    TextView statusText;

    TextView amountText;

    private LinearLayout addressLayout;

    private ImageView addressIcon;

    LinearLayout errorLayout;

    Button payButton;

    private TextView titleText;

    OrderInfo orderInfo;

    /**
     * Like address, type and time, this label comes from an Intent extra rather than from
     * OrderInfo, and showOrderInfo shows it only when it is non-null.
     */
    String category = null;

    String address = null;

    String type = null;

    String time = null;

    Handler handler = new OrderContentHandler(this);

    /**
     * Ends the loading state by hiding the loading layout and showing both the scrollable details
     * and errorLayout, which is the order_bottom_layout view that holds the pay button.
     */
    static void showContent(OrderContentActivity activity) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.contentScrollView.setVisibility(View.VISIBLE);
    }

    static void showOrderInfo(OrderContentActivity activity, OrderInfo info) {
        PayItem payItem = null;
        // The value from getId() is shown in the count field; -1 leaves the field unchanged.
        int count = info.getId();
        if (count != -1) {
            activity.countText.setText("" + count);
        }
        int status = info.getPayStatus();
        String price = info.getPayAmount();
        String detail = info.getPostTitle();
        if (price != null) {
            // Renders the price in orange followed by the unit character in dark grey, so a price
            // of "30" shows as 30 followed by the unit.
            Spanned spanned = Html.fromHtml("<font color=#ff8000>" + price + "</font><font color=#FF404040>元</font>");
            activity.priceText.setText(spanned);
        }
        float amount = info.getBalance();
        // A negative balance is displayed as 0, so -5.0 shows as 0, but the raw negative value is
        // still used in the price comparison further down.
        if (amount >= 0.0F) {
            Spanned spanned = Html.fromHtml("<font color=#ff8000>" + String.valueOf(amount)
                    + "</font><font color=#FF404040>元</font>");
            activity.amountText.setText(spanned);
        } else {
            Spanned spanned = Html.fromHtml("<font color=#ff8000>" + String.valueOf(0)
                    + "</font><font color=#FF404040>元</font>");
            activity.amountText.setText(spanned);
        }
        // Status codes 0, 1 and 2 map to the unpaid, paid and refunded labels; -1 or any other
        // code leaves the status text as it was.
        if (status != -1) {
            String statusName;
            switch (status) {
                case 0:
                    statusName = "待支付";
                    break;
                case 1:
                    statusName = "支付";
                    break;
                case 2:
                    statusName = "退款";
                    break;
                default:
                    statusName = null;
                    break;
            }
            if (statusName != null) {
                activity.statusText.setText(statusName);
            }
        }
        if (activity.category != null) {
            activity.categoryText.setText(activity.category);
        }
        if (activity.type != null) {
            activity.typeText.setText(activity.type);
        }
        if (activity.address != null) {
            activity.addressText.setText(activity.address);
        }
        if (activity.time != null) {
            activity.timeText.setText(activity.time);
        }
        if (detail != null) {
            activity.detailText.setText(detail);
        }
        // Only the first PayItem of the list is used. With no pay items, payItem stays null, so
        // onClick will ignore the button.
        Vector payItems = info.getPayInfos();
        if (payItems != null && payItems.size() > 0) {
            payItem = (PayItem) payItems.get(0);
            payItem.getUrl();
            payItem.getName();
        }
        // 价格不超过金额时标记为 1，否则为 0
        try {
            activity.payButton.setText("支付");
            // For example, a price of "30" with a balance of 50.0 tags type 1, and a price of "80"
            // tags type 0; both branches attach the same PayItem.
            if (Float.parseFloat(price) <= amount) {
                activity.payButton.setTag(IdRes.tag_pay_type, Integer.valueOf(1));
                activity.payButton.setTag(IdRes.tag_pay_item, payItem);
            } else {
                activity.payButton.setTag(IdRes.tag_pay_type, Integer.valueOf(0));
                activity.payButton.setTag(IdRes.tag_pay_item, payItem);
            }
        } catch (NumberFormatException e) {
            // Runs only when the float parse throws NumberFormatException and retries with integer
            // parsing. If that also throws, the stack trace is printed and this call sets no tags.
            try {
                activity.payButton.setText("支付");
                if (Integer.parseInt(price) <= Integer.parseInt("" + amount)) {
                    activity.payButton.setTag(IdRes.tag_pay_type, Integer.valueOf(1));
                    activity.payButton.setTag(IdRes.tag_pay_item, payItem);
                } else {
                    activity.payButton.setTag(IdRes.tag_pay_type, Integer.valueOf(0));
                    activity.payButton.setTag(IdRes.tag_pay_item, payItem);
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * All three dialog helpers use the shared prompt title, pass a listener class bound to this
     * activity as the first listener and null as the second; they differ only in message and
     * listener type.
     */
    static void showPayInfoFailedDialog(OrderContentActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.prompt_title),
                "获取支付信息不成功！", new PayInfoFailedDialogListener(activity), null);
    }

    static void showRequestFailedDialog(OrderContentActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.prompt_title),
                activity.getResources().getString(StringRes.request_failed_message),
                new RequestFailedDialogListener(activity), null);
    }

    static void showLoadFailedDialog(OrderContentActivity activity) {
        activity.showConfirmDialog(activity.getResources().getString(StringRes.prompt_title),
                activity.getResources().getString(StringRes.load_failed_message),
                new LoadFailedDialogListener(activity), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When mApplicationStopedUnexpectedly is set, all setup is skipped and no layout is
        // inflated.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.order_content);

        Intent intent = getIntent();
        // With no Intent, finish() is requested but execution continues. orderId and noticeUrl
        // then stay null, so the check further down finishes again with a toast.
        if (intent == null) {
            finish();
        } else {
            orderId = intent.getStringExtra("order_id");
            noticeUrl = intent.getStringExtra("notice_url");
            category = intent.getStringExtra("tc_cate");
            type = intent.getStringExtra("tc_type");
            address = intent.getStringExtra("tc_address");
            time = intent.getStringExtra("tc_time");
        }

        titleText = (TextView) findViewById(IdRes.title_text);

        errorLayout = (LinearLayout) findViewById(IdRes.order_bottom_layout);

        payButton = (Button) findViewById(IdRes.pay_button);

        loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
        contentScrollView = (ScrollView) findViewById(IdRes.content_scroll_view);

        // These views are looked up inside the scroll view, so they must be its descendants in the
        // order_content layout.
        categoryText = (TextView) contentScrollView.findViewById(IdRes.order_category_text);
        detailText = (TextView) contentScrollView.findViewById(IdRes.order_detail_text);
        typeText = (TextView) contentScrollView.findViewById(IdRes.order_type_text);
        addressText = (TextView) contentScrollView.findViewById(IdRes.order_address_text);
        timeText = (TextView) contentScrollView.findViewById(IdRes.order_time_text);
        countText = (TextView) contentScrollView.findViewById(IdRes.order_count_text);
        priceText = (TextView) contentScrollView.findViewById(IdRes.order_price_text);
        statusText = (TextView) contentScrollView.findViewById(IdRes.order_status_text);
        amountText = (TextView) contentScrollView.findViewById(IdRes.order_amount_text);
        addressLayout = (LinearLayout) contentScrollView.findViewById(IdRes.order_address_layout);
        addressIcon = (ImageView) contentScrollView.findViewById(IdRes.order_address_icon);

        // A null or empty address hides both the address row and its icon.
        if (TextUtils.isEmpty(address)) {
            addressLayout.setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        titleText.setText("确认金额");
        payButton.setOnClickListener(this);

        showLoading();

        // The order id and the notice URL are both needed to build the request. If either is
        // missing, every panel is hidden, a toast is shown and the activity closes.
        if (orderId != null && noticeUrl != null) {
            loadOrderDetail();
        } else {
            hideAll();
            toast("获取订单详情有误");
            finish();
        }
    }

    /**
     * Builds the order-detail request from orderId and noticeUrl, wraps it in an HttpTask with id
     * 0 and enqueues it on the shared RequestQueue. The response arrives asynchronously in
     * OrderContentHttpCallback.
     */
    final void loadOrderDetail() {
        OrderContentHttpCallback callback = new OrderContentHttpCallback(this);
        ApiRequestSender.getInstance();
        HttpUriRequest request = RequestBuilder.buildOrderDetailRequest(mContext, orderId, noticeUrl);
        HttpTask task = new HttpTask(0, request);
        task.setListener(callback);
        RequestQueue.getInstance().enqueue(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaves only the loading layout visible; showContent later swaps it for the details and
     * bottom bar.
     */
    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
    }

    final void hideAll() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        String payUrl = null;
        int type = 0;
        PayItem mPayItem = null;
        if (v instanceof Button) {
            // A missing pay-type tag defaults to 0, the same path as an order whose price exceeds
            // the balance.
            type = ((Button) v).getTag(IdRes.tag_pay_type) != null ? (Integer) ((Button) v).getTag(IdRes.tag_pay_type) : 0;
            mPayItem = (PayItem) ((Button) v).getTag(IdRes.tag_pay_item);
        }

        // Without a PayItem tag there is no pay URL, so the click is ignored. This happens when
        // showOrderInfo has not set a tag or the order had no pay items.
        if (mPayItem == null) {
            return;
        }

        payUrl = mPayItem.getUrl();

        if (payUrl == null || TextUtils.isEmpty(payUrl)) {
            toast("支付链接有误！");
            return;
        }

        // Types 0 and 1 open the same payment page with request code 100 and differ only in the
        // tracked event id, 734 or 733.
        if (type == 0) {
            ClientApplication.getInstance().trackEvent(734);
            Intent intent = new Intent(this, PayWebActivity.class);
            intent.putExtra("pay_rul_key", payUrl);
            startActivityForResult(intent, 100);
        } else if (type == 1) {
            ClientApplication.getInstance().trackEvent(733);
            Intent intent = new Intent(this, PayWebActivity.class);
            intent.putExtra("pay_rul_key", payUrl);
            startActivityForResult(intent, 100);
        } else if (type == -1) {
            toast("支付链接有误！");
        }
    }

    // 重写，接收回调数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK returned for request code 100 closes this screen, and it reports
        // RESULT_OK to its own caller; any other result leaves the screen open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
