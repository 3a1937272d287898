/*
 * Carries what a template request needs when its result is handled: context, container and error
 * views, category and micro-category, optional init and perset data, and named config XML Uris.
 * The constructor rejects invalid arguments, setters fill the optional parts, and release drops
 * the references and releases both IData objects, so it belongs at the end of the request.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.datamode.IData;

import java.util.HashMap;

/**
 * 请求数据的基本封装，用在请求完成后处理数据时的标识。
 */
public final class RequestData implements IData {

    public static final String KEY_XML_CONFIG_TEMPLATE_CONTENT = "xml_config_template_content";
    /**获取模板ID**/
    public static final String KEY_XML_CONFIG_TEMPLATE_ID = "xml_config_template_id";


    /**当前布局所在的上下文Context*/
    public Context mContext;

    /**模板视图的容器控件**/
    private ViewGroup mTemplateView;

    /**错误视图**/
    private View mErrorView;

    /**配置XML的标识对应的Uri。 */
    private HashMap<CharSequence, Uri> mConfigXMLUris;

    /** 初始化数据 */
    private IData mInitData;
    /**持久化数据**/
    private IData mPersetData;

    /**数据所属分类*/
    private final int mCategory;
    /**数据所属微分类*/
    private final int mMicroCategory;


    /**
     * 分类、微分类不能为负数，其余参数不能为null
     */
    public RequestData(Context context, int category, int microCategory, ViewGroup templateView, View errorView) {
        // Zero is accepted for both categories; a category of -1 or a null errorView throws
        // IllegalArgumentException before any field is set.
        if (context == null || (category < 0) || (microCategory < 0) || (null == templateView) || (null == errorView)) {
            throw new IllegalArgumentException("Context must request to load resource from xml,\n"
                    + " category and microCategory must >=0 ," + "TemplateView and ErrorView must not be null");
        }
        this.mContext = context;
        this.mCategory = category;
        this.mMicroCategory = microCategory;
        this.mTemplateView = templateView;
        mErrorView = errorView;
    }

    /**获取实例化的时候构造函数传递进来的分类*/
    public int getCategory() {
        return mCategory;
    }

    /**获取实例化的时候构造函数传递进的微分类*/
    public int getMicroCategory() {
        return mMicroCategory;
    }

    public IData getPersetData() {
        return mPersetData;
    }

    public void setPersetData(IData persetData) {
        this.mPersetData = persetData;
    }

    /**
     * 获取模板视图容器ViewGroup
     */
    public ViewGroup getTemplateView() {
        return mTemplateView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    /**
     * 获取设置过的Uri，没有设置时返回null。
     * @param name 资源别名
     * @return 返回结果
     */
    public Uri getConfigXMLUri(CharSequence name) {
        // Returns null both when nothing was ever stored and when name has no entry; lookup uses
        // the key's equals, so pass the same CharSequence type used when storing.
        Uri result = null;
        if (mConfigXMLUris != null) {
            result = mConfigXMLUris.get(name);
        }
        return result;
    }

    /**
     * 获取初始化数据
     */
    public IData getInitData() {
        return this.mInitData;
    }

    public void setInitData(IData initData) {
        this.mInitData = initData;
    }

    /**
     * 保存配置XML的Uri，key或Uri为null时忽略
     */
    public void putConfigXMLUri(CharSequence name, Uri xmlNativeUri) {
        // A null name or Uri is silently ignored; a repeated name overwrites the earlier Uri.
        if ((null == name) || (null == xmlNativeUri)) {
            return;
        }
        if (null == mConfigXMLUris) {
            mConfigXMLUris = new HashMap<CharSequence, Uri>();
        }
        mConfigXMLUris.put(name, xmlNativeUri);
    }

    /**
     * 释放本身拥有的资源
     */
    @Override
    public void release() {
        // Afterwards the context, views, Uris and both data objects read as null, while category
        // and micro-category remain because they are final; init and perset data are released
        // here, so they should not be shared with other holders.
        this.mContext = null;
        this.mTemplateView = null;
        this.mErrorView = null;
        if (mConfigXMLUris != null) { 
            mConfigXMLUris.clear();
            mConfigXMLUris = null;
        }

        if (this.mInitData != null) {
        	this.mInitData.release();
        	this.mInitData = null;
		}
        if (this.mPersetData != null) {
        	this.mPersetData.release();
        	this.mPersetData = null;
        }
        
    }

}
