/*
 * Holds the state of one template-driven posting page and drives it from load to publish.
 * createTemplate reads a RequestData, builds one UIComponent per entry of the loader's
 * TemplateData, and loads them into a reused Template inside the given container, reporting the
 * result to the OnPageLoadListener. Photo picks come back through onActivityResult, which stores
 * URIs in the Template and hands them to UploadImageHelper. publish then gathers field values and
 * uploaded image paths for the UserPoster. setLoader must come before createTemplate, and
 * setActivity before any screen or inflater call.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.constant.RequestCodeKey;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IXmlTemplateLoader;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.data.TemplateData;
import com.oblalor.android.template.data.UIComponentData;
import com.oblalor.android.template.ui.GalleryAgent;
import com.oblalor.android.template.ui.Template;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.android.template.util.HttpHelper;
import com.oblalor.android.template.util.UploadImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class TemplateManager implements IUserAgent, RequestCodeKey {

    /**
     * Cap on photos per post; startActivityForResult passes PHOTO_MAX_COUNT minus the current
     * count as the remaining allowance.
     */
    public static final int PHOTO_MAX_COUNT = 8;

    /**
     * Singleton slot filled by getInstance and cleared by release, after which the next
     * getInstance builds a fresh manager.
     */
    public static TemplateManager instance;

    /**
     * Static, so it is shared by every instance and only replaced when a new manager is
     * constructed; getInstance on an existing manager ignores its ctx argument.
     */
    protected static Context mContext;

    /**
     * Static activity reference read by the screen, density and inflater helpers and by the
     * gallery agent; set through setActivity and cleared only by release.
     */
    protected static TemplateActivity templateActivity;

    public static Vector<UIComponent> uiComponents = null;

    /**
     * Static one-shot sequence id: publish adds it as the SeqID field and then clears it, so each
     * setUUID value is sent with at most one post.
     */
    private static String mUUID = null;

    private UploadImageHelper mUploadImageHelper;

    /** 加载模板的上线文参数 */
    private IData mInitPostData;

    private int mCategory;

    private int mMicroCategory;

    /**
     * True only for categories 8 and 11, as decided in createTemplate; passed on unchanged to
     * UserPoster.onPublish.
     */
    private boolean isResume = false;

    private int fromType = 0;

    /**
     * Created on the first loadTemplate and reloaded on later ones; the photo, result and publish
     * methods skip their work while it is null.
     */
    private Template currentTemplate;

    private IUserAgent mUserAgent;

    private UserDataSaver mUserDataSaver;

    private UserPoster mPoster;

    private OnPageLoadListener mLoadListener;

    /** 发布提交数据 */
    private IData mUserPostData;

    /** 模板加载 */
    private IXmlTemplateLoader mTemplateLoader;

    /** 模板位置 */
    private ViewGroup mTemplateView;

    private View mErrorView;

    private GalleryAgent galleryAgent;

    /**
     * Lazily created on first call and bound to whatever activity was set at that moment; later
     * setActivity calls do not rebind it.
     */
    public GalleryAgent getGalleryAgent() {
        if (galleryAgent == null) {
            galleryAgent = new GalleryAgent(templateActivity);
        }
        return galleryAgent;
    }

    private TemplateManager(Context ctx) {
        mContext = ctx;
        mUploadImageHelper = new UploadImageHelper();
    }

    public static TemplateManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new TemplateManager(ctx);
        }
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the shorter display side, so the value does not change with orientation: a 1080 by
     * 1920 display gives 1080 whether held upright or sideways.
     */
    public static int getScreenWidth() {

        WindowManager wm = templateActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();

        return display.getWidth() > display.getHeight() ? display.getHeight() : display.getWidth();
    }

    /**
     * Mirror of getScreenWidth that returns the longer side, 1920 in the same example.
     */
    public static int getScreenHeight() {
        WindowManager wm = templateActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getWidth() > display.getHeight() ? display.getWidth() : display.getHeight();
    }

    public static float getDisplayDensity() {
        final DisplayMetrics dm = templateActivity.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 获取Activity。
     * 
     * @return
     */
    public static TemplateActivity getActivity() {
        return templateActivity;
    }

    /**
     * A null argument is ignored, so the previous activity stays until release clears it.
     */
    public static void setActivity(TemplateActivity ac) {
        if (ac != null) {
            templateActivity = ac;
        }
    }

    /**
     * Returns null until an activity has been set.
     */
    public static LayoutInflater getLayoutInflater() {
        LayoutInflater li = null;
        if (templateActivity != null) {
            li = (LayoutInflater) templateActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return li;
    }

    /**
     * Only a RequestData is accepted; any other data reports a failed load. Without a loader the
     * error view is shown instead of a template and the load is reported as failed.
     */
    public void createTemplate(IData data) {
        if (data instanceof RequestData) {
            RequestData requestData = (RequestData) data;
            mCategory = requestData.getCategory();
            mMicroCategory = requestData.getMicroCategory();
            if (mCategory == 8
                    || mCategory == 11) {
                isResume = true;
            } else {
                isResume = false;
            }
            mTemplateView = requestData.getTemplateView();
            mErrorView = requestData.getErrorView();
            if (mTemplateLoader != null) {
                mInitPostData = requestData.getInitData();
                initTemplate(mTemplateView, requestData.getPersetData());
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                pageLoaded(false);
            }
        } else {
            pageLoaded(false);
        }
    }

    /**
     * Saved user data, when a saver is set, is handed to the loader together with the preset data
     * so the loader can build the TemplateData; a null result shows the error view and reports a
     * failed load.
     */
    public void initTemplate(ViewGroup templateView, IData persetTemplateData) {
        PostData savedData = (PostData) onRecoveryUserData();

        // 加载模板数据
        TemplateData mTemplateData = (TemplateData) mTemplateLoader.getTemplateData(mContext,
                persetTemplateData, savedData);

        if (mTemplateData != null) {
            // 加载控件
            uiComponents = new Vector<UIComponent>();

            Vector<IData> uis = mTemplateData.mUIComponentData;
            if (uis != null && uis.size() > 0) {
                for (IData data : uis) {
                    UIComponentData uicdata = (UIComponentData) data;
                    int type = uicdata.mType;
                    UIComponent uicomponent = new UIComponent(mContext, type, null, null);
                    uiComponents.add(uicomponent);
                }
            }
            // 加载模板
            loadTemplate(uiComponents, templateView, mTemplateData);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            pageLoaded(false);
        }
    }

    /**
     * Clears the container first so views of an earlier load do not stay behind, then builds or
     * reloads the single Template and makes this manager its user agent, so photo requests come
     * back here before pageLoaded(true) fires.
     */
    public void loadTemplate(Vector<UIComponent> components, ViewGroup container,
            IData templateData) {

        container.removeAllViews();

        if (currentTemplate == null) {
            currentTemplate = new Template(templateActivity, container, components, templateData);
        } else {
            currentTemplate.reLoad(container, components, templateData);
        }

        currentTemplate.setUserAgent(this);

        pageLoaded(true);

        clear();
    }

    public void setPageLoadListener(OnPageLoadListener listener) {
        mLoadListener = listener;
    }

    public void setLoader(IXmlTemplateLoader loader) {
        mTemplateLoader = loader;
    }

    /**
     * Notifies the listener if one is set; with none set, load results are dropped.
     */
    private void pageLoaded(boolean loaded) {
        if (mLoadListener != null) {
            mLoadListener.onPageLoaded(loaded);
        }
    }

    public void setUserDataSaver(UserDataSaver saver) {
        mUserDataSaver = saver;
    }

    /**
     * Adds each template photo URI to the last publish's PostData under a generated image name,
     * pairing the i-th name with the i-th URI, then lets the saver store it. Returns false when no
     * saver is set or publish has not yet built mUserPostData.
     */
    public boolean onSaveUserData(boolean success) {
        boolean saved = false;
        if (mUserDataSaver != null && mUserPostData != null) {
            if (currentTemplate != null) {
                if (currentTemplate.getPhotoUriList().size() > 0) {
                    ArrayList<Uri> urilist = currentTemplate.getPhotoUriList();
                    ArrayList<String> imagenameList = HttpHelper.createImageNames(urilist.size());
                    for (int i = 0; i < urilist.size(); i++) {
                        ((PostData) mUserPostData).put(imagenameList.get(i), urilist.get(i)
                                .toString());
                    }
                }

            }
            saved = mUserDataSaver.onSaveUserData(mContext, mUserPostData, success);
        }
        return saved;
    }

    /**
     * 检查合法性
     * 
     * @return
     */
    public boolean checkData(Template curTempl) {
        // A null template counts as not ready.
        boolean ready = false;
        if (curTempl != null) {
            ready = curTempl.checkData();
        }
        return ready;
    }

    public void setPoster(UserPoster poster) {
        mPoster = poster;
    }

    /**
     * Reads the isLogin entry of the initial post data; parseBoolean yields true only for the text
     * true in any letter case, so a missing entry or missing init data gives false.
     */
    public boolean isUserLogined() {
        String isLogin = null;
        if (mInitPostData != null) {
            isLogin = (String) ((PostData) mInitPostData).getPostData().get("isLogin");
        }
        boolean isPost = Boolean.parseBoolean(isLogin);

        return isPost;
    }

    public void clear() {
    }

    @Override
    public void setUserAgent(IUserAgent agent) {
        mUserAgent = agent;

    }

    @Override
    public void onPhotoRemoved(Uri photoUri, int index) {

        if (currentTemplate != null) {
            currentTemplate.removePhotoUri(photoUri, index);
        }
    }

    /**
     * Forwards the picker intent only when an agent and a template exist; otherwise the request is
     * dropped. With 3 photos attached the extras carry photoCount 3 and photoRemain 8 - 3 = 5.
     * Existing extras are kept and these keys are added or overwritten.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mUserAgent != null && currentTemplate != null) {
            int photoCount = currentTemplate.getPhotoCount();

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // 已经上传的图片数量
            bundle.putInt("photoCount", photoCount);
            // 剩余上传的图片数量
            bundle.putInt("photoRemain", TemplateManager.PHOTO_MAX_COUNT - photoCount);
            // 判断是否单个图片
            bundle.putBoolean("photoSingel", false);
            // 图片类型
            bundle.putInt("photoType", 1);
            intent.putExtras(bundle);
            mUserAgent.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Passes the intent to the user agent as it is, without the photo count extras added by
     * startActivityForResult.
     */
    public void intoFullImageActivity(Intent intent, int requestCode) {

        mUserAgent.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (currentTemplate == null) {
            return;
        }

        // Set by the photo cases so the template also sees the result after the manager has stored
        // the photos; the default case forwards directly and leaves it false, so no result reaches
        // the template twice.
        boolean photoChanged = false;
        switch (requestCode) {
            // Request 1 returns a list of picked URIs. Each one not under a cache path is
            // announced to the media scanner, every URI is added to the template, and the whole
            // list is sent for upload. An empty list changes nothing and is not forwarded.
            case 1: {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                ArrayList<Uri> uriList = (ArrayList<Uri>) bundle
                        .getSerializable("photoUrisList");
                boolean isCacheUri = true;
                for (Uri uri : uriList) {
                    // 照片不是缓存中的图片时通知媒体库扫描
                    if (!uri.toString().toLowerCase().contains("/cache/")) {
                        isCacheUri = false;
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);
                    }
                    currentTemplate.putPhotoUri(uri, isCacheUri);
                    photoChanged = true;
                }

                if (photoChanged) {
                    mUploadImageHelper.uploadPhoto(uriList);
                }
                break;
            }
            // Request 2 returns a single URI in the Intent data, stored as a non-cache photo and
            // uploaded on its own.
            case 2:

                Uri uri = data.getData();
                currentTemplate.putPhotoUri(uri, false);
                photoChanged = true;

                ArrayList<Uri> uriList = new ArrayList<Uri>();
                uriList.add(data.getData());
                mUploadImageHelper.uploadPhoto(uriList);

                break;
            // Request 99 returns keys into GJDataHelper. Gallery entries with a remote imageUrl
            // rebuild the activity's list of already-posted URLs, and entries with only a local
            // uri replace the template's photo list; local images the user deleted are removed
            // from the upload helper. A missing image_data key ends handling without forwarding.
            case 99: {
                // 照片列表
                String photoKey = data
                        .getStringExtra("image_data");
                if (photoKey != null) {
                    Vector<GalleryEntity> galleryEntityList = (Vector<GalleryEntity>) GJDataHelper
                            .get(photoKey, true);

                    GalleryEntity entry = null;

                    ArrayList<Uri> remainLocalImageUris = new ArrayList<Uri>();
                    templateActivity.imageUrlsFromEditingPost = new ArrayList<String>();
                    for (int i = 0; i < galleryEntityList.size(); i++) {
                        entry = galleryEntityList.get(i);
                        if (entry.imageUrl != null) {
                            templateActivity.imageUrlsFromEditingPost.add(entry.imageUrl);
                        } else if (entry.uri != null) {
                            remainLocalImageUris.add(entry.uri);
                        }

                    }
                    currentTemplate.setPhotoUris(remainLocalImageUris);

                    String localDeletedImageUrisKey = data
                            .getStringExtra("local_image_deleted");
                    if (localDeletedImageUrisKey != null) {
                        ArrayList<Uri> localDeletedImageUris = (ArrayList<Uri>) GJDataHelper.get(
                                localDeletedImageUrisKey, true);
                        mUploadImageHelper.removePhotoes(localDeletedImageUris);
                    }
                    photoChanged = true;
                } else {
                    return;
                }
                break;
            }
            // Other request codes go straight to the template.
            default:
                currentTemplate.onActivityResult(requestCode, resultCode, data);
        }

        if (photoChanged) {
            currentTemplate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isPostReady() {
        return checkData(currentTemplate);
    }

    public UploadImageHelper getUploadImageHelper() {
        return mUploadImageHelper;
    }

    @SuppressWarnings("unchecked")
    public synchronized void publish(boolean loginReady, OnPostListener listener) {
        if (!checkData(currentTemplate)) {
            return;
        }
        if (mPoster == null) {
            return;
        }

        if (currentTemplate == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // A device id still equal to DevConfig.DEFAULT_UUID stops the post: registration is
        // requested and the user is told to retry.
        String uuid = DataCore.getUUID(mContext);
        if (uuid.equals(DevConfig.DEFAULT_UUID)) {
            DataCore.requestUserRegist(mContext);
            DataCore.toast(mContext, "网络异常，请稍后重试！");
            return;
        }

        // A fresh PostData for each publish, filled from the template's field values;
        // onSaveUserData later reads this same object.
        mUserPostData = new PostData();

        currentTemplate.loadUserPostData(((PostData) mUserPostData).getPostData());

        // 插入唯一值字段
        String seqID = getUUID();
        if (!TextUtils.isEmpty(seqID)) {
            ((PostData) mUserPostData).put("SeqID", seqID);
            // 唯一值使用后清空
            clearUUID();
        }

        // Newly uploaded images come first, in the template's photo order, keeping only URIs that
        // have a recorded upload URL; URLs from the post being edited are appended after them.
        ArrayList<String> imageUrls = new ArrayList<String>();

        HashMap<Uri, String> allSuccessUrls = mUploadImageHelper.getAllSuccessUrl();

        ArrayList<Uri> remainUris = currentTemplate.getPhotoUriList();

        for (Uri uri : remainUris) {
            if (allSuccessUrls != null) {
                if (allSuccessUrls.containsKey(uri)) {
                    imageUrls.add(allSuccessUrls.get(uri));
                }
            }
        }

        imageUrls.addAll(templateActivity.imageUrlsFromEditingPost);

        String lowerOriImgUrl;
        String prefix = "http://";
        for (int i = 0, count = imageUrls.size(); i < count; i++) {
            lowerOriImgUrl = imageUrls.get(i);

            if (lowerOriImgUrl.toLowerCase().startsWith(prefix)) {
                int index = lowerOriImgUrl.indexOf("/", prefix.length());
                if (index > -1) {
                    imageUrls.set(i, lowerOriImgUrl.substring(index + 1));
                }
            }
        }

        // Sending the post and handling its outcome are left to the UserPoster, which receives the
        // init data, the field data and the image paths.
        mPoster.onPublish(mInitPostData, mUserPostData, imageUrls, loginReady, listener, isResume,
                fromType);
    }

    /**
     * Cancels only while the poster reports a post in progress.
     */
    public synchronized void cancelPublish() {
        if (mPoster != null && mPoster.isPosting()) {
            mPoster.onCancel();
        }
    }

    public IData onRecoveryUserData() {
        IData recoveryData = null;
        if (mUserDataSaver != null) {
            recoveryData = mUserDataSaver.onRecoveryUserData(mContext);
        }
        return recoveryData;
    }

    /**
     * True when the current template holds at least one photo right now.
     */
    public boolean isPhotoTemplate() {
        boolean photoTemplate = false;
        if (currentTemplate != null) {
            int count = currentTemplate.getPhotoCount();
            if (count > 0) {
                photoTemplate = true;
            }
        }
        return photoTemplate;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getMicroCategory() {
        return mMicroCategory;
    }

    public Template getCurrentTemplate() {
        return currentTemplate;
    }

    /**
     * Clears the static references so the next getInstance makes a new manager; the old manager's
     * instance fields are left as they are.
     */
    public void release() {
        templateActivity = null;
        instance = null;
        uiComponents = null;
    }

    /**
     * 释放数据。
     */
    public void onDestroy() {

        // Releases both data holders and drops the poster, saver and template, so a later load
        // builds a new Template; the loader, listener and upload helper stay set.
        if (mInitPostData != null) {
            mInitPostData.release();
            mInitPostData = null;
        }

        if (mUserPostData != null) {
            mUserPostData.release();
            mUserPostData = null;
        }

        mPoster = null;
        mUserDataSaver = null;
        currentTemplate = null;

        uiComponents = null;
    }

    public void setUUID(String uuid) {
        mUUID = uuid;
    }

    String getUUID() {
        return mUUID;
    }

    void clearUUID() {
        mUUID = null;
    }

    public void setFromType(int type) {
        fromType = type;
    }

}
