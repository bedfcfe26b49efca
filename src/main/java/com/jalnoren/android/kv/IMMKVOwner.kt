/*
 * Marks a KV owner that exposes an MMKV instance for kvPreference.
 */
package com.jalnoren.android.kv

import com.tencent.mmkv.MMKV

interface IMMKVOwner : IKVOwner {

    val mmkv: MMKV

}
