/*
 * Lets the user bind a verification code, either typed in or read by the barcode capture screen,
 * and then upload chosen photos against it. The code goes out through uploader.submitPcCode while
 * the progress dialog shows. The photo section and its grid appear once images come back from the
 * picker in onActivityResult. The upload button's text, set only by setButtonState, is the upload
 * state: onClick, onResume and onActivityResult all branch on it. Uploads start on a
 * PhotoUploadThread, and uploadPhoto passes an image to the uploader only while uploader.active is
 * true; onPause and the stop label clear that flag.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.camera.TextStore;
import com.oblalor.android.camera.UploadImageHelper;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.ui.PublishImageAdapter;
import com.oblalor.zxing.client.android.CaptureActivity;
import com.oblalor.zxing.client.android.CustomerResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class PhoneUploadPhotoActivity extends GJLifeActivity implements View.OnClickListener {
    private TextView codeText;

    private Button submitCodeButton;

    private Button scanButton;

    private EditText codeInput;

    private GridView photoGrid;

    private LinearLayout titleBar;

    private RelativeLayout photoSection;

    private Button uploadButton;

    private ImageView placeholderImage;

    /**
     * Request codes matched in onActivityResult. Only CAPTURE is started in this class. ZOOM and
     * IMAGE share one branch that appends the returned photo URIs.
     */
    final static int REQUEST_CODE_CAPTURE = 0;

    final static int REQUEST_CODE_IMAGE_ZOOM = 1;

    final static int REQUEST_CODE_IMAGE = 2;

    /**
     * The result for this code carries a cache key under image_data, and the Vector stored there
     * replaces the whole photo list.
     */
    final static int REQUEST_CODE_MAXIMIZE = 99;

    /**
     * Id of the progress dialog. PhoneUploadHttpListener and PhotoUploadCallback dismiss the
     * literal 57, so they must change together with this value.
     */
    private final static int DIALOG_UPLOADING = 57;

    private ImageView scanImage;

    private CustomerResult scanResult;

    PublishImageAdapter photoAdapter;

    String verifyCode;

    /**
     * GalleryEntity items shown in the grid, null until the first picker result. An entity whose
     * url is still null counts as not yet uploaded in onResume and onActivityResult.
     */
    Vector photos;

    UploadImageHelper uploader;

    final boolean enabled = false;

    public int mode = 0;

    int counter = 0;

    /** Photos the server still accepts for this code ("remain_nums"). */
    int photoLimit;

    /**
     * Time of the last accepted upload-button press; presses less than 200 ms after it are
     * rejected in onClick.
     */
    private long lastClickTime = 0L;

    /**
     * Cleared while onClick handles the upload button and restored in a finally block, so an
     * exception cannot leave the button ignoring presses.
     */
    boolean clickEnabled = true;

    /**
     * The last started PhotoUploadThread, kept so that a new start can stop and replace one that
     * is still alive.
     */
    Thread uploadThread = null;

    /**
     * Shared with the photo adapter and with every uploadImage call; onClick also posts message 51
     * with a prompt string to it.
     */
    final Handler handler = new PhoneUploadHandler(this);

    /**
     * Both confirm dialogs go through the same helper and differ only in message: this one reports
     * that the network cannot be reached, showDialog below that the server is unavailable.
     */
    final void showRetryDialog(DialogInterface.OnClickListener listener) {
        showConfirmDialog("提示", "抱歉，您的网络无法连通，是否重试？", listener, null);
    }

    final void showDialog(DialogInterface.OnClickListener listener) {
        showConfirmDialog("提示", "服务器暂时不可用，是否重试？", listener, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips all layout and listener setup when the base class flags an unexpected stop, so the
        // view fields stay null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        ClientApplication.getEventManager().trackEvent(518);

        setContentView(LayoutIds.activity_phone_upload_photo);

        uploader = new UploadImageHelper();

        // 初始化标题栏
        titleBar = (LinearLayout) findViewById(IdRes.input_code_layout);
        ((TextView) titleBar.findViewById(IdRes.title_text)).setText("手机传图");

        // 输入验证码部分
        scanButton = (Button) findViewById(IdRes.scan_button);
        scanButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(IdRes.code_edit);
        submitCodeButton = (Button) findViewById(IdRes.submit_code_button);
        submitCodeButton.setOnClickListener(this);

        // 照片上传部分
        photoSection = (RelativeLayout) findViewById(IdRes.upload_photo_layout);
        ((TextView) photoSection.findViewById(IdRes.title_bar).findViewById(IdRes.title_text)).setText("上传图片");

        ((ImageView) photoSection.findViewById(IdRes.title_bar).findViewById(IdRes.title_right_image)).setOnClickListener(this);

        // 上传图片
        ImageView img = (ImageView) photoSection.findViewById(IdRes.title_bar).findViewById(IdRes.title_right_image);
        img.setImageDrawable(getResources().getDrawable(DrawableIds.title_upload_icon));
        img.setVisibility(View.VISIBLE);

        // Replaces the onClick listener set on this same view a few lines above, so taps on the
        // title icon go to UploadClickListener.
        img.setOnClickListener(new UploadClickListener(this));

        // 占位图，内存不足时改用较小的图片
        placeholderImage = (ImageView) findViewById(IdRes.guide_image);

        // Decoding the guide drawable can run out of memory. The code tries again once after a GC,
        // then falls back to the smaller drawable; an OutOfMemoryError on the small one is not
        // caught.
        try {
            placeholderImage.setImageDrawable(getResources().getDrawable(DrawableIds.phone_upload_guide));
        } catch (OutOfMemoryError oom) {
            System.gc();
            try {
                placeholderImage.setImageDrawable(getResources().getDrawable(DrawableIds.phone_upload_guide));
            } catch (OutOfMemoryError ignored) {
                System.gc();
                placeholderImage.setImageDrawable(getResources().getDrawable(DrawableIds.phone_upload_guide_small));
            }
        }
        codeText = (TextView) findViewById(IdRes.code_text);
        scanImage = (ImageView) findViewById(IdRes.scan_image);

        uploadButton = (Button) findViewById(IdRes.upload_button);
        uploadButton.setOnClickListener(this);

        // 图片上传GridView
        photoGrid = (GridView) findViewById(IdRes.photo_grid);
        photoGrid.setSelector(ColorRes.grid_selector);
        // The adapter starts with no contents; photos reach it later through setContents.
        photoAdapter = new PublishImageAdapter(this, null);
        photoAdapter.setHandler(handler);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(itemClickListener);
        // Stores the shared post parameters only once: if nothing is saved under
        // initPhoneUploadPostData, the client identifiers from AppDataCache, the app version and
        // the device UUID are saved there.
        if (DataUtils.get("initPhoneUploadPostData", false) == null) {
            TextStore data = new TextStore();
            String customerId = (String) AppDataCache.get("customerId", false);
            String model = (String) AppDataCache.get("model", false);
            String clientAgent = (String) AppDataCache.get("clientAgent", false);
            String clientTest = (String) AppDataCache.get("clientTest", false);
            String agency = (String) AppDataCache.get("agency", false);
            String version = GJApplication.versionName;
            data.put("customerId", customerId);
            data.put("model", model);
            data.put("clientAgent", clientAgent);
            data.put("clientTest", clientTest);
            data.put("agency", agency);
            data.put("VersionId", version);
            data.put("UserId", DataUtils.getUUID(this));
            DataUtils.saveValue("initPhoneUploadPostData", data);
        }
    }

    @Override
    protected void onResume() {
        // Re-derives the button and grid state from the photo list. With the finish label, each
        // photo lacking a url is marked through setChecked(i, false, true). Otherwise the label
        // becomes finish only if every photo has a url, and start if any lacks one; for example,
        // three photos with urls on only the first two give state 0. Because onPause cleared
        // uploader.active, a stop label left over from a running upload is reset here.
        if ("完成上传".equals(uploadButton.getText())) {
            if (photos != null) {
                for (int i = 0; i < photos.size(); i++) {
                    if (((GalleryEntity) photos.get(i)).url == null) {
                        photoAdapter.setChecked(Integer.valueOf(i), Boolean.valueOf(false), Boolean.valueOf(true));
                    }
                }
            }
        } else if (photos != null) {
            boolean flag = true;
            for (int i = 0; i < photos.size(); i++) {
                if (((GalleryEntity) photos.get(i)).url == null) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                setButtonState(2);
            } else {
                setButtonState(0);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        cancelToast();
        // With the flag cleared, uploadPhoto does nothing, so leaving the screen halts any further
        // image uploads.
        uploader.active = false;
        super.onPause();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // preShowDialog shows this cancelable spinner during code submission and the final
            // submit. Cancel and dismiss are handled by the upload listeners.
            case DIALOG_UPLOADING: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage("请稍等...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new UploadCancelListener(this));
                progressDialog.setOnDismissListener(new UploadDismissListener(this));
                break;
            }

            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // The capture screen's result arrives in onActivityResult under REQUEST_CODE_CAPTURE.
        if (view.getId() == IdRes.scan_button) {
            // 扫描二维码
            ClientApplication.getEventManager().trackEvent(537);
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } else if (view.getId() == IdRes.submit_code_button) {
            // 提交验证码
            if (!TextUtils.isEmpty(codeInput.getText())) {
                codeText.setVisibility(View.VISIBLE);
                scanImage.setVisibility(View.GONE);
                codeText.setText(codeInput.getText());
                verifyCode = codeInput.getText().toString();
                ClientApplication.getEventManager().trackEvent(536);
                uploadCode();
            } else {
                handler.obtainMessage(51, "请输入验证码").sendToTarget();
            }
        } else if (view.getId() == IdRes.upload_button && clickEnabled) {
            clickEnabled = false;
            try {
                // Presses too close together only show a toast. For example, a press at 1000 ms
                // after one accepted at 900 ms is rejected, and lastClickTime stays 900.
                if (System.currentTimeMillis() - lastClickTime > 200L) {
                    lastClickTime = System.currentTimeMillis();
                    // Stop only clears uploader.active, so later uploadPhoto calls do nothing, and
                    // then shows the start label again.
                    if ("停止上传".equals(uploadButton.getText())) {
                        uploader.active = false;
                        setButtonState(0);
                    } else if ("开始上传".equals(uploadButton.getText())) {
                        ClientApplication.getEventManager().trackEvent(538);
                        // Starting needs a photo list. A thread still alive from an earlier run is
                        // stopped and dropped before the new one starts and takes its place.
                        if (photos != null) {
                            if (uploadThread != null && uploadThread.isAlive()) {
                                try {
                                    uploadThread.stop();
                                    uploadThread = null;
                                } catch (Exception e) {
                                    Logger.error("ganji", e.getMessage());
                                }
                            }
                            Thread uploadThread_ = new PhotoUploadThread(this);
                            uploadThread_.start();
                            uploadThread = uploadThread_;
                            setButtonState(1);
                        }
                    } else if ("完成上传".equals(uploadButton.getText())) {
                        // Finish submits the code again with "1" as the second argument under the
                        // progress dialog; PhotoUploadCallback handles the reply.
                        ClientApplication.getEventManager().trackEvent(539);
                        preShowDialog(DIALOG_UPLOADING);
                        uploader.submitPcCode(verifyCode, "1", new PhotoUploadCallback(this));
                    }
                } else {
                    toast("操作太频繁哦");
                }
            } finally {
                clickEnabled = true;
            }
        }
    }

    /**
     * The typed path and the scanned path both end here, submitting verifyCode with a null second
     * argument; PhoneUploadHttpListener receives the reply.
     */
    final void uploadCode() {
        preShowDialog(DIALOG_UPLOADING);
        uploader.submitPcCode(verifyCode, null, new PhoneUploadHttpListener(this));
    }

    /**
     * Synchronized on the activity, so concurrent callers start uploads one at a time. Does
     * nothing once uploader.active is false. The callback gets the index, the uploadNext flag and
     * the path for its follow-up.
     */
    final synchronized void uploadPhoto(Integer index, Uri imageUri, String imagePath, boolean uploadNext) {
        if (uploader.active) {
            uploader.uploadImage(index, imageUri, imagePath, handler,
                    new PhoneUploadCameraCallback(this, index, uploadNext, imagePath));
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text; for example "12" gives 12 and "12a" gives 0.
     * Text beyond the int range also gives 0, because parseInt throws NumberFormatException for
     * it.
     */
    final static int parseIntSafe(String text) {
        int num = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                num = Integer.parseInt(text);
            }
        } catch (NumberFormatException ne) {
            Logger.error("ganji", ne.getMessage());
        }
        return num;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled by the switch; result code 1000 closes the activity
        // instead.
        if (resultCode == Activity.RESULT_OK) {
            boolean flag = true;
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE: {
                    // The scanned text becomes verifyCode and is submitted at once, with the
                    // barcode image shown in place of the typed code.
                    scanResult = (CustomerResult) data.getParcelableExtra("result");
                    if (scanResult != null) {
                        codeText.setVisibility(View.GONE);
                        scanImage.setVisibility(View.VISIBLE);
                        scanImage.setImageBitmap(scanResult.getBarcodeBitmap());
                        verifyCode = scanResult.getText();
                        uploadCode();
                    }
                    break;
                }

                case REQUEST_CODE_IMAGE_ZOOM:
                case REQUEST_CODE_IMAGE: {
                    // Each returned Uri is wrapped in a new GalleryEntity without a url and
                    // appended, so picking again adds to the list. For example, two existing
                    // photos plus three picked give five, and the same Uri picked twice becomes
                    // two entries. The code header is hidden and the button returns to start.
                    ArrayList list = null;
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        list = (ArrayList) bundle.getSerializable("photoUrisList");
                    }
                    if (list != null) {
                        if (photos == null) {
                            photos = new Vector();
                        }
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Uri uri = (Uri) iterator.next();
                            GalleryEntity attachment = new GalleryEntity();
                            attachment.uri = uri;
                            photos.add(attachment);
                        }
                        photoAdapter.setContents(photos);
                        titleBar.setVisibility(View.GONE);
                        photoSection.setVisibility(View.VISIBLE);
                        setButtonState(0);
                    }
                    break;
                }

                case REQUEST_CODE_MAXIMIZE: {
                    // The stored Vector replaces photos outright. The finish-label case marks
                    // missing photos as in onResume. Otherwise the label is raised to finish only
                    // when every photo has a url, and is otherwise left as it was.
                    String str = data.getStringExtra("image_data");
                    if (str != null) {
                        Vector vector = (Vector) DataUtils.get(str, true);
                        if (vector != null) {
                            photos = vector;
                            photoAdapter.setContents(photos);
                            if ("完成上传".equals(uploadButton.getText())) {
                                if (photos != null) {
                                    for (int i = 0; i < photos.size(); i++) {
                                        if (((GalleryEntity) photos.get(i)).url == null) {
                                            photoAdapter.setChecked(Integer.valueOf(i), Boolean.valueOf(false),
                                                    Boolean.valueOf(true));
                                        }
                                    }
                                }
                            } else if (photos != null) {
                                for (int i = 0; i < photos.size(); i++) {
                                    if (((GalleryEntity) photos.get(i)).url == null) {
                                        flag = false;
                                        break;
                                    }
                                }

                                if (flag) {
                                    setButtonState(2);
                                }
                            }
                        }
                        break;
                    }
                    // Without an image_data extra the method returns here, before
                    // super.onActivityResult.
                    return;
                }

                default:
                    break;
            }
        } else if (resultCode == 1000) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps 0, 1 and 2 to the start, stop and finish labels; any other value leaves the text
     * unchanged. Other methods compare these exact strings, so they must stay identical.
     */
    void setButtonState(int state) {
        switch (state) {
            case 0: {
                uploadButton.setText("开始上传");
                break;
            }

            case 1: {
                uploadButton.setText("停止上传");
                break;
            }

            case 2: {
                uploadButton.setText("完成上传");
                break;
            }
        }
    }

    /**
     * Picks the message by uploader.active: while uploading, the confirm listener is
     * CancelUploadDialogListener, otherwise ExitUploadDialogListener.
     */
    final void confirmExit() {
        if (uploader.active) {
            showConfirmDialog("提示", "确定停止上传并退出手机传图吗?", new CancelUploadDialogListener(this), null);
        } else {
            showConfirmDialog("提示", "确定退出手机传图吗?", new ExitUploadDialogListener(this), null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only once the photo section is shown.
        // Before that it behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && photoSection.getVisibility() == View.VISIBLE) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when onCreate attaches it to the grid.
     */
    AdapterView.OnItemClickListener itemClickListener = new PhotoGridItemClickListener(this);

    DialogInterface.OnClickListener retryListener = new RetryUploadDialogListener(this);

    DialogInterface.OnClickListener confirmListener = null;
}
