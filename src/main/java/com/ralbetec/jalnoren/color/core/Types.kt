/*
 * Declares internal composable function types that receive a Lottie composition and progress
 * values; DecorationState also takes a background color and a gold color.
 */
package com.ralbetec.jalnoren.color.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.airbnb.lottie.LottieComposition

// 定义状态/装饰函数类型
internal typealias AnimatedState = @Composable (composition: LottieComposition, progress: Float, untils: Float) -> Unit

internal typealias DecorationState = @Composable (
    composition: LottieComposition,
    progress: Float,
    untils: Float,
    bgColor: Color,
    goldColor: Color,
) -> Unit
