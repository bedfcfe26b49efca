/*
 * Works out which right ids to add to and remove from the user's community profile by comparing
 * the rights stored in UserManager with what GooglePayPao reports as unlocked in-app products and
 * as purchases. Both passes put every checked id into exactly one of the two lists, and the lists
 * are sent together through setUserInfo. The server's answer then replaces the locally stored
 * rights.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import com.jalnoren.color.app.C
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.service.coloring.api.pay.GooglePayPao
import com.jalnoren.service.coloring.api.pay.bean.GooglePurchaseBean
import com.ralbetec.jalnoren.color.api.CommunityRequestManager

/**
 * 提交权益信息
 */
suspend fun submitAppRight() {
    // The four branches cover every case, and an id is added exactly when Google reports it
    // unlocked and removed otherwise, whatever the user list holds: a user holding "x" that Google
    // does not report gets "x" removed.
    val addAppRights = arrayListOf<String>()
    val reduceAppRights = arrayListOf<String>()
    val userAppRight = UserManager.getAppRightList()
    val googleAppRight = GooglePayPao.getUnlockInAppProductList()
    for (rightID in C.InAppProduct.inAppProducts) {
        if (userAppRight.contains(rightID) && googleAppRight.contains(rightID)) { // 两边都有
            addAppRights.add(rightID)
        }
        if (userAppRight.contains(rightID) && googleAppRight.contains(rightID).not()) { // 用户有
            reduceAppRights.add(rightID)
        }
        if (userAppRight.contains(rightID).not() && googleAppRight.contains(rightID)) { // 用户没有
            addAppRights.add(rightID)
        }
        if (userAppRight.contains(rightID).not() && googleAppRight.contains(rightID).not()) { // 两边都没有
            reduceAppRights.add(rightID)
        }
    }

    // 上传google订阅
    val googleProducts: List<String> = GooglePayPao.getProductIDList()
    val purchases: List<GooglePurchaseBean> = GooglePayPao.getPurchaseList()
    val strings: MutableList<String> = ArrayList()
    // Product ids are collected from the purchases, and empty ids are dropped.
    for (bean in purchases) strings.add(bean.productID)
    val productId = arrayListOf<String>()
    for(itemId in strings)
        if(itemId.isNotEmpty()){ productId.add(itemId) }
    // Same rule for the Google product ids: an id is added only if some purchase carries it.
    for (rightID in googleProducts) {
        if (userAppRight.contains(rightID) && productId.contains(rightID)) { // 两边都有
            addAppRights.add(rightID)
        }
        if (userAppRight.contains(rightID) && productId.contains(rightID).not()) { // 用户有
            reduceAppRights.add(rightID)
        }
        if (userAppRight.contains(rightID).not() && productId.contains(rightID)) { // 用户没有
            addAppRights.add(rightID)
        }
        if (userAppRight.contains(rightID).not() && productId.contains(rightID).not()) { // 两边都没有
            reduceAppRights.add(rightID)
        }
    }

    KidsLogUtil.log(
        KidsLogTag.Community,
        "submitAppRight userAppRight = %s addAppRights = %s reduceAppRights = %s",
        userAppRight,
        addAppRights,
        reduceAppRights
    )
    // Because every checked id lands in one list, both lists are empty only when both product
    // lists are empty.
    if (addAppRights.isEmpty() && reduceAppRights.isEmpty()) {
        return
    }
    // A failed request, or a null nickname at the !!, is only logged and leaves UserManager
    // unchanged.
    try {
        // 设置用户信息
        val userInfo = CommunityRequestManager.setUserInfo(
            UserManager.getUserAvatar(), UserManager.getUserNickname()!!, addAppRights, reduceAppRights
        )
        KidsLogUtil.log(KidsLogTag.Community, "submitAppRight userInfo = %s", userInfo)
        // The server's reply, not the lists sent, becomes the stored right state.
        UserManager.setAppRight(userInfo.isAppRight)
        UserManager.setAppRightList(userInfo.appRights)
    } catch (e: Exception) {
        KidsLogUtil.logException(e, false)
    }
}
