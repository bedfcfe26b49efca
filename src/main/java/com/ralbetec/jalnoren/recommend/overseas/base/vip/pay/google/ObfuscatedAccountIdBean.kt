package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import androidx.annotation.Keep
import com.ralbetec.android.util.GsonUtils

/**
 * obfuscatedAccountId 中以 JSON 携带的账号信息
 */
@Keep
data class ObfuscatedAccountIdBean(val development: String = "",
                                   val id: String = "",
                                   val groupID: String = "",
                                   val dSuffix: String = ""){

    override fun toString(): String {
        return "ObfuscatedAccountIdBean(development='$development', id='$id', groupID='$groupID', dSuffix='$dSuffix')"
    }

    companion object{
        fun parse(obfuscatedAccountId: String?): ObfuscatedAccountIdBean? {
            try {
                // Any exception from parsing, such as one caused by malformed JSON, is printed and
                // becomes null, so callers fall back to the recorded account.
                return GsonUtils.fromJson(obfuscatedAccountId, ObfuscatedAccountIdBean::class.java)
            }catch (e:Exception){
                e.printStackTrace()
            }
            return null
        }
    }
}
