/*
 * Base for nested exposure listeners; dataListBlock is called to get the current list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure

abstract class AbsOnExposureListener<T>(protected val dataListBlock: () -> List<T>?) :
    OnNestedExposure
