/*
 * Holds a nullable domain list; @Keep stops code shrinking from removing or renaming it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.config

import androidx.annotation.Keep

@Keep
data class FirebaseConfig(
    val domainList:List<String>?,
)
