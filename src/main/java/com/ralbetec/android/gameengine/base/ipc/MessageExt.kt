/*
 * Small builders for IPC payloads: a Bundle holding one string entry, and a Message with only its
 * what code set.
 */
package com.ralbetec.android.gameengine.base.ipc

import android.os.Bundle
import android.os.Message

fun createStringBundle(key: String, value: String): Bundle {
    val bundle = Bundle()
    bundle.putString(key, value)
    return bundle
}

fun createMessage(what: Int): Message {
    val msg = Message()
    msg.what = what
    return msg
}
