package com.inmobi.media

import android.content.Context
import com.inmobi.media.core.config.models.SignalsConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that runs the collector with the given context and config and returns its result.
 */
fun Il(
    context: Context, collectorType: vl, collectorConfig: SignalsConfig.SynapseCollectorConfig
): suspend CoroutineScope.() -> Any? = {
    Ll.a(context, collectorType, collectorConfig)
}
