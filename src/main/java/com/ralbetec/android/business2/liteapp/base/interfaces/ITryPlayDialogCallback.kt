package com.ralbetec.android.business2.liteapp.base.interfaces

/**
 * 试玩弹窗回调接口
 */
interface ITryPlayDialogCallback
