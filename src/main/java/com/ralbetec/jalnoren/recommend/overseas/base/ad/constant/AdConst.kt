/*
 * Holds a runtime annotation whose companion defines three resource-type integers: default 0, B 1
 * and A 2.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.constant

class AdConst {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AdPcInsertResourceType {
        companion object {
            val resourceTypeDefault = 0
            val resourceTypeB = 1
            val resourceTypeA = 2
        }
    }
}
