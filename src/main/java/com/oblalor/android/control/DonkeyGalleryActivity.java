/*
 * Shows a toolbox screen with a grid of tools and a grid of recommended apps, both filled from a
 * server response. loadTools puts the screen into a loading state and sends the request with
 * requestCallback. parseToolsResponse turns the JSON into toolsData, which openTool,
 * openToolWithLocation and markNewTools later index by grid position. One shared Dialog, rebuilt
 * by onCreateDialog, backs the loading, notice, recommend and wifi prompts, so each show method
 * must call onCreateDialog before it touches the dialog fields. Locating is delayed through
 * handler, and the tool and check work run on new threads.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.ApkInstallerService;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.data.datamodel.TreasureChestAppInfo;
import com.oblalor.android.data.datamodel.TreasureChestInfo;
import com.oblalor.android.data.datamodel.TreasureChestToolConfig;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.ui.BrandListAdapter;
import com.oblalor.android.ui.GridAdapter;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonkeyGalleryActivity extends GJLifeActivity {

    private static final String TAG = "DonkeyGalleryActivity";

    /**
     * 标题文本.
     */
    private TextView titleText;

    ScrollView scrollView;
    /**
     * 显示全部工具.
     */
    GridView toolsGrid;

    /**
     * 显示推荐软件.
     */
    GridView recommendGrid;

    /**
     * 工具列表的适配器.
     */
    GridAdapter toolsAdapter;

    /**
     * 推荐软件的适配器.
     */
    BrandListAdapter recommendAdapter;

    /**
     * 服务器端的宝箱数据.
     */
    TreasureChestInfo toolsData;

    /**
     * 加载进度的提示信息.
     */
    LinearLayout loadingLayout;

    /**
     * 转菊花.
     */
    ImageView loadingImage;

    /**
     * 加载提示文本.
     */
    TextView loadingText;

    /**
     * 错误提示.
     */
    TextView errorText;

    /**
     * 重新加载按钮,点重新加载.
     */
    LinearLayout retryLayout;

    /**
     * 信息提醒.
     */
    TextView hintText;

    ImageView scanIcon;

    ImageView bannerImage;

    /**
     * Reassigned on every onCreateDialog call. Its background switches between the loading and the
     * normal drawable.
     */
    private View dialogRoot;
    /**
     * 提示对话框的内容.
     */
    private View dialogContentView;

    /**
     * 提示对话框的标题.
     */
    TextView dialogTitle;

    /**
     * 提示对话框的加载图标.
     */
    private ProgressBar dialogProgress;

    /**
     * 提示对话框的提示文本.
     */
    TextView dialogMessage;

    /**
     * 提示对话框的分界线.
     */
    private View dialogDivider;

    /**
     * 提示对话框的按钮.
     */
    Button cancelButton;
    /**
     * Like cancelButton, this is re-read by every onCreateDialog call, so a reference kept across
     * calls points at an old dialog's button.
     */
    Button confirmButton;

    /**
     * 通用提示框.
     */
    Dialog dialog;

    /**
     * 盗号查询的渠道id.
     */
    String channel = "YOUR_CHANNEL_ID";

    /**
     * 盗号查询的密匙key.
     */
    String authKey = "YOUR_AUTH_KEY";

    /**
     * 请求盗号数据的请求地址.
     */
    String theftQueryUrl = "http://fd.shouji.360.cn/query/theft?id=" + channel;

    /**
     * Passed as the source value to every web view that openTool and openToolWithLocation open.
     */
    int commentFrom = AnimConstants.comment_from;

    /**
     * type为1的工具只显示这些id.
     */
    private String allowedCategoryIds = "1,6,9,12,13,15";

    /**
     * Handler处理信息.
     */
    Handler handler = new DonkeyGalleryHandler(this);

    /**
     * 请求的回调接口.
     */
    HttpCompleteListener requestCallback = new DonkeyTreasureCallback(this);

    /**
     * 显示定位提示,一秒后开始定位.
     */
    final void locate(int position) {
        showLoadingDialog("正在定位...");
        // The runnable is posted to handler and runs on the handler's thread after 1000 ms, with
        // the loading dialog visible in the meantime.
        handler.postDelayed(new DonkeyLocateRunnable(this, position), 1000L);
    }

    final void sendHandlerMessage(int what, int arg1, int arg2, Object obj) {
        // handler is a field, so a null handler drops the message without any error.
        if (handler != null) {
            Message message = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(message);
        }
    }

    /**
     * 带上位置信息打开工具页面.
     */
    final void openToolWithLocation(int position, LocationInfo location) {
        // Closes any prompt still showing, such as the locating dialog, and clears the field so
        // later calls see no dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // position indexes toolsData's tool list directly, so it must follow the grid order, and
        // parseToolsResponse must already have filled toolsData.
        TreasureChestToolConfig config = (TreasureChestToolConfig) toolsData.getDataConfig().get(position);
        int distance = config.getDistance();
        // Only "&" separators are added, so the base url must already carry a query. For example,
        // "...?a=1" with lat 31.2, lng 121.5 and distance 500 becomes
        // "...?a=1&lat=31.2&lng=121.5&distance=500".
        String url = config.getUrl() + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude()
                + "&distance=" + distance;
        ActionLauncher.openWebView(mContext, config.getName(), url, commentFrom, false);
    }

    final void showNoticeDialog(String message) {
        // Skipped once the activity is finishing, so no dialog is attached to a closing window.
        if (!isFinishing()) {
            // Any id other than 671 builds the message layout with both buttons. The cancel button
            // is then hidden to leave a single-button notice.
            onCreateDialog(689);
            dialogMessage.setText(message);
            confirmButton.setText("我知道了");
            cancelButton.setVisibility(View.GONE);
            confirmButton.setOnClickListener(new DonkeyNoticeClickListener(this));
            dialog.show();
        }
    }

    final void showRecommendDialog(String message, TreasureChestAppInfo app) {
        // Two-button layout: confirm hands app to the install listener, and cancel goes to the
        // cancel listener.
        onCreateDialog(670);
        dialogMessage.setText(message);
        dialogTitle.setText("推荐软件");
        cancelButton.setText("取消");
        confirmButton.setText("确定");
        cancelButton.setOnClickListener(new DonkeyCancelClickListener(this));
        confirmButton.setOnClickListener(new DonkeyInstallClickListener(this, app));
        dialog.show();
    }

    final void downloadApk(String apkName, String apkUrl) {
        // The download is handed to ApkInstallerService by an explicit intent carrying the name
        // and url under the extra_apk_* keys. Nothing is downloaded in the activity itself.
        Intent intent = new Intent(mContext, ApkInstallerService.class);
        intent.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
        intent.putExtra("extra_apk_name", apkName);
        intent.putExtra("extra_apk_url", apkUrl);
        mContext.startService(intent);
    }

    final void startToolTask(int position) {
        // DonkeyToolRunnable runs on a new thread, so under Android's threading rule it cannot
        // touch views directly. sendHandlerMessage is the way to post back to the handler.
        new Thread(new DonkeyToolRunnable(this, position)).start();
    }

    /**
     * 不带位置信息打开工具页面.
     */
    final void openTool(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Same position lookup as openToolWithLocation, but the url is opened as it is, with no
        // location added.
        TreasureChestToolConfig config = (TreasureChestToolConfig) toolsData.getDataConfig().get(position);
        String url = config.getUrl();
        String name = config.getName();
        ActionLauncher.openWebView(mContext, name, url, commentFrom, false);
    }

    /**
     * 为空、只有0、或去掉前导0后以非字母数字开头时返回true.
     */
    final boolean isInvalidSerial(String value) {
        if (value != null && !"".equals(value)) {
            // Leading '0's are skipped and only the first non-zero character decides. "007A"
            // reaches '7' and returns false, "000" runs out and returns true, and "0-1" hits '-'
            // and returns true.
            for (char ch : value.toCharArray()) {
                if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')) {
                    return true;
                }
                if (ch != '0') {
                    return false;
                }
            }
            // Reached only when every character was '0'.
            return true;
        }
        // Null and empty input count as invalid.
        return true;
    }

    final void showWifiDialog() {
        // Single-button notice: the cancel button is hidden right after the layout is built.
        onCreateDialog(670);
        dialogMessage.setText("请打开wifi再尝试使用该功能！");
        confirmButton.setText("确定");
        cancelButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new DonkeyWifiClickListener(this));
        dialog.show();
    }

    final void startCheck() {
        showLoadingDialog("正在检查...");
        // The loading dialog is shown first, and DonkeyCheckRunnable then runs on its own thread.
        new Thread(new DonkeyCheckRunnable(this)).start();
    }

    final String getSerial() {
        // Build.SERIAL exists only from API 9, so FROYO (API 8) and older return an empty string,
        // which isInvalidSerial treats as invalid.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? "" : Build.SERIAL;
    }

    /**
     * Activity 的create事件.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(LayoutIds.donkey_gallery);

        // 标题
        titleText = (TextView) findViewById(IdRes.title_text);

        // 宝箱里面的元素都放在scrollView中.
        // 滚动组件
        this.scrollView = (ScrollView) findViewById(IdRes.scroll_view);

        // 工具列表
        this.toolsGrid = (GridView) this.findViewById(IdRes.tools_grid);
        // 推荐软件列表
        this.recommendGrid = (GridView) this.findViewById(IdRes.recommend_grid);
        // toolsGrid的点击事件
        this.toolsGrid.setOnItemClickListener(new DonkeyToolItemClickListener(this));
        // 推荐列表的点击事件
        this.recommendGrid.setOnItemClickListener(new DonkeySoftwareItemClickListener(this));

        // 加载信息框,提示用户正在从网上获取信息.
        this.loadingLayout = (LinearLayout) this.findViewById(IdRes.loading_layout);
        // 转菊花的图标
        this.loadingImage = (ImageView) this.findViewById(IdRes.loading_progress);
        // 提示文本
        this.loadingText = (TextView) this.findViewById(IdRes.loading_text);
        // 全局提示
        this.errorText = (TextView) this.findViewById(IdRes.error_text);
        // 全局信息化提醒
        this.hintText = (TextView) this.findViewById(IdRes.hint_text);
        // 重新加载
        this.retryLayout = (LinearLayout) this.findViewById(IdRes.retry_layout);
        this.scanIcon = (ImageView) this.findViewById(IdRes.scan_icon);
        this.bannerImage = (ImageView) this.findViewById(IdRes.banner_image);

        // 重新加载按钮
        this.retryLayout.setOnClickListener(new DonkeyRetryClickListener(this));

        // 加载全部的工具
        loadTools();
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleText.setText("小驴百宝箱");
    }

    /**
     * 显示加载对话框.
     * 
     * @param loadingMessages
     *            对话框需要捎带的信息.
     */
    final void showLoadingDialog(String loadingMessages) {
        onCreateDialog(671);
        this.dialogMessage.setText(loadingMessages);
        // The cancel listener lets a back press on the loading dialog reach
        // DonkeyDialogCancelListener.
        this.dialog.setOnCancelListener(new DonkeyDialogCancelListener(this));
        this.dialog.show();
    }

    final void loadTools() {
        // Resets the screen to its loading look: spinner and text shown, error and retry hidden,
        // so a retry also starts from this state.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingImage.setVisibility(View.VISIBLE);
        this.loadingText.setText(getResources().getString(StringRes.treasure_loading));
        this.errorText.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.GONE);
        // The request is asynchronous. Its result arrives later through requestCallback, and
        // nothing here waits for it.
        ApiRequestSender.getInstance().sendToolboxRequest(this, requestCallback, 0);
    }

    public final void parseToolsResponse(String response) {
        try {
            // 1 "我的宝箱"对象.
            this.toolsData = new TreasureChestInfo();

            // toolsData is replaced before parsing starts. A null response therefore leaves an
            // empty object, and a failed parse leaves only the fields set before the exception.
            if (response != null) {
                // getJSONObject, getString and getInt throw when a key is missing. The outer catch
                // then logs and stops, so the later fields, status among them, stay unset.
                JSONObject result = new JSONObject(response);
                // 1.1 取出数据.
                JSONObject content = result.getJSONObject("data");
                if (content != null) {
                    // 1.1.1 dataVersion,公共配置信息.
                    this.toolsData.setDataVersion(content.getString("dataVersion"));
                    // 1.1.2 toolsConfig,工具配置信息.
                    JSONArray toolsConfigArray = content.getJSONArray("toolsConfig");
                    // 1.1.3 recommendApps,推荐软件配置信息.
                    JSONArray recommendApps = content.getJSONArray("recommendApp");

                    // 1.1.2.1 全部工具的配置信息
                    Vector<TreasureChestToolConfig> toolsConfig = new Vector<TreasureChestToolConfig>();
                    for (int i = 0; toolsConfigArray != null && i < toolsConfigArray.length(); i++) {
                        TreasureChestToolConfig config = new TreasureChestToolConfig();
                        // id, logoUrl, name and type are required. A missing one throws out of the
                        // whole parse, not just out of this tool.
                        config.setId(toolsConfigArray.getJSONObject(i).getInt("id"));
                        config.setLogoUrl(toolsConfigArray.getJSONObject(i).getString("logoUrl"));
                        config.setName(toolsConfigArray.getJSONObject(i).getString("name"));
                        config.setType(toolsConfigArray.getJSONObject(i).getString("type"));

                        // 特殊信息
                        try {
                            // Optional per-tool data. A failure in this block is caught by the
                            // inner catch, so the tool is still kept with whatever fields were
                            // set.
                            if (toolsConfigArray.getJSONObject(i).has("toolData")) {
                                JSONObject toolData = toolsConfigArray.getJSONObject(i).getJSONObject("toolData");

                                // 解析commercial和provident数组.
                                if (toolData.has("commercial") && toolData.has("provident")) {
                                    JSONArray commercial = toolData.getJSONArray("commercial");
                                    double distance[] = commercial != null ? new double[commercial.length()] : null;
                                    for (int index = 0; commercial != null && index < commercial.length(); ++index) {
                                        distance[index] = commercial.getDouble(index);
                                    }
                                    JSONArray provident = toolData.getJSONArray("provident");
                                    distance = provident != null ? new double[provident.length()] : null;
                                    for (int index = 0; provident != null && index < provident.length(); ++index) {
                                        distance[index] = provident.getDouble(index);
                                    }
                                }

                                // optString and optInt give an empty string or 0 for a missing
                                // key, so these four lines never throw.
                                config.setUrl(toolData.optString("url"));
                                config.setUid(toolData.optString("uid"));
                                config.setToken(toolData.optString("token"));
                                config.setDistance(toolData.optInt("distance"));

                                // 保存原始数据.
                                config.rawJson = toolData;
                            }
                            // 第三方的url
                            config.setThirdPartUrl(toolsConfigArray.getJSONObject(i).optString("thirdPartUrl"));
                        } catch (JSONException ex) {
                            Log.e(TAG, "" + ex);
                        }

                        // type为1的工具只保留允许的id.
                        if ("1".equals(config.getType())) {
                            // Ids are compared as strings against the comma list. With
                            // "1,6,9,12,13,15", a type-1 tool with id 12 is kept and one with id 2
                            // is dropped. Tools of any other type are always kept.
                            if (Arrays.asList(allowedCategoryIds.split(",")).contains("" + config.getId())) {
                                toolsConfig.add(config);
                            }
                        } else {
                            toolsConfig.add(config);
                        }
                    }
                    // The order of this vector is the grid position that openTool,
                    // openToolWithLocation and markNewTools index by.
                    this.toolsData.setDataConfig(toolsConfig);

                    // 1.1.3.1 推荐软件信息.
                    Vector<TreasureChestAppInfo> softwareConfig = new Vector<TreasureChestAppInfo>();
                    for (int i = 0; recommendApps != null && i < recommendApps.length(); ++i) {
                        TreasureChestAppInfo appConfig = new TreasureChestAppInfo();
                        // All four app fields are required. packageName is optional and is left
                        // unset when absent.
                        appConfig.setName(recommendApps.getJSONObject(i).getString("name"));
                        appConfig.setLogoUrl(recommendApps.getJSONObject(i).getString("logoUrl"));
                        appConfig.setDownUrl(recommendApps.getJSONObject(i).getString("downUrl"));
                        appConfig.setUrlType(recommendApps.getJSONObject(i).getInt("urlType"));
                        // 应用软件的包名
                        if (recommendApps.getJSONObject(i).has("packageName")) {
                            appConfig.setPackageName(recommendApps.getJSONObject(i).getString("packageName"));
                        }
                        softwareConfig.add(appConfig);
                    }
                    this.toolsData.setChestItems(softwareConfig);
                }
                // 1.2 错误信息提示字段.
                this.toolsData.setStatus(result.getInt("status"));
                this.toolsData.setErrMessage(result.getString("errMessage"));
                this.toolsData.setErrDetail(result.getString("errDetail"));
            }
        } catch (JSONException ex) {
            Log.e(TAG, "" + ex);
        }
    }

    /**
     * 创建自定义布局的提示对话框,id为671时显示加载样式.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // 1 先消除老的对话框.
        if (dialog != null && dialog.isShowing()) {
            // The old dialog is dismissed first so only one prompt is on screen. All prompts share
            // the dialog field.
            dialog.dismiss();
            dialog = null;
        }
        // 2 自定义布局.
        dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // Android requires requestFeature before setContentView, or it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the drawable set on dialogRoot below be the visible
        // frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutIds.prompt_dialog);
        // Widens the dialog window to fill its parent. This is set through the window attributes
        // after the content is added.
        window.getAttributes().width = LayoutParams.FILL_PARENT;
        // 2.1 获取并刷新对话框元素
        dialogRoot = dialog.findViewById(IdRes.dialog_root);
        dialogContentView = dialog.findViewById(IdRes.dialog_content);
        dialogTitle = (TextView) dialog.findViewById(IdRes.dialog_title);// 大标题（提示）
        dialogProgress = (ProgressBar) dialog.findViewById(IdRes.loading_progress);// 加载
        dialogMessage = (TextView) dialog.findViewById(IdRes.dialog_message);// 加载信息文本
        dialogDivider = dialog.findViewById(IdRes.dialog_divider);// 分界线
        cancelButton = (Button) dialog.findViewById(IdRes.cancel_button);// 取消
        confirmButton = (Button) dialog.findViewById(IdRes.confirm_button);// 确定
        // 2.1.1 修改 标题
        dialogTitle.setText(mContext.getString(StringRes.prompt_title));
        cancelButton.setText("取消");
        confirmButton.setText("确定");
        // 2.1.2隐藏/显示(初始状态)
        this.dialogContentView.setVisibility(id == 671 ? View.GONE : View.VISIBLE);
        this.dialogProgress.setVisibility(id == 671 ? View.VISIBLE : View.GONE);
        this.dialogDivider.setVisibility(id == 671 ? View.GONE : View.VISIBLE);
        this.confirmButton.setVisibility(id == 671 ? View.GONE : View.VISIBLE);
        // 2.3 对话框背景
        if (id == 671) {
            this.dialogRoot.setBackgroundResource(DrawableIds.dialog_loading_bg);
        } else {
            this.dialogRoot.setBackgroundResource(DrawableIds.dialog_bg);
        }
        return dialog;
    }

    /**
     * 标记NEW.
     * 为外面调用者把每个分类的显示状态写入share缓存.
     */
    public final void markNewTools() {
        // Needs toolsData from parseToolsResponse. For each tool, a stored per-id state wins;
        // otherwise the state is derived once from the comma list under treasure_utils_id and then
        // saved.
        for (int index = 0; index < toolsData.getDataConfig().size(); ++index) {
            // The list is re-read on every pass. Only the per-id key written below changes inside
            // the loop.
            String treasureSign = getSharedPreferences("life-generic", Context.MODE_PRIVATE).getString(
                    "treasure_utils_id", null);
            String[] signs = null;
            if (treasureSign != null && !TextUtils.isEmpty(treasureSign)) {
                signs = treasureSign.split(",");
            }
            String id = ((TreasureChestToolConfig) toolsData.getDataConfig().get(index)).getId() + "";

            int state = getSharedPreferences("life-generic", Context.MODE_PRIVATE).getInt(
                    "treasure_utils_new_state" + id, -1);

            // When no list is stored and the tool has no state, state stays -1, nothing is saved
            // and the NEW tag is off.
            if (state == -1 && signs != null) {
                // With treasure_utils_id "1,6", tool 6 gets 0 (no NEW tag) and tool 9 gets 1
                // (NEW). commit stores the value so later calls reuse it.
                state = Arrays.asList(signs).contains(id) ? 0 : 1;
                getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit()
                        .putInt("treasure_utils_new_state" + id, state).commit();
            }

            // 是否显示新标签
            ((TreasureChestToolConfig) toolsData.getDataConfig().get(index)).setVisibleNew(state == 1 ? true : false);
        }
    }
}
