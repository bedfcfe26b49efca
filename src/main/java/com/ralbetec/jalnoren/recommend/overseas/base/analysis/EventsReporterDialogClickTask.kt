/*
 * Reports a dialog click: Window and Operation are always set and Name only when non-null and
 * non-empty, and the event goes through the IPC report.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

internal fun EventsReporter.reportDialogClickTask(
    dialog: String,
    operation: String,
    name: String?
) {
    val map = instance.baseMap()
    map["Window"] = dialog
    map["Operation"] = operation
    if (!name.isNullOrEmpty()) {
        map["Name"] = name
    }

    EventsReporterManager.reportSingleEventIPC("弹窗功能点击", map)
}
