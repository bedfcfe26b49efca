/*
 * Date and time helpers. They give midnight of a given day in the device's default zone, a
 * clock-style duration string, a date string whose field order follows the app language, and a
 * weekend check.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeUtil {
    companion object {

        /**
         * 获取某天的零点
         */
        fun startOfDay(time: Long): Long {
            // Uses the default time zone, so the result is local midnight. Clearing all four
            // fields, milliseconds included, gives an exact day boundary.
            val calendar = Calendar.getInstance()
            calendar.time = Date(time)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        /**
         * 获取今天的零点
         */
        fun startOfToday(): Long {
            return startOfDay(Date().time)
        }

        fun formatDuration(milliseconds: Long): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliseconds
            // At 60 minutes (3,600,000 ms) or more the format switches to HH:mm:ss. For example,
            // 125,000 ms gives 02:05 and 3,725,000 ms gives 01:02:05.
            val format = if (milliseconds / 60000f >= 60f) {
                //显示时分秒
                SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            } else {
                //只显示分秒
                SimpleDateFormat("mm:ss", Locale.ENGLISH)
            }
            // Formatting in GMT+0 makes the millisecond count read as time elapsed from the epoch
            // rather than as local clock time.
            format.timeZone = TimeZone.getTimeZone("GMT+0")
            return format.format(calendar.time)
        }

        fun formatDateByLocale(time: Long): String {
            // Locale.ENGLISH keeps the digits ASCII for every language. ja puts the month first,
            // and languages not listed fall back to day/month/year.
            val localFormat = when (LanguageInfoUtil.currentLanguage) {
                "zh", "zht" -> SimpleDateFormat(
                    "yyyy.MM.dd",
                    Locale.ENGLISH
                )

                "ar", "ko" -> SimpleDateFormat(
                    "yyyy/MM/dd",
                    Locale.ENGLISH
                )

                "ja" -> SimpleDateFormat(
                    "MM/dd/yyyy",
                    Locale.ENGLISH
                )

                else -> SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            }

            val date = Date(time)
            return localFormat.format(date)
        }

        /**
         * 是否是周末
         */
        fun isWeekend(): Boolean {
            // Uses the device's default time zone and calendar, so the answer follows the local
            // date.
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK)
            // 1 = SUNDAY ... 7 = SATURDAY
            return (dayOfWeekInt == Calendar.SATURDAY) || (dayOfWeekInt == Calendar.SUNDAY)
        }
    }

}
