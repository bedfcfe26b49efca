/*
 * Marker interface with no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs

interface ISkin {
}
