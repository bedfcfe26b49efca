/*
 * Shows a tree as a flat RecyclerView list. nodes holds the visible rows in order, and expanding
 * or collapsing a node inserts or removes the nodes TreeHelper returns just after it, with
 * matching range notifications. View holders are binders from the factory. Each bind wires the
 * toggle click to either a control named by the binder or the whole row, and adds check-box
 * handling for checkable binders. Checking a node updates its subtree through TreeHelper, then
 * refreshes each changed ancestor that is visible.
 */
package com.ralbetec.android.develop.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;
import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewFactory;
import com.ralbetec.android.develop.widget.treeview.base.CheckableNodeViewBinder;
import com.ralbetec.android.develop.widget.treeview.helper.TreeHelper;

import java.util.Iterator;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter {

    /**
     * Passed to every binder when its holder is created.
     */
    private TreeView treeView;
    private BaseNodeViewFactory factory;
    private Context context;
    /**
     * Visible rows in display order; positions index into it, and a null list counts as zero
     * items.
     */
    private List nodes;
    /**
     * Only used to build a temporary binder whose layout id is read in onCreateViewHolder.
     */
    private View placeholderView;

    static void clickNode(TreeViewAdapter adapter, final TreeNode node) {
        adapter.toggleNode(node);
    }

    private void toggleNode(TreeNode node) {
        // The flag is flipped first, so the branch below acts on the new state.
        node.setExpanded(!node.isExpanded());
        if (node.isExpanded()) {
            expandNode(node);
        } else {
            collapseNode(node);
        }
    }

    void collapseNode(TreeNode node) {
        if (node == null) return;
        List nodeList = TreeHelper.collapseNode(node, false);
        // The position is looked up before anything is removed, so it is the parent's current row.
        int position = nodes.indexOf(node);
        // remove children from adapter
        removeChildren(position, nodeList);
    }

    void expandNode(TreeNode node) {
        if (node == null) return;
        List nodeList = TreeHelper.expandNode(node, false);
        int position = nodes.indexOf(node);
        // add children in adapter
        insertChildren(position, nodeList);
    }

    private void insertChildren(int position, List nodeList) {
        // parent not in range or list is null
        if (position < 0 || position > nodes.size() - 1 || nodeList == null) {
            return;
        }

        // add them in adapter
        nodes.addAll(position + 1, nodeList);
        notifyItemRangeInserted(position + 1, nodeList.size());
    }

    private void removeChildren(int position, List nodeList) {
        // parent not in range or list is null
        if (position < 0 || position > nodes.size() - 1 || nodeList == null) {
            return;
        }

        // removeAll matches by equality wherever the nodes sit, while the notification assumes
        // they filled the rows right after the parent.
        nodes.removeAll(nodeList);
        notifyItemRangeRemoved(position + 1, nodeList.size());
    }

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        TreeNode node = (TreeNode) nodes.get(position);
        return node.getItemType();
    }

    /**
     * The node's own flag is set first, then its row and subtree are refreshed, then any ancestors
     * whose state changed.
     */
    void setNodeChecked(boolean isChecked, TreeNode node) {
        node.setChecked(isChecked);
        notifyNodeChanged(node, isChecked);
        notifyItemsChanged(node, isChecked);
    }

    private void notifyNodeChanged(TreeNode treeNode, boolean isChecked) {
        // notify dataChanged
        List changedNodes = TreeHelper.checkNode(treeNode, isChecked);
        int position = nodes.indexOf(treeNode);
        if (position != -1 && changedNodes.size() > 0) {
            // notify ui
            notifyItemRangeChanged(position, changedNodes.size() + 1);
        }
    }

    private void notifyItemsChanged(TreeNode treeNode, boolean isChecked) {
        List changedNodes = TreeHelper.updateParentCheck(treeNode, isChecked);
        if (changedNodes.size() > 0) {
            Iterator it = changedNodes.iterator();
            while (it.hasNext()) {
                TreeNode parentNode = (TreeNode) it.next();
                int position = nodes.indexOf(parentNode);
                // Ancestors that are not visible, such as those inside a collapsed branch, are
                // skipped.
                if (position != -1) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        final TreeNode node = (TreeNode) nodes.get(position);
        final BaseNodeViewBinder binder = (BaseNodeViewBinder) holder;
        // A non-zero getNodeViewType() is used as the view id of the toggle control; 0 makes the
        // whole row the toggle, but only for clickable nodes.
        if (binder.getNodeViewType() != 0) {
            View control = itemView.findViewById(binder.getNodeViewType());
            if (control != null) {
                control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickNode(TreeViewAdapter.this, node);
                        // After the toggle, the binder animates its indicator to the node's new
                        // expanded state.
                        binder.onExpandChanged(node, node.isExpanded());
                    }
                });
            }
        } else {
            if (node.isClickable()) { // 如果节点可点击
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickNode(TreeViewAdapter.this, node);
                        binder.onExpandChanged(node, node.isExpanded());
                    }
                });
            } else {
                // Clears any listener left from the node this recycled row showed before.
                itemView.setOnClickListener(null);
            }
        }

        // Check binding runs before bindNode, so the binder's own binding comes last.
        if (binder instanceof CheckableNodeViewBinder) {
            bindCheckable(itemView, node, (CheckableNodeViewBinder) binder);
        }

        binder.bindNode(node);
    }

    private void bindCheckable(View itemView, TreeNode node, CheckableNodeViewBinder binder) {
        View checkView = itemView.findViewById(binder.getCheckViewId());
        if (!(checkView instanceof CheckBox)) {
            // Also thrown when the id is not found, because a null view fails the instanceof test.
            throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
        }
        CheckBox checkBox = (CheckBox) checkView;
        checkBox.setChecked(node.isChecked());
        // A new listener on each bind ties the box to the node now shown in this recycled row.
        checkBox.setOnClickListener(new CheckBoxClick(node, binder, checkBox));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个layout view
        View view = LayoutInflater.from(context).inflate(factory
                .createViewBinder(placeholderView, viewType).getLayoutId(), parent, false);
        // 用layout view创建具体ViewHolder
        BaseNodeViewBinder binder = factory.createViewBinder(view, viewType);
        binder.setTreeView(treeView);
        return binder;
    }

    private class CheckBoxClick implements View.OnClickListener {
        private TreeNode node;
        private BaseNodeViewBinder binder;
        private CheckBox checkBox;

        public CheckBoxClick(TreeNode node, BaseNodeViewBinder binder, CheckBox checkBox) {
            this.node = node;
            this.binder = binder;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // The CheckBox has already toggled itself when this runs, so isChecked is the new
            // state.
            boolean isChecked = checkBox.isChecked();
            setNodeChecked(isChecked, node);
            ((CheckableNodeViewBinder) binder).onCheckChanged(node, isChecked);
        }
    }
}
