/*
 * Marker type with no members, used as KVProperty's delegate receiver.
 */
package com.jalnoren.android.kv

interface IKVOwner
