package com.ralbetec.jalnoren.color.ui.view.diy.tag;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * DIY标签项类
 *
 * <p>用于存储DIY操作中添加的标签信息，包括标签类型和配置信息。
 * 用于序列化和反序列化DIY数据，支持主题保存和加载功能。
 *
 * <p>技术要点：
 * <ul>
 *   <li>使用Keep注解防止代码混淆</li>
 *   <li>支持不同类型的标签配置存储</li>
 *   <li>便于JSON序列化和反序列化</li>
 * </ul>
 *
 */
@Keep
public class DiyItem {

    /**
     * 标签类型
     */
    public DiyTagType tagType;

    /**
     * 标签配置信息
     */
    public HashMap<String, String> configs;

    /**
     * 默认构造函数
     */
    public DiyItem() {
    }

    /**
     * 构造函数
     *
     * @param tagType 标签类型
     * @param configs 标签配置信息
     */
    public DiyItem(DiyTagType tagType, HashMap<String, String> configs) {
        // Keeps the given map itself, not a copy, so later changes to that map show up in this
        // item.
        this.tagType = tagType;
        this.configs = configs;
    }
}
