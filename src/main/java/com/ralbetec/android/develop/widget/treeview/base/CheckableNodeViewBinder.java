/*
 * Binder base for rows with a check control: subclasses return that control's view id, and
 * onCheckChanged is an empty hook they may override.
 */
package com.ralbetec.android.develop.widget.treeview.base;

import android.view.View;

import com.ralbetec.android.develop.widget.treeview.TreeNode;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public void onCheckChanged(TreeNode treeNode, boolean isChecked) {
    }

    /**
     * 将选择的View设置
     *
     * @return View ID
     */
    public abstract int getCheckViewId();

    protected CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }
}
