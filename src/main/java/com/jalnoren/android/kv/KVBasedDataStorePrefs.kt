/*
 * Declares one shared owner object that passes kvId "based" to DataStorePrefsOwner.
 */
package com.jalnoren.android.kv

import android.annotation.SuppressLint

@SuppressLint("StaticFieldLeak")
object KVBasedDataStorePrefs : DataStorePrefsOwner(kvId = "based")
