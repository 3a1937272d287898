/*
 * A single car model, kept as a leaf TreeNode whose parent is its brand category.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.ui.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;

public final class CarModel implements TreeNode, Serializable, Cloneable {
    public String id, url, name;
    public CarCategory category;

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // This is a shallow copy: the clone shares the strings and points to the same category
        // until the caller reassigns it, as CarCategory.clone does.
        return super.clone();
    }

    @Override
    public final TreeNode getParent() {
        return category;
    }

    @Override
    public final Object getData() {
        return this;
    }

    @Override
    public final ArrayList getChildren() {
        return null;
    }

    @Override
    public final String getName() {
        return name;
    }

    private static final long serialVersionUID = -6779152984532445495L;
}
