package com.ralbetec.jalnoren.recommend.overseas.account.vip.ifs

import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean

interface IVipPackageCallback {
    /**
     * 套餐选中回调
     * @param uiBean 当前选中的套餐UI Bean
     * @param isDefaultSelect 是否为默认选中（true：默认选中，false：用户主动选中）
     */
    fun onPackageSelected(uiBean: VipPackageUIBean, isDefaultSelect: Boolean) // false 说明是用户主动选中的，true 说明是默认选中
    /**
     * May return null, so callers must handle having no selected package.
     */
    fun getSelectedPackage(): VipPackageUIBean?
}
