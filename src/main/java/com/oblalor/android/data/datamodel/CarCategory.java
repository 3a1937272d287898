/*
 * A car brand that is also a TreeNode: its children are its car models, and its parent is set by
 * the tree builders to the catalog root.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.ui.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Class CarCategory.
 */
public final class CarCategory implements TreeNode, Serializable, Cloneable {
    /** The id. */
    public String id;
    /** The url. */
    public String url;
    /** The name. */
    public String name;
    /** The image url. */
    public String imageUrl;
    /** The initial. */
    public String initial;
    /** The parent. */
    TreeNode parent;
    /** The hot. */
    public boolean hot;
    /** The cars. */
    public ArrayList cars = new ArrayList();

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so cars is replaced with a new list of cloned
        // models whose category points back at the clone instead of the original.
        CarCategory retVal = (CarCategory) super.clone();
        retVal.cars = new ArrayList();

        for (Iterator iterator = cars.iterator(); iterator.hasNext();) {
            CarModel c = (CarModel) iterator.next();
            CarModel clonedCar = (CarModel) c.clone();
            clonedCar.category = retVal;
            retVal.cars.add(clonedCar);
        }

        return retVal;
    }

    @Override
    public final TreeNode getParent() {
        return parent;
    }

    @Override
    public final Object getData() {
        return this;
    }

    @Override
    public final ArrayList getChildren() {
        // Returns a fresh copy, so callers that change the returned list leave cars untouched.
        ArrayList retVal = new ArrayList();
        retVal.addAll(cars);
        return retVal;
    }

    @Override
    public final String getName() {
        return name;
    }

    // for serialization
    private static final long serialVersionUID = -8179010297442087819L;
}
