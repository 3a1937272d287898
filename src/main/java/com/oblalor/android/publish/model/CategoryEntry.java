/*
 * Holds one category entry: an id, a display label, an optional group key in category, a url and a
 * visible flag that starts true. The bare-key and JSON constructors both map the key "rm" to
 * "Hot". The JSON constructor splits the group key and label out of "name".
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class CategoryEntry
{
    public String category;
    public int id;
    public String label;
    private String rawName;
    public String url;
    public boolean visible;

    public CategoryEntry(final int id, final String label) {
        super();
        this.visible = true;
        this.id = id;
        this.label = label;
    }

    /**
     * s must be non-null. "rm" gets the group "Hot" and a fixed label, and any other key doubles
     * as its own label.
     */
    public CategoryEntry(final String s) {
        super();
        this.visible = true;
        this.id = -1;
        this.url = null;
        this.category = s;
        if (this.category.equals("rm")) {
            this.category = "Hot";
            this.label = "\u70ed\u95e8\u54c1\u724c";
        }
        else {
            this.label = s;
        }
    }

    public CategoryEntry(final JSONObject jsonObject) {
        super();
        this.visible = true;
        if (jsonObject == null) {
            return;
        }
        this.id = jsonObject.optInt("id");
        this.url = jsonObject.optString("url");
        // Splitting on single spaces: "rm Foo" gives group "Hot" and label "Foo", while "A B C"
        // gives group "A" and label "B C". A single word becomes the label and leaves category
        // null.
        if ((this.rawName = jsonObject.optString("name")) != null && this.rawName.length() > 0) {
            final String[] split = this.rawName.split(" ");
            if (split != null) {
                if (split.length > 1) {
                    this.category = split[0];
                    if (split.length > 2) {
                        this.label = this.rawName.substring(1 + this.category.length());
                    }
                    else {
                        this.label = split[1];
                    }
                }
                else {
                    this.label = split[0];
                }
                if ("rm".equals(this.category)) {
                    this.category = "Hot";
                }
            }
        }
        else {
            // An empty or missing name falls back to sort_name for the label, leaving category
            // null.
            this.label = jsonObject.optString("sort_name");
        }
    }
}
