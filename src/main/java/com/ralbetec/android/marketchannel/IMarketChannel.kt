package com.ralbetec.android.marketchannel

/**
 * 市场渠道相关统一标志
 */
interface IMarketChannel
