/*
 * Builds a TemplateData tree from template XML delivered through SAX callbacks, then overlays
 * option lists and values from the preset and user data given to the constructor. startElement
 * creates the object for a Template, UIComponent, UIItem or PerValue element, and endElement links
 * each finished child into its parent. The fields holding the current template, component, item
 * and their lists are therefore state shared between the two callbacks. Elements must nest as
 * Template, UIComponent, UIItem, PerValue, because a child met before its parent finds those
 * fields unset. getTemplateData is read after the parse ends.
 */
package com.oblalor.android.template.data;

import android.text.TextUtils;

import com.oblalor.android.data.datamode.IData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析模板xml文件的SAX解析类
 *
 */
public final class XmlTemplateHandler extends DefaultHandler implements XmlTemplateAttrs {

    /** xml标签名到标签类型的映射 */
    private static final HashMap<String, Tag> sTagMap;
    /**
     * Tags are looked up by exact, case-sensitive local name; a name missing from sTagMap gets no
     * Tag and is passed on to DefaultHandler.
     */
    private enum Tag {LABEL_TEMPLATE, LABEL_UICOMPONENT, LABEL_UIITEM, LABEL_PERVALUE}


    /** 静态初始化 */
    static {
        sTagMap = new HashMap<String, Tag>();
        sTagMap.put("Template", Tag.LABEL_TEMPLATE);
        sTagMap.put("UIComponent", Tag.LABEL_UICOMPONENT);
        sTagMap.put("UIItem", Tag.LABEL_UIITEM);
        sTagMap.put("PerValue", Tag.LABEL_PERVALUE);
    }

    /** 解析后的数据容器 */
    private TemplateData mTemplateData;
    /**
     * Components of the template being parsed; a new list is made at each Template start and
     * attached to the template at Template end.
     */
    private Vector<IData> mUIComponentDatas;
    /**
     * Items of the current component; a fresh Vector is made at each UIComponent start, so items
     * never carry over into the next component.
     */
    private Vector<IData> mUIItemDatas;
    private UIComponentData mUIComponentData;
    private UIItemData mUIItemData;
    /**
     * Option map of the current UIItem, filled by its PerValue children; it stays null until the
     * first UIItem starts.
     */
    private LinkedHashMap<CharSequence, Integer> mPerValues = null;

    /**
     * Preset text options keyed by item key, flattened from PersetData by the constructor;
     * endElement reads it only for the item keyed peizhi.
     */
    private HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>> mWebPerCharValues;

    /**
     * The same flattening for integer-coded options, read for every other item with a non-empty
     * key.
     */
    private HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>> mWebPerValues;

    private PersetData mPersetData;

    /**
     * When set, each keyed item takes its value from this object instead of from the XML value
     * attribute.
     */
    private PostData mUserRecoveryData;

    /**
     * 构造函数
     *
     * @param presetTemplateData 模板信息
     * @param userRecoveryData   用户曾经发布的模板数据信息
     */
    public XmlTemplateHandler(IData presetTemplateData, IData userRecoveryData) {
        // Both arguments may be null; a non-null preset must be a PersetData and a non-null
        // recovery object a PostData, or the cast throws ClassCastException.
        if (null != presetTemplateData) {
            mPersetData = (PersetData) presetTemplateData;
            if (null != mPersetData) {
                Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>> webPerValues = mPersetData.mPerValues;
                Vector<HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>>> webPerCharValues = mPersetData.mPerCharValues;
                if (null != webPerCharValues && webPerCharValues.size() > 0) {
                    mWebPerCharValues = new HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>>();
                    // Each Vector entry is a map, and all entries are merged into one, so a key
                    // found in several entries keeps the value from the last one. With a null or
                    // empty Vector the merged map stays null and no overlay happens.
                    for (HashMap<CharSequence, LinkedHashMap<CharSequence, CharSequence>> item : webPerCharValues) {
                        Set<CharSequence> keySet = item.keySet();
                        for (CharSequence key : keySet) {
                            mWebPerCharValues.put(key, item.get(key));
                        }
                    }
                }
                if (null != webPerValues && webPerValues.size() > 0) {
                    mWebPerValues = new HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>>();
                    for (HashMap<CharSequence, LinkedHashMap<CharSequence, Integer>> item : webPerValues) {
                        Set<CharSequence> keySet = item.keySet();
                        for (CharSequence key : keySet) {
                            mWebPerValues.put(key, item.get(key));
                        }
                    }
                }
            }
        }
        if (null != userRecoveryData) {
            mUserRecoveryData = (PostData) userRecoveryData;
        }
    }

    /**
     * Returns null until a Template element has started; after a parse it holds the last Template
     * read.
     */
    public IData getTemplateData() {
        return mTemplateData;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        final Tag tag = sTagMap.get(localName);
        if (null == tag) {
            super.startElement(uri, localName, qName, attributes);
            return;
        }
        switch (tag) {
            case LABEL_TEMPLATE:
                mTemplateData = new TemplateData();
                // Integer.valueOf throws NumberFormatException when id, category or microCategory
                // is missing or not a number, and that ends the parse.
                mTemplateData.mID = Integer.valueOf(attributes.getValue("id"));
                mTemplateData.mName = attributes.getValue("name");
                mTemplateData.mCategory = Integer.valueOf(attributes.getValue("category"));
                mTemplateData.mMicroCategory = Integer.valueOf(attributes.getValue("microCategory"));

                mUIComponentDatas = new Vector<IData>();
                break;
            case LABEL_UICOMPONENT:
                mUIComponentData = new UIComponentData();
                mUIComponentData.mType = Integer.valueOf(attributes.getValue("type"));

                mUIItemDatas = new Vector<IData>();
                break;
            case LABEL_UIITEM:
                mUIItemData = new UIItemData();
                // A new map is made per item and attached to it below, so PerValue elements parsed
                // later fill the same map the item already holds.
                mPerValues = new LinkedHashMap<CharSequence, Integer>();
                // parseBoolean yields false for a missing attribute, so both flags default to
                // false.
                mUIItemData.mSyncSupport = Boolean.parseBoolean(attributes.getValue("syncSupport"));
                mUIItemData.isUIComponentTail = Boolean.parseBoolean(attributes.getValue("isUIComponentTail"));
                mUIItemData.mKey = attributes.getValue("key");
                mUIItemData.mLabel = attributes.getValue("label");
                mUIItemData.mTip = attributes.getValue("tip");
                mUIItemData.mCheckString = attributes.getValue("checkString");
                mUIItemData.mOnclick = attributes.getValue("onclick");
                mUIItemData.mValue = attributes.getValue("value");
                // index is optional; when it is absent mIndex keeps its default.
                if (null != attributes.getValue("index")) {
                    mUIItemData.mIndex = Integer.valueOf(attributes.getValue("index"));
                }
                mUIItemData.mPerValues = mPerValues;
                break;
            case LABEL_PERVALUE:
                // Keys are the value text and values the numeric code; a repeated value text
                // overwrites the earlier code but keeps its first position in the LinkedHashMap,
                // e.g. value A with code 1, then value A with code 2, leaves A mapped to 2.
                mPerValues.put(attributes.getValue("value"), Integer.valueOf(attributes.getValue("code")));
                break;

            default:
                super.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        final Tag tag = sTagMap.get(localName);
        if (null == tag) {
            super.endElement(uri, localName, qName);
            return;
        }
        switch (tag) {
            case LABEL_TEMPLATE:
                // The count is the number of components closed since this Template started.
                mTemplateData.mUIComponentData = mUIComponentDatas;
                mTemplateData.mUIComponentNum = mTemplateData.mUIComponentData.size();
                break;
            case LABEL_UICOMPONENT:
                mUIComponentData.mItemData = mUIItemDatas;
                mUIComponentData.mItemNum = mUIComponentData.mItemData.size();
                // A component joins the template list only once it closes, so the list holds
                // completed components in document order.
                mUIComponentDatas.add(mUIComponentData);
                break;
            case LABEL_UIITEM:
                // Items without a key keep the options and value read from XML. For a keyed item,
                // if the matching merged preset map is non-empty, its entry replaces the options,
                // and is null when that map lacks the key. If recovery data exists, the item value
                // is replaced by what it holds for the key.
                if (!TextUtils.isEmpty(mUIItemData.mKey)) {
                    // Only the item keyed peizhi takes text options; the integer options parsed
                    // from its XML stay on it.
                    if (mUIItemData.mKey.equals("peizhi")) {
                        if (null != mWebPerCharValues && mWebPerCharValues.size() > 0) {
                            mUIItemData.mPerCharValues = mWebPerCharValues.get(mUIItemData.mKey);
                        }
                        if (null != mUserRecoveryData) {
                            mUIItemData.mValue = mUserRecoveryData.get(mUIItemData.mKey);
                        }
                    } else {
                        if (null != mWebPerValues && mWebPerValues.size() > 0) {
                            mUIItemData.mPerValues = mWebPerValues.get(mUIItemData.mKey);
                        }
                        if (null != mUserRecoveryData) {
                            mUIItemData.mValue = mUserRecoveryData.get(mUIItemData.mKey);
                        }
                    }
                }
                // Every closed item, keyed or not, is added to the current component's list.
                mUIItemDatas.add(mUIItemData);
                break;
            case LABEL_PERVALUE:
                break;
            default:
                super.endElement(uri, localName, qName);
        }
    }

}
