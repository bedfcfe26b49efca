/*
 * Press-feedback styles applied by setClickEffect: none, fade, or grey-out.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

enum class ClickEffect { NONE, ALPHA, HEADER, ITEM }
