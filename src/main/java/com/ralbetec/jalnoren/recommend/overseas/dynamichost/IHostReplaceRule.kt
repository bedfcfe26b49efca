/*
 * Marker interface with no members, implemented by host-rewriting rules.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost

interface IHostReplaceRule {

}
