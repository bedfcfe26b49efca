/*
 * Common serializable base type for page engine beans such as DataBean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import java.io.Serializable

open class IBean : Serializable
