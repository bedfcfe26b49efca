/*
 * Concrete package row using all binding and selection logic from its base.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy

class VipPackageProxy : AbsVipPackageProxy()
