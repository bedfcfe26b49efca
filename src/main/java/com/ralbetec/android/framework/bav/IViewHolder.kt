package com.ralbetec.android.framework.bav

/**
 * ViewHolder抽象
 */
interface IViewHolder<T>
