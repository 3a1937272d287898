/*
 * Names of the XML attributes and elements in post template files. XmlPostsHandler implements this
 * interface so it can use them unqualified, and it matches element names against the LABEL_
 * constants.
 */
package com.oblalor.android.data.post;

/**
 * 模板XML的属性名和标签名
 */
public interface XmlPostsAttrs {
    public String ATTR_ID = "id";
    public String ATTR_NAME = "name";
    public String ATTR_CATEGORY = "category";
    public String ATTR_MICROCATEGORY = "microCategory";
    public String ATTR_TYPE = "type";
    public String ATTR_KEY = "key";
    public String ATTR_LABEL = "label";
    public String ATTR_SPECILA = "special";
    public String ATTR_VALUE = "value";
    public String ATTR_SEPERATOR = "seperator";
    public String ATTR_FORMAT = "format";
    public String ATTR_ITEM_TYPE = "itemType";

    public String LABEL_TEMPLATE = "Template";
    public String LABEL_ITEM = "item";
    public String LABEL_VALUES = "values";
}
