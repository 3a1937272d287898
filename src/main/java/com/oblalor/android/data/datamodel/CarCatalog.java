/*
 * Holds a parsed car catalog: a version string, every brand category in server order and a
 * separate list of hot categories. parse turns the server's JSON into this object. The tree in
 * root is transient, so it is not serialized and must be rebuilt after loading. catalogLoaded is a
 * process-wide flag that CatalogCallback sets once a network reply has been handled.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.ui.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class CarCatalog.
 */
public final class CarCatalog implements Serializable {
    static boolean catalogLoaded = false;
    public String version;
    public transient TreeNode root;
    public ArrayList categories = new ArrayList();
    public ArrayList hotCategories = new ArrayList();

    // for serialization
    private static final long serialVersionUID = -4059228034143938445L;

    /**
     * A missing required key, a non-JSON string or a failed clone lands in the catch and yields
     * null rather than a partial catalog.
     */
    static CarCatalog parse(String jsonString) {
        try {
            CarCatalog catalog = new CarCatalog();
            JSONObject root = new JSONObject(jsonString);
            JSONObject data = root.getJSONObject("data");
            catalog.version = data.getString("version");

            JSONArray list = data.getJSONArray("list");
            for (int i = 0, size = list.length(); i < size; i++) {
                JSONObject entry = list.getJSONObject(i);
                CarCategory category = new CarCategory();
                category.id = entry.getString("id");
                category.url = entry.getString("url");
                category.name = entry.getString("name");
                category.initial = entry.getString("fl");
                category.imageUrl = entry.getString("image");
                category.hot = entry.getString("hot").equals("1");

                JSONArray cars = entry.optJSONArray("cars");
                if (cars != null) {
                    for (int k = 0, count = cars.length(); k < count; k++) {
                        JSONObject carEntry = cars.getJSONObject(k);
                        CarModel car = new CarModel();
                        car.id = carEntry.getString("id");
                        car.url = carEntry.getString("url");
                        car.name = carEntry.getString("name");
                        car.category = category;

                        category.cars.add(car);
                    }
                }

                catalog.categories.add(category);
                if (category.hot) {
                    // The hot copy is cloned before hot is cleared, so it keeps hot true and owns
                    // copies of the cars, while the entry in categories ends with hot false.
                    catalog.hotCategories.add(category.clone());
                    category.hot = false;
                }
            }

            return catalog;
        } catch (Exception e) {
            return null;
        }
    }
}
