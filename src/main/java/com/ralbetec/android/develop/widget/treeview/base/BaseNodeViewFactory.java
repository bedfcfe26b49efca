/*
 * Abstract factory making a node binder from a row view and its view type.
 */
package com.ralbetec.android.develop.widget.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {
    public abstract BaseNodeViewBinder createViewBinder(View view, int nodeViewType);
}
