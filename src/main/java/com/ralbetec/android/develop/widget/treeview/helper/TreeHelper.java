/*
 * Static helpers that change expand and check flags over a TreeNode subtree and return the nodes
 * whose rows are affected. Collapse and expand return the children that hide or appear in
 * depth-first order, listing a child's own children only when it is expanded or, for expandNode,
 * when isRecurse is set; checkNode returns the shown descendants it changed; updateParentCheck
 * returns the ancestors it changed, nearest first.
 */
package com.ralbetec.android.develop.widget.treeview.helper;

import com.ralbetec.android.develop.widget.treeview.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {

    /**
     * 展开/关闭孩子节点
     *
     * @param node      开始节点
     * @param isRecurse 是否递归
     * @return 影响的节点
     */
    public static List collapseNode(TreeNode node, boolean isRecurse) {
        // Collects the shown descendants before the node's flag is cleared: A with B (expanded,
        // leaf child D) and C (collapsed, leaf child E) gives [B, D, C]; with isRecurse the list
        // is the same, but every node below A is collapsed too.
        List<TreeNode> temp = collectChildNodes(node, isRecurse);
        node.setExpanded(false);
        return temp;
    }

    /**
     * A null node returns an empty list. For collapsed A with B (expanded, leaf child D) and C
     * (collapsed, leaf child E) the result is [B, D, C]; with isRecurse it is [B, D, C, E], and
     * every node in the subtree, leaves included, ends up expanded.
     */
    public static List expandNode(TreeNode node, boolean isRecurse) {
        List<TreeNode> temp = new ArrayList<>();
        if (null != node) {
            node.setExpanded(true);
            if (node.hasChildren()) {
                for (TreeNode n : (List<TreeNode>) node.getChildren()) {
                    temp.add(n);
                    if (isRecurse || n.isExpanded()) {
                        temp.addAll(expandNode(n, isRecurse));
                    }
                }
            }
        }
        return temp;
    }

    private static List collectChildNodes(TreeNode parent, boolean isRecurse) {
        List<TreeNode> temp = new ArrayList<>();
        if (null != parent) {
            if (isRecurse) {
                parent.setExpanded(false);
            }
            for (TreeNode child : (List<TreeNode>) parent.getChildren()) {
                temp.add(child);
                // Read before the recursive call clears the flag, so recursive mode still lists an
                // expanded child's subtree.
                if (child.isExpanded()) {
                    temp.addAll(collectChildNodes(child, isRecurse));
                } else {
                    if (isRecurse) {
                        collapseDescendants(child);
                    }
                }
            }
        }
        return temp;
    }

    private static void collapseDescendants(TreeNode node) {
        if (null != node) {
            node.setExpanded(false);
            for (TreeNode child : (List<TreeNode>) node.getChildren()) {
                collapseDescendants(child);
            }
        }
    }
    /**
     * 选中子孩子select情况
     */

    public static List checkNode(TreeNode node, boolean isChecked) {
        // The whole subtree takes the new state, but only shown nodes are listed, never the node
        // itself: expanded A with B (expanded, leaf child D) and C (collapsed, leaf child E)
        // returns [B, D, C] while E changes silently; a collapsed node or a leaf returns an empty
        // list.
        List<TreeNode> temp = new ArrayList<>();
        if (null != node) {
            node.setChecked(isChecked);
            if (node.hasChildren()) {
                if (!node.isExpanded()) {
                    checkDescendants(node, isChecked);
                } else {
                    for (TreeNode n : (List<TreeNode>) node.getChildren()) {
                        temp.add(n);
                        if (n.isExpanded()) {
                            temp.addAll(checkNode(n, isChecked));
                        } else {
                            checkDescendants(n, isChecked);
                        }
                    }
                }
            }
        }
        return temp;
    }

    private static void checkDescendants(TreeNode node, boolean isChecked) {
        if (null != node) {
            node.setChecked(isChecked);
            if (node.hasChildren()) {
                for (TreeNode n : (List<TreeNode>) node.getChildren()) {
                    checkDescendants(n, isChecked);
                }
            }
        }
    }

    /**
     * Expects the node's own check state to be set already; the walk stops when the parent has no
     * parent of its own, so the topmost node is never changed here.
     */
    public static List updateParentCheck(TreeNode node, boolean isCheckTrue) {
        List<TreeNode> temp = new ArrayList<>();
        if (null != node) {
            TreeNode parent = node.getParent();
            if (null != parent && null != parent.getParent()) {
                int count = 0;
                List<TreeNode> childrenList = parent.getChildren();

                for (TreeNode n : childrenList) {
                    if (n.isChecked()) {
                        count++;
                    }
                }

                if (isCheckTrue && count == childrenList.size()) {
                    parent.setChecked(true);
                    temp.add(parent);
                    temp.addAll(updateParentCheck(parent, true));
                } else if (!isCheckTrue && count == childrenList.size() - 1) {
                    parent.setChecked(false);
                    temp.add(parent);
                    temp.addAll(updateParentCheck(parent, false));
                }
            }
        }
        return temp;
    }
}
