/*
 * Base for main-page list items, with type codes for paint, banner and ad entries.
 */
package com.ralbetec.jalnoren.color.data.item

abstract class MainItem(val itemType: Int) {
	/**
	 * 获取唯一标识符
	 */
	abstract val uniqueId: String

	companion object {
		const val PAINT_TYPE = 1
		const val BANNER_TYPE = 2
		const val ADS_TYPE = 3
	}

	/**
	 * Equality and hash use only itemType, so two items of the same type compare equal even when
	 * their uniqueId values differ.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || other !is MainItem) return false
		return itemType == other.itemType
	}

	override fun hashCode(): Int = itemType

}
