/*
 * Carries the edit page's open parameters and moves them through Intents, Bundles and Parcels.
 * Instances are immutable. They come from Builder.build, from the no-argument constructor with
 * Builder defaults, or from a Parcel, and toBuilder copies one for changes. saveToBundle and
 * saveToIntent store the object under one key that fromBundle and fromIntent read, and when that
 * key is missing the readers return the default instance instead of null.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * 编辑页打开页面的参数
 * 使用 Parcelable 便于在 Intent 和 Bundle 之间传递
 * 使用 Builder 模式构建
 */
class EditPageOpenParam private constructor(
	/**
	 * 主题 id
	 */
	val themeId: String,

	/**
	 * 画id
	 */
	val drawId: String,

	/**
	 * 是否为主题资源
	 */
	val isThemeAssets: Boolean,

	/**
	 * 排序序号
	 */
	val sort: String,

	/**
	 * 封面
	 */
	val cover: String,

	/**
	 * 标签
	 */
	val label: String,

	/**
	 * 顺序值
	 */
	val order: String,

	/**
	 * 列表的 tab 值
	 */
	val tab: String,

	/**
	 * 分类 id
	 */
	val categoryId: Int,

	/**
	 * 贴纸是否有改动
	 */
	val isStickerChanged: Boolean,

	/**
	 * 页面来源
	 */
	val pageFrom: String
) : Parcelable {
	/**
	 * 通过 Builder 构建
	 */
	private constructor(builder: Builder) : this(
		themeId = builder.themeId,
		drawId = builder.drawId,
		isThemeAssets = builder.isThemeAssets,
		sort = builder.sort,
		cover = builder.cover,
		label = builder.label,
		order = builder.order,
		tab = builder.tab,
		categoryId = builder.categoryId,
		isStickerChanged = builder.isStickerChanged,
		pageFrom = builder.pageFrom
	)

	/**
	 * Fields are read in exactly the order writeToParcel writes them, so reordering either side
	 * shifts every later field. If a string reads as null, sort, cover and tab fall back to their
	 * Builder defaults and the other strings become empty.
	 */
	constructor(parcel: Parcel) : this(
		themeId = parcel.readString().orEmpty(),
		drawId = parcel.readString().orEmpty(),
		isThemeAssets = parcel.readByte() != 0.toByte(),
		sort = parcel.readString() ?: "0",
		cover = parcel.readString() ?: "静态图",
		label = parcel.readString().orEmpty(),
		order = parcel.readString().orEmpty(),
		tab = parcel.readString() ?: "我的",
		categoryId = parcel.readInt(),
		isStickerChanged = parcel.readByte() != 0.toByte(),
		pageFrom = parcel.readString().orEmpty()
	)

	/**
	 * Every field gets its Builder default, for example sort "0" and categoryId 0. fromBundle
	 * returns this when nothing is stored.
	 */
	constructor() : this(Builder())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(themeId)
		parcel.writeString(drawId)
		parcel.writeByte(if (isThemeAssets) 1 else 0)
		parcel.writeString(sort)
		parcel.writeString(cover)
		parcel.writeString(label)
		parcel.writeString(order)
		parcel.writeString(tab)
		parcel.writeInt(categoryId)
		parcel.writeByte(if (isStickerChanged) 1 else 0)
		parcel.writeString(pageFrom)
	}

	override fun describeContents(): Int = 0

	/**
	 * 将参数保存到 Bundle 中
	 */
	fun saveToBundle(bundle: Bundle) {
		// fromBundle reads this same key. Changing it on only one side makes restore fall back to
		// the defaults.
		bundle.putParcelable("bundle_key:edit_page_open_param", this)
	}

	/**
	 * 将参数保存到 Intent 中
	 */
	fun saveToIntent(intent: Intent) {
		intent.putExtra("bundle_key:edit_page_open_param", this)
	}

	fun toBuilder(): Builder = Builder()
		.setThemeId(themeId)
		.setDrawId(drawId)
		.setThemeAssets(isThemeAssets)
		.setSort(sort)
		.setCover(cover)
		.setLabel(label)
		.setOrder(order)
		.setTab(tab)
		.setCategoryId(categoryId)
		.setStickerChanged(isStickerChanged)
		.setPageFrom(pageFrom)

	/**
	 * Fields change only through the chained setters. Each setter that accepts null turns it into
	 * a string, so build never sees a null.
	 */
	class Builder {
		var themeId: String = ""
			private set
		var drawId: String = ""
			private set
		var isThemeAssets: Boolean = false
			private set
		var sort: String = "0"
			private set
		var cover: String = "静态图"
			private set
		var label: String = ""
			private set
		var order: String = ""
			private set
		var tab: String = "我的"
			private set
		var categoryId: Int = 0
			private set
		var isStickerChanged: Boolean = false
			private set
		var pageFrom: String = ""
			private set

		fun setThemeId(themeId: String?): Builder {
			this.themeId = themeId.orEmpty()
			return this
		}

		fun setDrawId(drawId: String?): Builder {
			this.drawId = drawId.orEmpty()
			return this
		}

		fun setThemeAssets(isThemeAssets: Boolean): Builder {
			this.isThemeAssets = isThemeAssets
			return this
		}

		// Null becomes empty here, not the "0" default, so setSort(null) differs from never
		// calling setSort. setCover below behaves the same way.
		fun setSort(sort: String?): Builder {
			this.sort = sort.orEmpty()
			return this
		}

		fun setCover(cover: String?): Builder {
			this.cover = cover.orEmpty()
			return this
		}

		fun setLabel(label: String?): Builder {
			this.label = label.orEmpty()
			return this
		}

		fun setOrder(order: String?): Builder {
			this.order = order.orEmpty()
			return this
		}

		fun setTab(tab: String?): Builder {
			// Unlike the other string setters, this one keeps the tab default for null instead of
			// using an empty string.
			this.tab = tab ?: "我的"
			return this
		}

		fun setCategoryId(categoryId: Int): Builder {
			this.categoryId = categoryId
			return this
		}

		fun setStickerChanged(isStickerChanged: Boolean): Builder {
			this.isStickerChanged = isStickerChanged
			return this
		}

		fun setPageFrom(pageFrom: String?): Builder {
			this.pageFrom = pageFrom.orEmpty()
			return this
		}

		fun build(): EditPageOpenParam = EditPageOpenParam(this)
	}

	/**
	 * The companion is named CREATOR so that Parcelable unpacking finds it as the class's static
	 * CREATOR field.
	 */
	companion object CREATOR : Parcelable.Creator<EditPageOpenParam> {
		/**
		 * 从 Intent 或 Bundle 中恢复参数，优先使用 savedInstanceState
		 */
		fun fromIntentOrBundle(intent: Intent, savedInstanceState: Bundle?): EditPageOpenParam {
			// A non-null savedInstanceState wins even when it lacks the key. In that case the
			// defaults come back rather than the Intent's values.
			return if (savedInstanceState != null) {
				fromBundle(savedInstanceState)
			} else {
				fromIntent(intent)
			}
		}

		override fun createFromParcel(parcel: Parcel): EditPageOpenParam = EditPageOpenParam(parcel)

		override fun newArray(size: Int): Array<EditPageOpenParam?> = arrayOfNulls(size)

		/**
		 * 从 Bundle 中恢复参数，没有时返回默认参数
		 */
		fun fromBundle(bundle: Bundle?): EditPageOpenParam {
			// The class loader is set before reading so the Bundle can rebuild this class.
			bundle?.classLoader = EditPageOpenParam::class.java.classLoader

			// API 33 and up use the typed getParcelable, and older versions use the deprecated
			// untyped one.
			val param: EditPageOpenParam? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bundle?.getParcelable("bundle_key:edit_page_open_param", EditPageOpenParam::class.java)
			} else {
				@Suppress("DEPRECATION")
				bundle?.getParcelable("bundle_key:edit_page_open_param")
			}
			return param ?: EditPageOpenParam()
		}

		/**
		 * 从 Intent 中恢复参数
		 */
		fun fromIntent(intent: Intent): EditPageOpenParam {
			// When the Intent has no extras, fromBundle gets null and returns the defaults.
			return fromBundle(intent.extras)
		}
	}
}
