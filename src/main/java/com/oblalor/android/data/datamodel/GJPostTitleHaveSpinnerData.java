/*
 * Maps a category id and a sub-category id to a pair of field-name strings through fixed static
 * lookup tables.
 */
package com.oblalor.android.data.datamodel;

public class GJPostTitleHaveSpinnerData {

    private static String[][] HouseLeftsubCateGoryIDList = {
            {"1", "price", "huxing_shi"},
            {"5", "price", "area"},
            {"3", "price", "house_type"},
            {"10", "price", "fang_xing"},
            {"2", "price", "huxing_shi"},
            {"4", "price", "agent"},
            {"6", "trade", "house_type"},
            {"7", "trade", "house_type"},
            {"8", "house_type", "agent"},
            {"9", "house_type", "agent"},
            {"11", "house_type", "agent"}

    };
    private static String[][] SecondHandsubCateGoryIDList = {
            {"5", "price", "latlng"},
            {"2", "price", "latlng"},
            {"16", "price", "latlng"},
            {"1", "price", "latlng"},
            {"4", "price", "latlng"},
            {"108", "price", "latlng"},
            {"3", "price", "latlng"},
            {"9", "price", "latlng"},
            {"13", "price", "latlng"},
            {"12", "price", "latlng"},
            {"24", "price", "latlng"},
            {"8", "price", "latlng"},
            {"22", "", "latlng"},
            {"25", "price", "latlng"},
            {"26", "", "latlng"},
            {"21", "price", "latlng"}

    };
    /**
     * Each entry pairs by index with CateGoryDataList, so "7" uses the first table and "14" the
     * second; adding a category means adding both an id and a table at the same position.
     */
    private static String[] CateGoryIDList = {"7", "14"};

    private static String[][][] CateGoryDataList = new String[][][]{
            HouseLeftsubCateGoryIDList,
            SecondHandsubCateGoryIDList
    };

    /**
     * Returns a new two-element array, which is {"", ""} when the category id or sub id is unknown
     * or null; for example ("7", "5") matches row {"5", "price", "area"} and yields {"price",
     * "area"}, while ("14", "22") yields {"", "latlng"}.
     */
    public static String[] getfiledName(String cateGoryID, String subGoryID) {
        String[] names = {"", ""};
        for (int i = 0; i < CateGoryIDList.length; i++) {
            if (CateGoryIDList[i].equals(cateGoryID)) {
                String[][] sunCateGoryIDList = CateGoryDataList[i];
                for (int j = 0; j < sunCateGoryIDList.length; j++) {
                    if (sunCateGoryIDList[j][0].equals(subGoryID)) {
                        names[0] = sunCateGoryIDList[j][1];
                        names[1] = sunCateGoryIDList[j][2];
                        return names;
                    }
                }
                // Stops after the first matching category even if the sub id was not found, so
                // later categories are never searched.
                return names;
            }
        }
        return names;
    }
}
