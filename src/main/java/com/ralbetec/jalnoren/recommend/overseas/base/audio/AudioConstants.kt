/*
 * Declares AudioConstants, whose companion object has no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio

class AudioConstants {
    companion object
}
