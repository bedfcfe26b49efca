package com.ralbetec.android.framework.mvi

/**
 * 每个View应该有一个自己的ViewState，有必要的情况View也可以有多个自己的ViewState
 * 类似Loading等相同的View状态可以抽取到一个基类Activity中(实现该标识接口)
 */
interface IViewState
