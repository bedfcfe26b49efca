/*
 * Picks the creation extras for an activity's view models, using the activity's default extras
 * when the producer is null.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

inline fun ComponentActivity.creationExtrasOf(noinline extrasProducer: (() -> CreationExtras)?) =
    extrasProducer?.invoke() ?: defaultViewModelCreationExtras
