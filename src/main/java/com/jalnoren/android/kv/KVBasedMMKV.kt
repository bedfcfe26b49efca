package com.jalnoren.android.kv

/**
 * id 为 "based" 的 MMKV 持有者
 */
object KVBasedMMKV : MMKVOwner("based")
