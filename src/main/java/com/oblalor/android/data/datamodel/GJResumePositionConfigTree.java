/*
 * Parses the position config into a tree built from one class used at every depth. The array
 * constructor makes a level-1 node for each object, and the object constructor reads the fields
 * for its level and then recurses one level down. Level 1 reads "cid" and "n" and recurses through
 * "class", level 2 reads "msi" and "n" and recurses through "subClass", and level 3 reads "msi"
 * and "n" and stops. Each node fills only the fields and the child Vector of its own level.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJResumePositionConfigTree {
    // 一级分类的类别 比如 全职 实习兼职 在这个地方就是类别二
    private static final String KEY_CLASS = "class";
    // 一级分类的id
    private static final String KEY_ID = "cid";

    private static final String KEY_MSI = "msi";
    private static final String KEY_NAME = "n";
    // 二级分类的类别（注意底层！） 比如 专职非销售 在这个地方就是类别三（最底层）
    private static final String KEY_SUBCLASS = "subClass";


    // 一级类别
    private Vector<GJResumePositionConfigTree> cVector = new Vector<>();
    // 二级类别
    private Vector<GJResumePositionConfigTree> categoryVector = new Vector<>();
    // 三级（底层）类别
    private Vector<GJResumePositionConfigTree> subCategoryVector = new Vector<>();

    private String categoryId;
    private String categoryName;

    /**
     * Unlike the separate level classes, msi is kept here as a string, so a JSON number 3 is
     * stored as "3".
     */
    private String subCategoryMsi;
    private String subCategoryName;

    private String subSubCategoryMsi;
    private String subSubCategoryName;

    /**
     * Holds children only on level-1 nodes; on the root built from an array, and on level-2 or
     * level-3 nodes, it is empty.
     */
    public Vector<GJResumePositionConfigTree> getCategoryVector() {
        return categoryVector;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    /**
     * The root itself keeps all its string fields null; its level-1 nodes go into cVector, and
     * array elements that are not objects are skipped.
     */
    public GJResumePositionConfigTree(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    // For example,
                    // [{"cid":"1","n":"A","class":[{"msi":3,"n":"B","subClass":[{"msi":7,"n":"C"}]}]}]
                    // yields one level-1 node with categoryId "1", whose categoryVector holds a
                    // node with subCategoryMsi "3", which in turn holds a level-3 node with
                    // subSubCategoryMsi "7".
                    GJResumePositionConfigTree root = new GJResumePositionConfigTree(object, 1);
                    cVector.add(root);
                }
            }
        }
    }

    /**
     * A level outside 1 to 3 returns at once and leaves the node empty; a null object does the
     * same.
     */
    public GJResumePositionConfigTree(JSONObject object, int level) {
        if (object != null) {
            DLog.i("file_xml", "begin new xml pull");
            //获取数据
            if (level == 1) {
                categoryId = object.optString(KEY_ID);
                DLog.i("file_xml", "categoryId = " + categoryId);
                categoryName = object.optString(KEY_NAME);
                DLog.i("file_xml", "categoryName = " + categoryName);
            } else if (level == 2) {
                subCategoryMsi = object.optString(KEY_MSI);
                DLog.i("file_xml", "subCategoryMsi = " + subCategoryMsi);
                subCategoryName = object.optString(KEY_NAME);
                DLog.i("file_xml", "subCategoryName = " + subCategoryName);
            } else if (level == 3) {
                subSubCategoryMsi = object.optString(KEY_MSI);
                DLog.i("file_xml", "subSubCategoryMsi = " + subSubCategoryMsi);
                subSubCategoryName = object.optString(KEY_NAME);
                DLog.i("file_xml", "subSubCategoryName = " + subSubCategoryName);
            } else {
                return;
            }

            //获取递归的下一层数据对象（比如这一层是二级分类就获取它的三级list）
            JSONArray subJsonArry = null;
            if (level == 1) {
                subJsonArry = object.optJSONArray(KEY_CLASS);
            } else if (level == 2) {
                DLog.i("file_xml", "0005");
                subJsonArry = object.optJSONArray(KEY_SUBCLASS);
            }

            DLog.i("file_xml", "0001");
            if (subJsonArry != null && subJsonArry.length() > 0) {
                // Declared outside the loop, but each child that is an object gets a fresh node,
                // because level is always 1 or 2 whenever this loop runs.
                GJResumePositionConfigTree categroy = null;
                int length = subJsonArry.length();
                for (int i = 0; i < length; i++) {
                    DLog.i("file_xml", "0002");
                    JSONObject subObject = subJsonArry.optJSONObject(i);
                    if (subObject != null) {
                        DLog.i("file_xml", "0003");
                        if (level == 1) {
                            DLog.i("file_xml", "0004");
                            categroy = new GJResumePositionConfigTree(
                                    subObject, 2);
                        } else if (level == 2) {
                            categroy = new GJResumePositionConfigTree(
                                    subObject, 3);
                        }


                        if (categroy != null) {
                            if (level == 1) {
                                categoryVector.add(categroy);
                                DLog.i("file_xml", "categoryVector.size() = " + categoryVector.size());
                            } else if (level == 2) {
                                subCategoryVector.add(categroy);
                                DLog.i("file_xml", "subCategoryVector.size() = " + subCategoryVector.size());
                            }

                        }
                    }
                }
            }
        }

    }
}
