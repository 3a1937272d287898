/*
 * Maps a category, sub-category and template type to an XML file under the app assets and parses
 * that file with XmlTemplateHandler into template data. getTemplate first resolves the file name
 * through getTemplateAssetsFile, then opens the asset, runs a SAX reader over it with the handler,
 * and returns the handler's result. Optional preset and user recovery data pass straight into the
 * handler, which merges them as items close. An unmapped combination, or any failure while opening
 * or parsing, yields null rather than an exception.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.data.datamode.IData;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 一个模板XML的读取、解析的门户
 *
 */
public final class XmlUtil implements ICategory {

    /**
     * Private so the class is used only through its static methods.
     */
    private XmlUtil() {

    }

    public static IData getTemplate(Context context, int category, int microCategory, int type) {
        // Same lookup with no preset or recovery data, so items keep the options and values
        // written in the XML.
        return getTemplate(context, category, microCategory, type, null, null);
    }

    public static IData getTemplate(Context context, int category, int microCategory, int type,
                                    IData perSetTemplateData, IData UserRecoveryData) {
        String assetsFileName = getTemplateAssetsFile(category, microCategory, type);
        IData tmpInfo = null;
        // An unmapped combination gives a null name, so no asset is opened and null is returned.
        if (!TextUtils.isEmpty(assetsFileName)) {
            try {
                InputStream is = context.getAssets().open(assetsFileName, 0);
                InputSource inputSource = new InputSource(is);
                XmlTemplateHandler handler = new XmlTemplateHandler(perSetTemplateData, UserRecoveryData);
                // Each call gets its own parser, reader and handler from the shared factory, so
                // handler state never crosses calls.
                SAXParser sp = sSAXParserFactory.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // The handler matches tags by localName, which a reader reports only with namespaces on.
                xr.setFeature("http://xml.org/sax/features/namespaces", true);
                xr.setContentHandler(handler);
                xr.parse(inputSource);
                // If the XML has no Template element, this is still null.
                tmpInfo = handler.getTemplateData();
            } catch (Exception e) {
                // 读取或解析失败时返回 null
            }
        }
        return tmpInfo;
    }

    /**
     * Created once when the class loads; it only produces parsers and holds no parse state.
     */
    private static final SAXParserFactory sSAXParserFactory = SAXParserFactory.newInstance();
    /**
     * Returns a path relative to the assets root, or null when no case matches. Cases nest by
     * category, then sub-category, then type; at the type level only 1 selects a separate file,
     * and any other type, including 0, takes the default. Example: category 7, sub-category 1,
     * type 1 gives templates/house_zhengzu_jingji.xml, while type 0 gives
     * templates/house_zhengzu.xml.
     */
    private static String getTemplateAssetsFile(int category, int microCategory, int templateType) {
        String assetFileName = null;
        final int type = templateType;
        switch (category) {
            // This sub-category switch has no default, so a sub-category outside those listed,
            // such as 12, leaves the name null.
            case 7:
                //租房
                switch (microCategory) {
                    case 1:
                        switch (type) {
                            case 1:
                                //整租经纪人版本
                                assetFileName = "templates/house_zhengzu_jingji.xml";
                                break;
                            default:
                                //整租个人版本
                                assetFileName = "templates/house_zhengzu.xml";
                                break;
                        }
                        break;
                    case 3:
                        switch (type) {
                            case 1:
                                //合租经纪人版本
                                assetFileName = "templates/house_hezu_jingji.xml";
                                break;
                            default:
                                //合租个人版本
                                assetFileName = "templates/house_hezu.xml";
                                break;
                        }
                        break;
                    case 10:
                        //日租短租
                        assetFileName = "templates/house_rizuduanzu.xml";
                        break;
                    case 8:
                        //写字楼出租
                        assetFileName = "templates/house_xiezilourent.xml";
                        break;
                    case 6:
                        //商铺出租
                        assetFileName = "templates/house_shangpurent.xml";
                        break;
                    case 11:
                        //厂房出租
                        assetFileName = "templates/house_factory.xml";
                        break;

                    //二手房
                    case 5:
                        switch (type) {
                            case 1:
                                //二手房出售经纪人版本
                                assetFileName = "templates/house_secondhand_jingji.xml";
                                break;
                            default:
                                //二手房出售个人版本
                                assetFileName = "templates/house_secondhand.xml";
                                break;
                        }
                        break;
                    case 4:
                        //求购二手房
                        assetFileName = "templates/house_secondhandbuy.xml";
                        break;

                    //求购求租
                    case 2:
                        //求租房
                        assetFileName = "templates/house_qiuzufang.xml";
                        break;
                    case 9:
                        //求购写字楼
                        assetFileName = "templates/house_xieziloubuy.xml";
                        break;
                    case 7:
                        //求购商铺
                        assetFileName = "templates/house_shangpubuy.xml";
                        break;
                }
                break;
            // Categories 8, 11 and 14 ignore sub-category and type and always map to one file
            // each.
            case 8:
                //兼职
                //求职
                assetFileName = "templates/job_getjobs.xml";
                break;
            // This category has a default branch, so every sub-category maps to a file; those
            // other than 1 and 9 through 12 get templates/cars_bike.xml.
            case 6:
                //汽车
                switch (microCategory) {
                    case 1:
                        //二手汽车
                        assetFileName = "templates/cars_secondhand.xml";
                        break;
                    case 10:
                    case 11:
                    case 12:
                        //其他
                        assetFileName = "templates/cars_belong_to_second.xml";
                        break;
                    case 9:
                        assetFileName = "templates/cars_pingche.xml";
                        break;
                    default:
                        //other default
                        assetFileName = "templates/cars_bike.xml";
                        break;
                }
                break;
            case 10:
                // Only sub-category 18 gets its own file; any other falls to
                // templates/tickets_others.xml.
                switch (microCategory) {
                    case 18:
                        //火车票
                        assetFileName = "templates/tickets_train.xml";
                        break;
                    default:
                        //other default
                        assetFileName = "templates/tickets_others.xml";
                        break;
                }
                break;
            // Categories 4 and 5 share the same asset file.
            case 4:
                assetFileName = "templates/lifestyle.xml";
                break;
            case 5:
                assetFileName = "templates/lifestyle.xml";
                break;
            case 1:
                // Sub-categories 1, 8 and 6 have their own files; all others use
                // templates/pets.xml.
                switch (microCategory) {
                    case 1:
                        //狗狗领养交换
                        assetFileName = "templates/pets_dog.xml";
                        break;
                    case 8:
                        //宠物寄养
                        assetFileName = "templates/pets_service.xml";
                        break;
                    case 6:
                        //宠物送人
                        assetFileName = "templates/pets_freegift.xml";
                        break;
                    default:
                        assetFileName = "templates/pets.xml";
                        break;
                }
                break;
            case 2:
                //全职招聘
                switch (type) {
                    case 1:
                        assetFileName = "templates/company.xml";
                        break;
                    default:
                        assetFileName = "templates/fulltime_zhaopin.xml";
                        break;
                }
                break;
            case 11:
                //全职求职
                assetFileName = "templates/job_getfulljobs.xml";
                break;
            case 14:
                //二手好货/配件
                assetFileName="templates/secondhand.xml";
                break;
        }

        // Null here means an unmapped combination, which getTemplate turns into a null result.
        return assetFileName;
    }

}
