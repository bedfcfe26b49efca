/*
 * Three singleton outcomes of a restore; because the interface is sealed, `when` expressions over
 * it can be exhaustive.
 */
package com.jalnoren.service.coloring.api.pay.bean

sealed interface GoogleRestorePurchaseResult {
    object Failed : GoogleRestorePurchaseResult
    object SubscribeSuccess : GoogleRestorePurchaseResult
    object InAppSuccess : GoogleRestorePurchaseResult
}
