/*
 * Decides whether the chain entry at its position is shown.
 */
package com.jalnoren.color.xpopup.core.chain;

/**
 * 链条条件判断器
 */
public interface PopupChainCondition {
    boolean canShow();
}
