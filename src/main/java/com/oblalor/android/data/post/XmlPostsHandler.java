/*
 * Builds a PostDatas from a template XML document as SAX events arrive. A Template element creates
 * the result, each item element becomes a PostData, and values elements open a nested list for the
 * item just above them, up to three levels deep. mDeep counts the values elements currently open
 * and picks which set of item and list fields an event works on. The handler holds its parse state
 * in fields, so it serves one document, and getTemplateData is read once parsing ends.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.data.datamode.IData;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 发布SAX解析
 */
public final class XmlPostsHandler extends DefaultHandler implements XmlPostsAttrs {

    private static enum Tag {
        LABEL_TEMPLATE, LABEL_ITEM, LABEL_VALUES
    }

    /**
     * Maps element local names to tags. Names not in the map are passed to DefaultHandler, which
     * does nothing with them.
     */
    private static final HashMap<String, Tag> sTagMap = new HashMap<String, Tag>();

    static {
        sTagMap.put(LABEL_TEMPLATE, Tag.LABEL_TEMPLATE);
        sTagMap.put(LABEL_ITEM, Tag.LABEL_ITEM);
        sTagMap.put(LABEL_VALUES, Tag.LABEL_VALUES);
    }

    private PostDatas mPostDatas;
    /**
     * Lists for depths 0, 1 and 2; the current item at each depth is kept in mPostData, mPostData1
     * and mPostData2.
     */
    private Vector<PostData> vPostDatas;
    private Vector<PostData> vSubPostDatas1;
    private Vector<PostData> vSubPostDatas2;
    private PostData mPostData;
    private PostData mPostData1;
    private PostData mPostData2;

    /**
     * Number of values elements currently open: 0 for top-level items, 1 for their children, 2 for
     * grandchildren. Items at depth 3 or deeper match no case and are dropped.
     */
    private int mDeep = 0;

    /**
     * Null until a Template element has started.
     */
    public IData getTemplateData() {
        return mPostDatas;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        Tag tag = sTagMap.get(localName);
        if (tag == null) {
            super.startElement(uri, localName, qName, attributes);
            return;
        }

        switch (tag) {

            case LABEL_TEMPLATE:
                mPostDatas = new PostDatas();
                // Integer.valueOf throws NumberFormatException when id, category or microCategory
                // is missing or not a number, and that ends the parse.
                mPostDatas.id = Integer.valueOf(attributes.getValue(ATTR_ID));
                mPostDatas.name = attributes.getValue(ATTR_NAME);
                mPostDatas.categroyId = Integer.valueOf(attributes.getValue(ATTR_CATEGORY));
                mPostDatas.microCategroyId = Integer.valueOf(attributes.getValue(ATTR_MICROCATEGORY));

                vPostDatas = new Vector<PostData>();

                break;

            case LABEL_ITEM:
                switch (mDeep) {
                    case 0:
                        mPostData = new PostData();
                        mPostData.dataType = Integer.valueOf(attributes.getValue(ATTR_TYPE));
                        mPostData.key = attributes.getValue(ATTR_KEY);
                        mPostData.label = attributes.getValue(ATTR_LABEL);
                        // A missing special, value or format becomes an empty string, while a
                        // missing key or label stays null.
                        mPostData.special = attributes.getValue(ATTR_SPECILA) != null ? attributes
                                .getValue(ATTR_SPECILA) : "";
                        mPostData.value = attributes.getValue(ATTR_VALUE) != null ? attributes
                                .getValue(ATTR_VALUE) : "";
                        mPostData.format = attributes.getValue(ATTR_FORMAT) != null ? attributes.getValue(ATTR_FORMAT) : "";
                        String itemType = attributes.getValue(ATTR_ITEM_TYPE);
                        // Only top-level items read itemType; a bad value is printed and uiType
                        // keeps its default.
                        if (!TextUtils.isEmpty(itemType)) {
                            try {
                                mPostData.uiType = Integer.valueOf(attributes.getValue(ATTR_ITEM_TYPE));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // 类型1的项带有子项
                        if (mPostData.dataType == 1) {
                            // A values block must follow a type 1 item, because only such an item
                            // creates the child list that the nested items are added to.
                            mPostData.sepelator = attributes.getValue(ATTR_SEPERATOR);
                            vSubPostDatas1 = new Vector<PostData>(0);
                        }

                        break;

                    case 1:
                        mPostData1 = new PostData();
                        mPostData1.dataType = Integer.valueOf(attributes.getValue(ATTR_TYPE));
                        mPostData1.key = attributes.getValue(ATTR_KEY);
                        mPostData1.label = attributes.getValue(ATTR_LABEL);
                        mPostData1.special = attributes.getValue(ATTR_SPECILA) != null ? attributes
                                .getValue(ATTR_SPECILA) : "";
                        mPostData1.value = attributes.getValue(ATTR_VALUE) != null ? attributes
                                .getValue(ATTR_VALUE) : "";
                        mPostData1.format = attributes.getValue(ATTR_FORMAT) != null ? attributes.getValue(ATTR_FORMAT) : "";
                        if (mPostData1.dataType == 1) {
                            mPostData1.sepelator = attributes.getValue(ATTR_SEPERATOR);
                            vSubPostDatas2 = new Vector<PostData>(0);

                        }
                        break;

                    case 2:
                        mPostData2 = new PostData();
                        mPostData2.dataType = Integer.valueOf(attributes.getValue(ATTR_TYPE));
                        mPostData2.key = attributes.getValue(ATTR_KEY);
                        mPostData2.label = attributes.getValue(ATTR_LABEL);
                        mPostData2.special = attributes.getValue(ATTR_SPECILA) != null ? attributes
                                .getValue(ATTR_SPECILA) : "";
                        mPostData2.value = attributes.getValue(ATTR_VALUE) != null ? attributes
                                .getValue(ATTR_VALUE) : "";
                        mPostData2.format = attributes.getValue(ATTR_FORMAT) != null ? attributes.getValue(ATTR_FORMAT) : "";
                        break;
                }
                break;
            case LABEL_VALUES:
                // Entering a values element moves the items that follow one level down.
                mDeep++;
                break;
            default:
                super.startElement(uri, localName, qName, attributes);
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        Tag tag = sTagMap.get(localName);
        if (tag == null) {
            super.endElement(uri, localName, qName);
            return;
        }

        switch (tag) {

            case LABEL_TEMPLATE:
                // The top-level list is handed over only at the closing Template tag.
                mPostDatas.comPostDatas = vPostDatas;
                break;

            // An item is added to its list at its end tag, by which time any nested values block
            // has already been attached to it.
            case LABEL_ITEM:
                switch (mDeep) {
                    case 0:
                        vPostDatas.add(mPostData);
                        break;
                    case 1:
                        vSubPostDatas1.add(mPostData1);
                        break;
                    case 2:
                        vSubPostDatas2.add(mPostData2);
                        break;
                }
                break;
            case LABEL_VALUES:
                // Closing values attaches the finished child list to its parent item, then steps
                // back up one level. For example, Template, then an item of type 1, then values,
                // then an item yields one depth-0 item whose comDatas holds one child.
                switch (mDeep) {
                    case 1:
                        mPostData.comDatas = vSubPostDatas1;
                        break;
                    case 2:
                        mPostData1.comDatas = vSubPostDatas2;
                        break;
                }
                mDeep--;
                break;
            default:
                super.endElement(uri, localName, qName);
                break;
        }

    }

}
