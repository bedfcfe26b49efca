/*
 * Marker interface with no members, implemented by the built-in game handler object.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.inside

interface IInsideHandler
