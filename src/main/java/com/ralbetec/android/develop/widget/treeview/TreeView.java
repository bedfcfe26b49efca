package com.ralbetec.android.develop.widget.treeview;

import com.ralbetec.android.develop.widget.treeview.base.SelectableTreeAction;

/**
 * <p>
 * 描述：树操作类
 * <P>
 */
public class TreeView implements SelectableTreeAction{

}
