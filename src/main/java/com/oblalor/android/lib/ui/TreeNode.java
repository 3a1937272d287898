package com.oblalor.android.lib.ui;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hierarchy node shown in lists. A null parent marks the root and may have null children.
 */
public interface TreeNode extends Serializable {
    /**
     * 获取数的名字，这个主要返回显示在adapter中的名字
     */
    public String getName();

    /**
     * 获取父节点,如果为null则为根
     * @return 父节点，如果为null则为根节点
     */
    public TreeNode getParent();

    /**
     * 获取子节点
     * @return 子节点列表 
     */
    public ArrayList getChildren();

    /**
     * 获取该节点携带的数据
     * @return 携带的数据，每个节点都可以携带任意数据供使用
     */
    public Object getData();
}
