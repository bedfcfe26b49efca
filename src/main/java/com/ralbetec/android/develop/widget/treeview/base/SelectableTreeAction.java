/*
 * Marker interface extending BaseTreeAction with no methods of its own.
 */
package com.ralbetec.android.develop.widget.treeview.base;

public interface SelectableTreeAction extends BaseTreeAction {

}
