/*
 * Holds one community message entry and formats how long ago it was updated, with companion codes
 * for message, follow and related types.
 */
package com.ralbetec.jalnoren.color.data.item

import androidx.annotation.Keep
import com.jalnoren.color.utils.DateUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.data.bean.CommunityMsgUserBean
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Keep
data class MessageDataItem(
	val publishID: String,
	val paintID: String,
	val coverUrl: String,
	val coverWidth: Int,
	val coverHeight: Int,
	val totalOperateNum: Long,
	val operateUsers: List<CommunityMsgUserBean>,
	val updateTime: Long,
	val messageType: Int,
	val deviceID: String
) {

	/**
	 * Picks the coarsest unit that applies: a full day or more shows the date, otherwise whole
	 * hours, otherwise minutes from 3 up, otherwise the "just" string. Example: 90 minutes gives
	 * diffDay 0 and diffHour 1, so the hours text with "1"; 2 minutes falls through to the "just"
	 * string.
	 */
	fun getUpdateTimeAgo(): String {
		val diffTimestamp = System.currentTimeMillis() - updateTime
		val diffDuration = diffTimestamp.toDuration(DurationUnit.MILLISECONDS)
		val diffDay = diffDuration.inWholeDays
		// rem keeps only the hours left after whole days and the minutes left after whole hours.
		// An updateTime in the future makes every part negative, which also ends in the "just"
		// string.
		val diffHour = diffDuration.inWholeHours.toInt().rem(24)
		val diffMinute = diffDuration.inWholeMinutes.toInt().rem(60)
		return when {
			diffDay >= 1L -> {
				DateUtil.formatDate(updateTime, "dd/MM/yyyy")
			}

			diffHour >= 1 -> {
				BBModuleManager.getContext().getString(R.string.color_msg_time_hours_ago, "$diffHour")
			}

			diffMinute >= 3 -> {
				BBModuleManager.getContext().getString(R.string.color_msg_time_minutes_ago, "$diffMinute")
			}

			else -> BBModuleManager.getContext().getString(R.string.color_msg_time_just)
		}
	}

	companion object {
		const val MSG_TYPE_MSG = 1
		const val MSG_TYPE_FOLLOW = 2
		const val MSG_TYPE_RELATE = 3
	}

}
