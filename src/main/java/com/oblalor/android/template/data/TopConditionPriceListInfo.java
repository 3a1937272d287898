/*
 * Parses one price-list entry of cost, price, save and discount from a JSON object into doubles;
 * the fields are read once in the constructor and exposed only through getters.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionPriceListInfo {
    private static final String KEY_PRICELIST_SAVE = "save";
    private static final String KEY_PRICELIST_PRICE = "price";
    private static final String KEY_PRICELIST_COST = "cost";
    private static final String KEY_PRICELIST_DISCOUNT = "discount";
    private double priceListCost;
    private double priceListSave;
    private double priceListPrice;
    private double priceListDiscount;

    public TopConditionPriceListInfo(JSONObject obj) {
        if (obj != null) {
            // If a read throws, fields assigned before the failure keep their values and the rest
            // stay 0.
            try {
                priceListCost = getDouble(obj, KEY_PRICELIST_COST);
                priceListPrice = getDouble(obj, KEY_PRICELIST_PRICE);
                priceListSave = getDouble(obj, KEY_PRICELIST_SAVE);
                priceListDiscount = getDouble(obj, KEY_PRICELIST_DISCOUNT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private double getDouble(JSONObject object, String key) {
        // Missing or JSON-null keys give 0, while a present value that cannot be read as a number
        // gives NaN from optDouble. Example: {"cost":"12.5"} yields 12.5 because the string is
        // coerced.
        return !object.isNull(key) ? object.optDouble(key) : 0;
    }

    public double getPriceListCost() {
        return priceListCost;
    }

    public double getPriceListDiscount() {
        return priceListDiscount;
    }

    public double getPriceListPrice() {
        return priceListPrice;
    }

    public double getPriceListSave() {
        return priceListSave;
    }
}
