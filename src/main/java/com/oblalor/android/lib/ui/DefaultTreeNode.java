/*
 * Tree node holding a display name, a parent set only by the constructor, a child list and
 * attached data. addChild creates the list on first use, while setChildren swaps it wholesale.
 * Equality looks only at name and data, with two nulls counting as equal, so parent and children
 * are ignored. hashCode mixes the same two fields.
 */
package com.oblalor.android.lib.ui;

import java.util.ArrayList;

final public class DefaultTreeNode implements TreeNode {
  /** 显示的名字 */
  private String name;
  /** 父结点 */
  private TreeNode parent;
  /** 子节点 */
  private ArrayList children;
  /** 结点携带的数据 */
  private Object data;

  public DefaultTreeNode() {

  }

  public DefaultTreeNode(String name, TreeNode parent, ArrayList children, Object data) {
    this.name = name;
    this.parent = parent;
    this.children = children;
    this.data = data;
  }

  public final void addChild(TreeNode child) {
    if (children == null) {
      children = new ArrayList();
    }
    children.add(child);
  }

  public final void setChildren(ArrayList children) {
    this.children = children;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final TreeNode getParent() {
    return parent;
  }

  @Override
  public final ArrayList getChildren() {
    return children;
  }

  @Override
  public final Object getData() {
    return data;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof DefaultTreeNode) {
      final DefaultTreeNode node = (DefaultTreeNode) o;
      return objectsEqual(name, node.name) && objectsEqual(data, node.data);
    } else {
      // Reached only for arguments that aren't DefaultTreeNode, where Object's identity test is
      // always false.
      return super.equals(o);
    }
  }

  @Override
  public final int hashCode() {
    // Hashes the same fields that equals compares.
    return 31 * (name == null ? 0 : name.hashCode()) + (data == null ? 0 : data.hashCode());
  }

  private static boolean objectsEqual(Object a, Object b) {
    return a == null && b == null || a != null && b != null && a.equals(b);
  }
}
