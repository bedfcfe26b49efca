/*
 * Lets a host supply the channel code; returning null makes MarketChannel read the manifest
 * instead.
 */
package com.ralbetec.android.marketchannel

interface OnGetChannelCodeCallback {
    fun getChannelCode(): String?
}
