/*
 * Plain holder for one subcategory name, read and written through a getter and setter.
 */
package com.oblalor.android.data.datamodel;

public class GjPageSubCategoryInfo {

    private String subCategoryname;
    
    public String getSubCategoryname() {
        return subCategoryname;
    }

    public void setSubCategoryname(String subCategoryname) {
        this.subCategoryname = subCategoryname;
    }
}
