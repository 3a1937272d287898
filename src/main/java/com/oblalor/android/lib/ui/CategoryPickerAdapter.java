/*
 * Lists the children of a current tree node, starting at the root, and reacts to clicks on those
 * rows. A click either drills down, making the clicked node current and listing its children, or,
 * for leaf-like nodes or once getDepth reaches maxLevel, reports the node to the listener as
 * picked. onSelectionDone follows in both cases. setNode swaps the shown level and refreshes the
 * list.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

import java.util.ArrayList;

public class CategoryPickerAdapter extends ListItemAdapter implements AdapterView.OnItemClickListener {

  private TreeNode rootNode;
  private TreeNode currentNode;

  private CategoryListener listener;

  /**
   * -1 means no depth limit. Example: with 2, rows listed under the root (depth 1) drill down, but
   * rows one level deeper (depth 2) are picked.
   */
  private int maxLevel = -1;

  public CategoryPickerAdapter(Context context, TreeNode root) {
    super(context);
    rootNode = root;
    currentNode = rootNode;
    ArrayList children = currentNode.getChildren();
    // A node without children gets an empty list because getCount calls items.size().
    items = children != null ? children : new ArrayList();
  }

  public final void setListener(CategoryListener listener) {
    this.listener = listener;
  }

  public final void setNode(TreeNode node) {
    currentNode = node;
    ArrayList children = currentNode.getChildren();
    setItems(children != null ? children : new ArrayList());
    notifyDataSetChanged();
  }

  public final TreeNode getCurrentNode() {
    return currentNode;
  }

  public final void setMaxLevel(int maxLevel) {
    this.maxLevel = maxLevel;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // Header and footer positions return their stored views; other rows show the node's
    // getName() text.
    if (isFixedPosition(position)) {
      view = getFixedView(position);
    } else {
      view = convertView;
      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(LayoutIds.lib_ui_item_category_list, parent, false);
      }
      final TextView nameView = (TextView) view.findViewById(IdRes.lib_ui_category_name);
      final TreeNode node = (TreeNode) getItem(position);
      nameView.setText(node.getName());
    }
    return view;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

    // Header and footer rows carry no node; getItem returns null for them.
    if (isFixedPosition(position)) {
      return;
    }

    final TreeNode node = (TreeNode) getItem(position);
    ArrayList children = node.getChildren();

    // 没有子节点、唯一的子节点为"全…"或已达到最大层级时，视为选中该节点
    if (children == null || children.size() <= 0
        || (children.size() == 1 && ((TreeNode) children.get(0)).getName().startsWith("全"))
        || (maxLevel != -1 && getDepth() >= maxLevel)) {
      if (listener != null) {
        listener.onItemSelected(node);
        listener.onSelectionDone();
      }
    } else {
      setNode(node);
      if (listener != null) {
        listener.onSelectionDone();
      }
    }

  }

  /**
   * Counts levels from the current node up to the root, stopping at a node equal to rootNode or
   * one with no parent: root gives 1, its child 2, a grandchild 3. For DefaultTreeNode, equal
   * means the same name and data.
   */
  public final int getDepth() {
    int depth = 1;
    TreeNode node = currentNode;

    TreeNode parent = node.getParent();
    while (parent != null && !node.equals(rootNode)) {
      node = parent;
      parent = node.getParent();
      depth++;
    }
    return depth;
  }

}
