/*
 * Two gesture modes, bucket filling or drawing, in declaration order.
 */
package com.ralbetec.jalnoren.color.core.constant

/**
 * 手势模式
 */
enum class GestureMode {
    Bucket,
    Drawing;
}
