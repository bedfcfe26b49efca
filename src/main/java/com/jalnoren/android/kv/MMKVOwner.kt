/*
 * Base owner whose MMKV instance is opened by kvId on first access.
 */
package com.jalnoren.android.kv

import com.tencent.mmkv.MMKV

/**
 * mmkv持有者
 */
abstract class MMKVOwner(open val kvId: String) : IMMKVOwner {

    override val mmkv: MMKV by lazy { MMKV.mmkvWithID(kvId) }

    companion object

}
