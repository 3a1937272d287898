/*
 * Picks a template asset path from category numbers and parses that asset into template data.
 * getTemplateAssetsFile only builds the path: lists/ or posts/ followed by a file name chosen by
 * categoryId, then by microCategoryId or jobs_category. getTemplate opens the named asset and runs
 * it through a new XmlPostsHandler on a namespace-aware SAX parser. It returns the handler's
 * result, or null on any failure.
 */
package com.oblalor.android.data.post;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.template.data.ICategory;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 得到数据模型
 */

public final class XmlPostsUtil  implements ICategory {

    /**
     * Private constructor, since only static methods are offered.
     */
    private XmlPostsUtil() {
    }

    /**
     * Shared by every call, and each call asks it for a fresh parser.
     */
    private static final SAXParserFactory sSAXParserFactory = SAXParserFactory
            .newInstance();

    static {
        // The handler reads element local names, which a JVM parser reports only with namespaces on.
        sSAXParserFactory.setNamespaceAware(true);
    }

    /**
     * Returns the directory plus the file name. A categoryId not listed, such as 13, leaves the
     * name null, so the result becomes "lists/null" or "posts/null"; getTemplate then fails to
     * open it and returns null.
     */
    public static String getTemplateAssetsFile(int categoryId, int microCategoryId,
                                               boolean isList, int jobs_category) {
        String fileName = null;
        String fileDir;
        // isList picks the directory, and for categories 7 and 12 it also picks a different
        // mapping.
        if (isList) {
            fileDir = "lists/";
        } else {
            fileDir = "posts/";
        }

        // categoryId picks the family first. For example, (1, 6, true, 0) gives
        // lists/chongwu_mianfei.xml and (1, 2, true, 0) gives lists/chongwu.xml.
        switch (categoryId) {
            case 1:
                switch (microCategoryId) {
                    case 6:
                        fileName = "chongwu_mianfei.xml";
                        break;
                    default:
                        fileName = "chongwu.xml";
                        break;
                }
                break;
            case 2:
            case 3:
            case 8:
            case 11:
                // For these categories jobs_category alone chooses the file: 0, 1 and 2 each map
                // to their own file, and any other value maps to zhaopin.xml.
                switch (jobs_category) {
                    case 0:
                        fileName = "jobs_content.xml";
                        break;
                    case 1:
                        fileName = "jobs_company.xml";
                        break;
                    case 2:
                        fileName = "jianli.xml";
                        break;
                    default:
                        fileName = "zhaopin.xml";
                        break;
                }
                break;
            case 4:
            // Categories 4 and 5 share bendi_life.xml whatever the other arguments are.
            case 5:
                fileName = "bendi_life.xml";
                break;
            // 车源
            case 6:
                switch (microCategoryId) {
                    case 1:
                        fileName = "car_ershou.xml";
                        break;
                    case 9:
                        fileName = "car_pinche.xml";
                        break;
                    default:
                        fileName = "car_all.xml";
                        break;
                }
                break;
            // Category 7 has separate tables for lists and posts, so the same micro id can lead to
            // different files: micro id 4 gives lists/house_qiuzufang.xml but
            // posts/house_secondhand_buy.xml.
            case 7:
                if (isList) {
                    switch (microCategoryId) {
                        case 1:
                            fileName = "house_chuzufang.xml";
                            break;
                        case 2:
                        case 4:
                            fileName = "house_qiuzufang.xml";
                            break;
                        case 3:
                            fileName = "house_hezu.xml";
                            break;
                        case 5:
                            fileName = "house_secondhand.xml";
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                            fileName = "house_shangpubuy.xml";
                            break;
                        case 10:
                            fileName = "house_day.xml";
                            break;
                        default:
                            fileName = "house_shangpubuy.xml";
                            break;
                    }
                } else {
                    // Here jobs_category 3 selects the _jingji file for micro ids 1, 3 and 5. For
                    // example, (7, 1, false, 3) gives posts/house_chuzufang_jingji.xml, while any
                    // other jobs_category gives posts/house_chuzufang.xml.
                    switch (microCategoryId) {
                        case 1: {
                            switch (jobs_category) {
                                case 3:
                                    fileName = "house_chuzufang_jingji.xml";
                                    break;
                                default: {
                                    fileName = "house_chuzufang.xml";
                                }
                            }
                            break;
                        }
                        case 2: {
                            fileName = "house_qiuzufang.xml";
                            break;
                        }
                        case 3: {
                            switch (jobs_category) {
                                case 3:
                                    fileName = "house_hezu_jingji.xml";
                                    break;
                                default:
                                    fileName = "house_hezu.xml";
                            }
                            break;
                        }
                        case 4: {
                            fileName = "house_secondhand_buy.xml";
                            break;
                        }
                        case 5: {
                            switch (jobs_category) {
                                case 3:
                                    fileName = "house_secondhand_jingji.xml";
                                    break;
                                default:
                                    fileName = "house_secondhand.xml";
                            }
                            break;
                        }
                        case 6:
                        case 8: {
                            fileName = "house_shangpurent.xml";
                            break;
                        }
                        case 7:
                        case 9:
                        case 11: {
                            fileName = "house_shangpubuy.xml";
                            break;
                        }
                        case 10: {
                            fileName = "house_day.xml";
                            break;
                        }
                        // Unknown micro ids fall back to house_shangpurent.xml here, whereas the
                        // list branch falls back to house_shangpubuy.xml.
                        default:
                            fileName = "house_shangpurent.xml";
                            break;

                    }

                }
                break;
            // Categories 9 and 10 each map to one file regardless of micro id.
            case 9:
                fileName = "edu_all.xml";
                break;
            case 10:
                fileName = "ticket_all.xml";
                break;
            case 12:
                // Micro id 102 has its own file only on the post side; in lists it takes the
                // default.
                if (isList) {
                    switch (microCategoryId) {
                        case 5:
                            fileName = "tongcheng_zhaopinhui.xml";
                            break;
                        case 6:
                            fileName = "tongcheng_tuangou.xml";
                            break;
                        default:
                            fileName = "tongcheng_tongxianghui.xml";
                            break;
                    }
                } else {// 发布
                    switch (microCategoryId) {
                        case 5:
                            fileName = "tongcheng_zhaopinhui.xml";
                            break;
                        case 6:
                            fileName = "tongcheng_tuangou.xml";
                            break;
                        case 102:
                            fileName = "tongcheng_jineng.xml";
                            break;
                        default:
                            fileName = "tongcheng_tongxianghui.xml";
                            break;
                    }
                }

                break;
            // Micro id 26 selects ershou_mianfei.xml, and every other micro id shares ershou.xml.
            case 14:
                switch (microCategoryId) {
                    case 26:
                        fileName = "ershou_mianfei.xml";
                        break;

                    default:
                        fileName = "ershou.xml";
                        break;
                }

                break;
            default:
                break;
        }
        return fileDir + fileName;
    }

    /**
     * Returns null for a null or empty name. It also returns null when the asset is missing or any
     * parsing step throws, including a malformed number in the template, and the exception message
     * is logged. A document with no Template element also yields null, since the handler never
     * creates a result.
     */
    public static IData getTemplate(String file) {
        IData templateData = null;
        try {
            if (!TextUtils.isEmpty(file)) {
                Context context = ClientApplication.getContext();
                // The path is relative to the assets folder, in the form getTemplateAssetsFile
                // builds.
                InputStream is = context.getAssets().open(file,
                        AssetManager.ACCESS_UNKNOWN);
                InputSource input = new InputSource(is);
                // A new handler is created for each call, since the handler keeps its parse state
                // in fields.
                XmlPostsHandler templateHandler = new XmlPostsHandler();
                SAXParser sp = sSAXParserFactory.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                xr.setContentHandler(templateHandler);
                xr.parse(input);
                templateData = templateHandler.getTemplateData();
            }
        } catch (Exception e) {
            DLog.d("ganji",e.getMessage());
        }
        return templateData;
    }

}
