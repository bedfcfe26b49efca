/*
 * Makes a LevelNodeViewBinder for each row, passing the adapter's view type, which is the node's
 * item type, as the indent level.
 */
package com.ralbetec.android.develop.widget.treeview;

import android.view.View;

import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;
import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewFactory;

public class NodeViewFactory extends BaseNodeViewFactory {
    @Override
    public BaseNodeViewBinder createViewBinder(View view, int viewType) {
        return new LevelNodeViewBinder(view, viewType);
    }
}
