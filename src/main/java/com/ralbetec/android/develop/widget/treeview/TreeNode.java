/*
 * Holds one tree item: its data, parent, children and the clickable, checked and expanded flags
 * that the adapter and binders read and update.
 */
package com.ralbetec.android.develop.widget.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    /**
     * Used as the RecyclerView view type, which NodeViewFactory turns into the indent level.
     */
    private int itemType;
    private TreeNode parent;
    private List children;
    private Object data;
    private boolean clickable;
    private boolean checked;
    private boolean expanded;

    public List getChildren() {
        // A null child list yields a new empty list, so anything added to that result is not kept
        // on the node.
        return children == null ? new ArrayList() : children;
    }


    public int getItemType() {
        return itemType;
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getData() {
        return data;
    }

    /**
     * True only for a non-null, non-empty child list.
     */
    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
