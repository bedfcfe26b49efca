/*
 * Declares only an empty nested interface inside an otherwise empty class.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.service

class AudioFocusService {
    interface AudioListener
}
