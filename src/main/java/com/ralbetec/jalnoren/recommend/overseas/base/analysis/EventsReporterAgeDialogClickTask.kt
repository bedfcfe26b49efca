/*
 * Reports an age-group dialog choice with all three fields always set, and sends it through the
 * IPC variant of the single-event report.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

internal fun EventsReporter.reportAgeDialogClickTask(
    ageLevel: String,
    page: String,
    operation: String
) {
    val map = instance.baseMap()
    map["AgeGroup"] = ageLevel
    map["Page"] = page
    map["Operation"] = operation

    EventsReporterManager.reportSingleEventIPC("年龄段选择", map)
}
