/*
 * onCreate finds the views, wires the pay button and calls retryLoad, which clears the options and
 * requests GetRefreshPackage with BuyRefreshCallback as listener. Paying sends GetRefreshPayInfo
 * for selectedOption's count while dialog 1 shows progress. Both requests come from newTask, which
 * copies the post id, category, city and user id from the launch intent.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;

/** Buys a refresh package for one post: lists the packages, then asks the server how to pay. */
public class BuyRefreshActivity extends GJLifeActivity {

    ViewGroup optionContainer;
    TextView priceText;
    TextView priceView;
    TextView refreshInfoView;
    BuyRefreshOption selectedOption;
    private View loadingView;
    private View contentView;
    private View failedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityBuyRefresh);
        optionContainer = (ViewGroup) findViewById(IdRes.itemContainer);
        // priceText and priceView are the same TextView, so writing through either changes the one
        // amount label.
        priceText = priceView = (TextView) findViewById(IdRes.order_amount_text);
        refreshInfoView = (TextView) findViewById(IdRes.contentText);
        loadingView = findViewById(IdRes.loading_view);
        contentView = findViewById(IdRes.content_layout);
        failedView = findViewById(IdRes.error_layout);
        findViewById(IdRes.pay_button).setOnClickListener(new BuyRefreshConfirmClickListener(this));
        retryLoad();
    }

    static Spanned toHtml(String html) {
        return Html.fromHtml(html);
    }

    static Spanned formatHtml(String html) {
        return Html.fromHtml(html);
    }

    private ParamTask newTask(String apiPath) {
        ParamTask task = new ParamTask();
        task.apiPath = apiPath;
        task.putParam("puid", getIntent().getStringExtra("puid"));
        // A missing categoryid or cityid extra is sent as "0"; missing puid or userid strings
        // reach putParam as null.
        task.putParam("categoryId", String.valueOf(getIntent().getIntExtra("categoryid", 0)));
        task.putParam("cityId", String.valueOf(getIntent().getIntExtra("cityid", 0)));
        task.putParam("userId", getIntent().getStringExtra("userid"));
        return task;
    }

    /** 加载刷新套餐 */
    final void retryLoad() {
        // Clearing the rows first means each retry starts from an empty container.
        optionContainer.removeAllViews();
        loadingView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        ParamTask task = newTask("GetRefreshPackage");
        task.setListener(new BuyRefreshCallback(this, ApiResponse.class));
        task.prepare();
        RequestQueue.getInstance().enqueue(task);
    }

    /** 按选中的套餐请求支付方式 */
    final void requestPayInfo() {
        // Dialog 1 is the progress dialog built in onCreateDialog. selectedOption must be non-null
        // here, since its count is read next.
        showDialog(1);
        ParamTask task = newTask("GetRefreshPayInfo");
        task.putParam("count", selectedOption.count);
        task.setListener(new BuyRefreshPayCallback(this, ApiResponse.class));
        task.prepare();
        RequestQueue.getInstance().enqueue(task);
    }

    final void showOptions() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    final void showLoadFailed() {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the failed view; a retryable error offers retry or finish, otherwise a single
     * alert whose button uses the close listener.
     */
    final void showNetworkError(String message, boolean retryable) {
        showLoadFailed();
        if (retryable) {
            showConfirmDialog(null, message, new BuyRefreshRetryListener(this), new BuyRefreshFinishClickListener(this));
        } else {
            showAlertDialog(null, message, new BuyRefreshCloseListener(this));
        }
    }

    /**
     * Unlike showNetworkError, this leaves the loading, content and failed views as they are and
     * only shows a dialog.
     */
    final void showErrorDialog(String message, boolean retryable) {
        if (retryable) {
            showConfirmDialog(null, message, new BuyRefreshConfirmDialogListener(this), new BuyRefreshDismissListener(this));
        } else {
            showAlertDialog(null, message, new FinishOnClickListener(this));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        // Every id other than 1 takes the default path above. showDialog keeps the dialog built
        // here, so later calls reuse the same instance.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取支付信息...");
        dialog.setOnKeyListener(new BuyRefreshBackKeyListener(this));
        return dialog;
    }
}
