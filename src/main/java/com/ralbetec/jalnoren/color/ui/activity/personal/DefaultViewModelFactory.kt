/*
 * Exposes the activity's default view model factory through an inline extension.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.activity.ComponentActivity

inline fun ComponentActivity.defaultViewModelFactory() = defaultViewModelProviderFactory
