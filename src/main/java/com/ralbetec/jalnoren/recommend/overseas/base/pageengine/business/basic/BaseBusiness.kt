/*
 * Holds visible, active and loading flags, with empty lifecycle hooks that subclasses may
 * override.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic

/**
 * 业务基类
 *
 */
open class BaseBusiness {

    //显隐藏状态
    var visible = false
    //后台前台状态
    var active = false
    //数据加载状态
    var loading = false

    open fun onStart() {

    }

    open fun onStop() {

    }

    open fun onDestroy() {

    }
}
