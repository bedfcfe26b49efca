/*
 * Base view holder for one tree row: a subclass supplies its layout id and fills the row from a
 * TreeNode in bindNode, and may override the empty expand hook and the view type; setTreeView
 * stores the tree in a protected field for subclasses.
 */
package com.ralbetec.android.develop.widget.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.develop.widget.treeview.TreeNode;
import com.ralbetec.android.develop.widget.treeview.TreeView;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {
    /**
     * Null until setTreeView is called.
     */
    protected TreeView treeView;

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    //展开的时候是否要变换图标，例如箭头变化
    public void onExpandChanged(TreeNode treeNode, boolean isExpand) {

    }

    public int getNodeViewType() {
        return 0;
    }
    /**
     * 布局文件ID
     *
     * @return id
     */
    public abstract int getLayoutId();
    /**
     * 绑定数据,这里可以设置数据等
     *
     * @param treeNode 数据
     */
    public abstract void bindNode(TreeNode treeNode);

    /**
     * 设置整颗树的引用
     *
     * @param treeView view
     */
    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }
}
