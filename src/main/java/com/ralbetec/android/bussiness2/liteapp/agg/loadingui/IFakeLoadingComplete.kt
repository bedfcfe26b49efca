/*
 * Callback the loading UI calls once its simulated progress reaches 90.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.loadingui

interface IFakeLoadingComplete {
    fun success()
}
