package com.ralbetec.jalnoren.color.ui.view.diy.tag;

/**
 * DIY标签操作接口（标记接口）
 *
 * <p>该接口为空接口，仅作为类型标记使用。
 */
public interface DiyTagOperationInterface {
}
