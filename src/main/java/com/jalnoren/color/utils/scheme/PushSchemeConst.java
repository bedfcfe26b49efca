package com.jalnoren.color.utils.scheme;

/**
 * @描述: KidsProvider-Scheme 常量类
 */
public interface PushSchemeConst {
}
