/*
 * Turns on auto-renew for Google Play billing and then asks it to refresh.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.service.coloring.api.pay.GooglePayPao

internal object CustomInitPayTask : () -> Unit {

    override fun invoke() {
        GooglePayPao.setAutoRenew(true)
        GooglePayPao.refresh()
    }

}
