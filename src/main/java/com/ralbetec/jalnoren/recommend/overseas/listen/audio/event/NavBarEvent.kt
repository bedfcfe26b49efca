/*
 * Event holding one flag, isReset; data-class equality compares only that flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.event

data class NavBarEvent(val isReset:Boolean)
