/*
 * Adds an int category field to AbsValueData; it reads 0 until setCategoryid is called.
 */
package com.oblalor.android.template.data;

public final class PersetData extends AbsValueData {
    /**
     * 标识分类数据
     */
    private int categoryid;
    
    /**
     * 获取数据对应分类
     */
    public int getCategoryid() {
        return categoryid;
    }
    
    /**
     * 设置数据对应分类
     */
    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }
}
