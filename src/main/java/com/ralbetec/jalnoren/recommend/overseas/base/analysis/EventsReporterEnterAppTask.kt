/*
 * Collects a device and app snapshot for the startup event: CPU name, total memory, storage,
 * network type, browser major version and the offline mini-program count. It then sends the map
 * through the immediate report path.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil

internal suspend fun EventsReporter.reportEnterAppTask() {
    var instance = EventsReporter.instance
    val map = instance.baseMap()

    val cpuName = HardwareInfoUtil.readCpuHardware()
    map["CpuName"] = cpuName

    val maxMemory = HardwareInfoUtil.readTotalMemoryGb()
    map["RAM"] = "${maxMemory}G"

    // Any exception from the storage query falls back to 0, which is reported as "0.0G".
    val romTotal = try {
        SDCardUtils.getTotalSDMemorySize()
    } catch (e: Exception) {
        0L
    }
    // Total storage in GB, truncated to two decimals
    map["ROM"] = "${romTotal / 1000 / 1000 / 10 / 100f}G"

    map["NetworkType"] = EventsReporter.instance.networkTypeName()

    val appMajorVersion = HardwareInfoUtil.getChromeMajorVersion()
    map["BrowserVersion"] = appMajorVersion.toString()

    val packageGameRepository = OfflinePackageGameRepo()
    // A null from getOrNull is reported as 0.
    val appUsedCount = packageGameRepository.queryOfflineGameCount(true).getOrNull() ?: 0
    map["OfflineMiniProgramCount"] = appUsedCount.toString()

    EventsReporterManager.reportSingleEventImmediate("应用启动", map)
}
