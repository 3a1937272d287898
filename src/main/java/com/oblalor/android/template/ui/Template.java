/*
 * Builds a form from a vector of UI components and a data object: loadView creates each
 * component's view, hands it the data entry at the same index and adds it to the container, but
 * only when the component count equals the count stored in TemplateData. Later calls fan out over
 * the same components: integrity checks are combined, post data from selected types is gathered
 * into one map, and activity results go to types 8, 44 and 45 after a gallery list is attached. A
 * list of local photo URIs, possibly restored from TemplateData, feeds that gallery list and the
 * photo count. release tears the components down and leaves the vector null.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUserPostDataHelper;
import com.oblalor.android.template.data.TemplateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class Template extends AbsView implements IView, IDataLoader,IPostDataChecker, IUserAgent,
    IUserPostDataHelper {

    /**
     * Components in display order; index i pairs with data entry i in loadView.
     */
    private Vector<UIComponent> mUIComponents;
    /**
     * Supplies the content resolver and the edit-post image URLs used for the gallery and photo
     * count.
     */
    private TemplateActivity templateActivity;
    /**
     * 当前图片列表
     */
    private ArrayList<Uri> uriList = new ArrayList<Uri>();

    /**
     * UIActivity 构造模板所需参数
     * @param activity UIActivity
     * @param contentView 内容view，此项为ViewGroup类型
     * @param pcomponets 组件集合
     * @param pdata 数据
     */
    public Template(TemplateActivity activity, ViewGroup contentView, Vector<UIComponent> pcomponets, IData pdata) {
        super(activity,contentView,pdata);
        this.templateActivity = activity;
        mUIComponents = pcomponets;
        // Builds the views at once, so the components must already be assigned above; with a null
        // or empty vector loadView adds nothing.
        loadView(contentView, pdata);
    }

    /**
     * 加载模板组件
     *
     * @param contentView container viewgroup 的引用
     * @param data 模板数据
     */
    @Override
    public void loadView(View contentView, IData data) {
        Vector<IData> uiComponentData = null;
        ArrayList<Uri> recoveryUriList = null;
        int uiComponentNum = 0;
        ViewGroup templateView;
        // With no components the container is left untouched and no photo URIs are restored.
        if (mUIComponents != null && mUIComponents.size() > 0) {
            templateView = (ViewGroup) contentView;

            // Data of any other type leaves uiComponentNum at 0, so no component is added below.
            if (data instanceof TemplateData) {
                uiComponentData = ((TemplateData) data).mUIComponentData;
                uiComponentNum = ((TemplateData) data).mUIComponentNum;
                recoveryUriList = ((TemplateData) data).mRecoveryPhotoUris;
                // Restored URIs replace the current list only when non-empty; an empty restored
                // list keeps the existing one.
                if (recoveryUriList != null && recoveryUriList.size() > 0) {
                    uriList = recoveryUriList;
                }
            }

            /*
             * 遍历创建所有组件、设置所有组件参数、添加所有组件
             * 如果组件跟数据段不匹配，则不予添加UI组件
             */
            if (mUIComponents != null && uiComponentNum > 0 && mUIComponents.size() == uiComponentNum) {
                // Component i is created, given data entry i and appended, so uiComponentData must
                // hold at least uiComponentNum entries in the same order.
                for (int i = 0; i < uiComponentNum; i++) {
                    // 创建组件
                    mUIComponents.get(i).createView();
                    // 设置组件参数，包括组件的数据源
                    mUIComponents.get(i).setData(uiComponentData.get(i));
                    // 加载组件
                    templateView.addView(mUIComponents.get(i).getView());
                    // 设置组件的mUserAgent对象
                    switch (mUIComponents.get(i).getType()) {

                        // Only type 8 components get this template as their user agent.
                        case 8: {

                            mUIComponents.get(i).setUserAgent(this);
                            break;
                        }
                        default:
                            break;
                    }

                }
            }

        }
    }

    /**
     * 重新加载模板组件
     *
     * @param contentView container viewgroup 的引用
     * @param pcomponets 组件集合
     * @param data 模板数据
     */
    public void reLoad(ViewGroup contentView, Vector<UIComponent> pcomponets, IData data) {
        // The new components' views are appended to contentView; its existing children are not
        // removed here.
        mUIComponents= pcomponets;
        loadView(contentView, data);

    }
    /**
     * 检查模板所有数据原子完整性
     *
     * @return true 检查通过
     */

    public boolean checkData() {
        // Starts true, so a null or empty component list passes.
        boolean checkResult = true;
        if (mUIComponents != null && mUIComponents.size() > 0) {
            for (UIComponent uiComp : mUIComponents) {
                // Uses &= rather than &&, so checkData still runs on every component after one
                // fails.
                checkResult &= uiComp.checkData();
            }
        }
        return checkResult;
    }

    /**
     * 设置模板组件
     */
    public void setUIComponent(Vector<UIComponent> pcomponets) {
        this.mUIComponents = pcomponets;
        // Rebuilds into the view and data held by AbsView.
        loadView(mView, mData);
    }

    /**
     * 设置UserAgent对象，为需要用到Activity对象的ui控件设置
     */
    public void setUserAgent(IUserAgent userAgent) {
        // Stored in the field inherited from AbsView.
        this.mUserAgent = userAgent;
    }

    /**
     * 获得该模板的所有UI组件
     * @return UI组件集合
     */
    public Vector<UIComponent> getUIComponents() {
        return mUIComponents;
    }
    /**
     * 设置存在的照片
     *
     * @param pUriList 照片列表
     */

    public void setPhotoUris(ArrayList<Uri> pUriList) {
        // Replaces the list by reference; a null here is recreated by putPhotoUri and skipped by
        // getPhotoCount.
        this.uriList = pUriList;
    }
    /**
     * 添加照片
     */
    public void putPhotoUri(Uri photoUri, boolean canDelete) {
        // Creates the list on first use so a URI can be added after a null was set.
        if (uriList == null) {
            uriList = new ArrayList<Uri>();
        }
        if (uriList != null) {
            uriList.add(photoUri);
        }
    }

    /**
     * Returns the live list, so changes made by the caller show up in the gallery step and photo
     * count.
     */
    public ArrayList<Uri> getPhotoUriList() {
        return uriList;
    }

    public void removePhotoUri(Uri removedPhotoUri, int photoTag) {
    }

    /**
     * 处理模板数据 只处理图片
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens, not even forwarding to components, unless components and template data
        // are both present.
        if (mUIComponents != null && mUIComponents.size() > 0 && mData != null) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Gallery entities list the edit-post URLs first, then the local URIs. For
                    // example, with 2 URLs and local URIs a, b, c, request 1 gives url1, url2, c,
                    // b, a. Request 99 keeps the order a, b, c. Other request codes add only the
                    // URLs. A null data is replaced with a new Intent to carry the extras.
                    if (templateActivity.imageUrlsFromEditingPost.size() > 0 || uriList.size() > 0) {
                        Vector<GalleryEntity> galleryEntities = new Vector<GalleryEntity>();

                        if (TemplateManager.getActivity().imageUrlsFromEditingPost != null) {
                            // Each edit-post URL becomes an entity with only imageUrl set, placed
                            // ahead of any local URIs.
                            for (String imageUrl : TemplateManager.getActivity().imageUrlsFromEditingPost) {
                                GalleryEntity galleryEntity = new GalleryEntity();
                                galleryEntity.imageUrl = imageUrl;
                                galleryEntities.add(galleryEntity);
                            }
                        }
                        switch (requestCode) {
                            case 1:
                            {
                                // 按倒序加入图片
                                ArrayList<Uri> reverse = new ArrayList<Uri>();
                                for (int childSize = uriList.size() - 1; childSize >= 0; childSize--) {
                                    reverse.add(uriList.get(childSize));
                                }
                                for (int childSize = 0; childSize < reverse.size(); childSize++) {
                                    GalleryEntity galleryEntity = new GalleryEntity();
                                    galleryEntity.uri = reverse.get(childSize);
                                    String path = uriToFilePath(galleryEntity.uri);
                                    // When the media store gives no path, the URI's own path
                                    // component is used instead.
                                    if (path == null) {
                                        path = galleryEntity.uri.getPath();
                                    }
                                    galleryEntity.path = path;
                                    galleryEntities.add(galleryEntity);
                                }
                                break;
                            }
                            case 99:
                                // Same entity building as request 1, but in list order.
                                for (int childSize = 0; childSize < uriList.size(); childSize++) {
                                    GalleryEntity galleryEntity = new GalleryEntity();
                                    galleryEntity.uri = uriList.get(childSize);
                                    String path = uriToFilePath(galleryEntity.uri);
                                    if (path == null) {
                                        path = galleryEntity.uri.getPath();
                                    }
                                    galleryEntity.path = path;
                                    galleryEntities.add(galleryEntity);
                                }
                                break;
                            default:
                                break;
                        }
                        Bundle bundle = new Bundle();
                        // Sent as a Serializable extra, which is why a Vector of entities is
                        // built.
                        bundle.putSerializable("gallery_entity_data", galleryEntities);
                        if (data == null) {
                            data = new Intent();
                        }
                        // Merges the bundle into any extras the result Intent already carries.
                        data.putExtras(bundle);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every result code, so components also see cancelled results, with data
            // possibly null when no gallery list was built.
            for (UIComponent uiComp : mUIComponents) {
                if (uiComp.getType() == 8 || uiComp.getType() == 44 ||
                    uiComp.getType() == 45) {
                    uiComp.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Looks up the DATA column for the URI and returns the first row's value; returns null when
     * the query yields no cursor, and the URI's path when any exception is thrown.
     */
    private String uriToFilePath(Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            String[] filePathColumn = {Images.Media.DATA};
            cursor = templateActivity.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                // On an empty cursor this fails quietly and the read below throws, which the catch
                // turns into the URI's path.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
                result = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            result = uri.getPath();
        } finally {
            // Closed in finally so the cursor is released on both the success and exception paths.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 收集各组件的用户提交数据
     */
    public HashMap<CharSequence, CharSequence> loadUserPostData(
        HashMap<CharSequence, CharSequence> userPostDataMap) {
        // The map is threaded through the components: each gets the map returned by the previous
        // one, and the last result is returned.
        HashMap<CharSequence, CharSequence> usrMap = userPostDataMap;
        if (mUIComponents != null && mUIComponents.size() > 0) {
            for (UIComponent uiComp : mUIComponents) {
                // Only the listed types contribute post data; other types are skipped.
                switch (uiComp.getType()) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 43:
                    case 44:
                    case 45:
                    case 47:
                    case 49: {
                        usrMap = uiComp.loadUserPostData(usrMap);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // With no contributing component the caller's map, even a null one, comes back unchanged.
        return usrMap;

    }

    public int getPhotoCount() {
        // Counts edit-post URLs plus local URIs, e.g. 2 URLs and 3 local URIs give 5.
        int count = templateActivity.imageUrlsFromEditingPost.size();
        if (uriList != null) {
            count += uriList.size();
        }
        return count;
    }

    /** 释放组件列表分配的内存 */
    @Override
    public void release() {
        // 释放组件列表
        if (mUIComponents != null) {
            // Each component is released before the vector is cleared and nulled, after which the
            // other methods find no components and do nothing.
            for (UIComponent uiComp : mUIComponents) {
                uiComp.release();
            }
            mUIComponents.clear();
            mUIComponents = null;
        }
        // The base class is released last, after all components.
        super.release();
    }
}
