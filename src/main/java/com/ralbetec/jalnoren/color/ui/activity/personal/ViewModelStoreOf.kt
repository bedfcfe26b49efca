/*
 * Exposes the activity's view model store through an inline extension.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.activity.ComponentActivity

inline fun ComponentActivity.viewModelStoreOf() = viewModelStore
