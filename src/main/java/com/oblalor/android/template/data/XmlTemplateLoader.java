/*
 * Supplies template data by delegating to XmlUtil, which picks an asset XML from category,
 * sub-category and template type and parses it. The category pair is fixed at construction, while
 * the type can change and is read on each call.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.net.Uri;

import com.oblalor.android.data.datamode.IData;

/**
 * 从 assets 读取模板XML 的默认实现
 *
 */
public class XmlTemplateLoader implements IXmlTemplateLoader {

    @Override
    public IData getTemplateData(Context context) {
        // Uses the stored category pair and current type with no preset or recovery data.
        return getTemplateData(context, mCategory, mMicroCategory);
    }

    @Override
    public IData getTemplateData(Context context, int category,
                                 int microCategory) {
        return XmlUtil.getTemplate(context, category, microCategory, mTemplateType);
    }

    /**
     * 对配置请求的空实现
     */
    @Override
    public IData requestXmlConfigData(Uri xmlIdUri, Uri xmlUri) {
        // Always returns null; this loader only reads assets.
        return null;
    }

    @Override
    public IData getTemplateData(Context context,
                                 IData presetTemplateData, IData userRecoveryData) {
        return XmlUtil.getTemplate(context, mCategory, mMicroCategory,
                mTemplateType, presetTemplateData, userRecoveryData);
    }

    @Override
    public IData getTemplateData(Context context, int category, int microCategory,
                                 int type, IData presetTemplateData, IData userRecoveryData) {
        return XmlUtil.getTemplate(context, category, microCategory,
                type, presetTemplateData, userRecoveryData);
    }

    /**
     * Takes effect on the next getTemplateData call; until it is set the type is 0, which XmlUtil
     * routes to its default branch rather than the type-1 variants.
     */
    public void setTemplateType(int type) {
        mTemplateType = type;
    }

    public XmlTemplateLoader(int category, int microCategory) {
        mCategory = category;
        mMicroCategory = microCategory;
    }

    /** 模板类型 */
    private int mTemplateType;
    /** 模板所属大类 */
    private final int mCategory;
    /** 模板所属小类 */
    private final int mMicroCategory;

}
