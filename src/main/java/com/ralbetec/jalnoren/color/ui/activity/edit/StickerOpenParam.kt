/*
 * Carries the arguments for opening the sticker edit page: model, theme and draw ids, a render
 * ratio, an image path, a count, a changed flag and two page-origin labels. Values are collected
 * in the mutable Builder and copied once into a read-only instance, which moves between screens as
 * a Parcelable stored under the class's fully qualified name. fromIntent reads it back from saved
 * state or intent extras and falls back to an all-default instance, so callers get a non-null
 * object.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * 贴纸打开编辑页 的参数实体类
 *
 */
class StickerOpenParam : Parcelable {
    // 模特ID,如果不是已模特为底图编辑的时候为空
    val modelId: String

    // 圆部id
    val themeId: String

    // 作品id，空字符串为新作品，非空字符串的id表示渲染到那个作品中
    val drawId: String

    // 原始渲染比例
    val renderRatio: Float

    // 涂色图片路径
    val paintImagePath: String

    // 进入编辑页时绘本里面文字创建数量
    val drawCount: Int

    // 是否已经修改了，若未修改，则返回到之前页面则提示不需要保存了
    val hasChanged: Boolean

    // 从哪个父页面打开
    private val pageFrom: String

    // 根页面
    private val pageRootFrom: String

    /**
     * 是否是模特换装
     *
     * @return 是 or 否
     */
    fun isChangeClothes(): Boolean {
        // Exact string comparison on the root page label, so a param whose root label was never
        // set keeps the Builder default and returns false.
        return pageRootFrom == "模特换装"
    }

    /**
     * 是否是模特涂色
     *
     * @return 是 or 否
     */
    fun isColoring(): Boolean {
        // Checks the direct parent page, not the root, so it can be true while isChangeClothes is
        // false, and the reverse.
        return pageFrom == "模特涂色"
    }


    /**
     * Each setter assigns one field and returns the same Builder so calls can be chained. The
     * private setters keep the fields writable only through these methods, while the public
     * getters let the StickerOpenParam(builder) constructor read them.
     */
    class Builder {
        var modelId: String = ""
            private set

        // 圆部id
        var themeId: String = ""
            private set

        // 作品id，空字符串为新作品，非空字符串的id表示渲染到那个作品中
        var drawId: String = ""
            private set

        // 原始渲染比例
        var renderRatio: Float = 1.0f
            private set

        // 涂色图片路径
        var paintImagePath: String = ""
            private set

        // 进入编辑页时绘本里面文字创建数量
        var drawCount = 0
            private set

        // 是否已经修改了，若未修改，则返回到之前页面则提示不需要保存了
        var hasChanged: Boolean = true
            /**
             * Defaults to true, so a builder that never calls setHasChanged, including the
             * fallback in fromIntent, produces a param that counts as modified.
             */
            private set

        // 从哪个父页面打开
        var pageFrom: String = "未知"
            private set

        // 根页面
        var pageRootFrom: String = "未知"
            private set

        /**
         * 设置进入编辑页时绘本里面文字创建数量
         *
         * @param drawCount 进入编辑页时绘本里面文字创建数量
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setDrawCount(drawCount: Int): Builder {
            this.drawCount = drawCount
            return this
        }

        /**
         * 设置作品id，空字符串为新作品，非空字符串的id表示渲染到哪个作品中
         *
         * @param drawId 作品id，空字符串为新作品，非空字符串的id表示渲染到哪个作品中
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setDrawId(drawId: String): Builder {
            this.drawId = drawId
            return this
        }

        /**
         * 设置是否已经修改了，若未修改，则返回到之前页面则提示不需要保存了
         *
         * @param hasChanged 是否已经修改了，若未修改，则返回到之前页面则提示不需要保存了
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setHasChanged(hasChanged: Boolean): Builder {
            this.hasChanged = hasChanged
            return this
        }

        /**
         * 设置模特ID
         *
         * @param modelId 模特ID
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setModelId(modelId: String): Builder {
            this.modelId = modelId
            return this
        }

        /**
         * 设置从哪个父页面打开
         *
         * @param pageFrom 从哪个父页面打开
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setPageFrom(pageFrom: String): Builder {
            this.pageFrom = pageFrom
            return this
        }

        /**
         * 设置根页面
         *
         * @param pageRootFrom 根页面
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setPageRootFrom(pageRootFrom: String): Builder {
            this.pageRootFrom = pageRootFrom
            return this
        }

        /**
         * 设置涂色图片路径
         *
         * @param paintImagePath 涂色图片路径
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setPaintImagePath(paintImagePath: String): Builder {
            this.paintImagePath = paintImagePath
            return this
        }

        /**
         * 设置渲染比例
         *
         * @param renderRatio 渲染比例
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setRenderRatio(renderRatio: Float): Builder {
            this.renderRatio = renderRatio
            return this
        }

        /**
         * 设置部id
         *
         * @param themeId 部id
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun setThemeId(themeId: String): Builder {
            this.themeId = themeId
            return this
        }

        /**
         * 构建贴纸打开编辑页 的参数实体类
         *
         * @return 贴纸打开编辑页 的参数实体类
         */
        fun build(): StickerOpenParam {
            // Each call copies the builder's current values into a new instance, so later changes
            // to the same Builder do not affect objects already built.
            return StickerOpenParam(this)
        }
    }

    /**
     * Gives all Builder defaults: empty ids and path, ratio 1.0f, count 0, hasChanged true and
     * both page labels at their default.
     */
    constructor() : this(Builder())

    constructor(builder: Builder) {
        modelId = builder.modelId
        themeId = builder.themeId
        drawId = builder.drawId
        renderRatio = builder.renderRatio
        paintImagePath = builder.paintImagePath
        drawCount = builder.drawCount
        hasChanged = builder.hasChanged
        pageFrom = builder.pageFrom
        pageRootFrom = builder.pageRootFrom
    }

    /**
     * A null string read from the parcel becomes an empty string for the ids and the path, but the
     * default label for pageFrom and pageRootFrom, which matches the Builder defaults.
     */
    constructor(parcel: Parcel) {
        // ❗重要：这里的读取顺序必须和下面 writeToParcel 的写入顺序一致
        modelId = parcel.readString().orEmpty()
        themeId = parcel.readString().orEmpty()
        drawId = parcel.readString().orEmpty()
        renderRatio = parcel.readFloat()
        paintImagePath = parcel.readString().orEmpty()
        drawCount = parcel.readInt()
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        hasChanged = parcel.readByte() != 0.toByte()
        pageFrom = parcel.readString() ?: "未知"
        pageRootFrom = parcel.readString() ?: "未知"
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ❗重要：这里的写入顺序必须和上面 parcel 构造函数的读取顺序一致
        parcel.writeString(modelId)
        parcel.writeString(themeId)
        parcel.writeString(drawId)
        parcel.writeFloat(renderRatio)
        parcel.writeString(paintImagePath)
        parcel.writeInt(drawCount)
        parcel.writeByte(if (hasChanged) 1.toByte() else 0.toByte())
        parcel.writeString(pageFrom)
        parcel.writeString(pageRootFrom)
    }

    /**
     * Named CREATOR so the Android Parcelable machinery finds it as the static CREATOR field when
     * it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<StickerOpenParam> {
        /**
         * The lookup key is this class's fully qualified name, so whoever stores the param must
         * use that same key. If savedInstanceState is non-null, the intent extras are not read
         * even when the saved bundle lacks the key, and the default instance is returned.
         */
        fun fromIntent(intent: Intent, savedInstanceState: Bundle?): StickerOpenParam {
            val originBundle = savedInstanceState ?: intent.extras
            val builder = Builder() // 先创建一个默认的 Builder 作为“保险”

            // 设置 ClassLoader
            originBundle?.classLoader = StickerOpenParam::class.java.classLoader

            // 根据安卓版本选择不同的读取方法
            val param: StickerOpenParam? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 或更高版本，使用带类型参数的新 API
                originBundle?.getParcelable(StickerOpenParam::class.java.name, StickerOpenParam::class.java)
            } else {
                // 低于 Android 13，使用旧的 API
                // @Suppress("DEPRECATION") 注解用来告诉编译器我们知道这个方法是过时的，但我们仍然需要用它
                @Suppress("DEPRECATION")
                originBundle?.getParcelable(StickerOpenParam::class.java.name)
            }

            // 如果从 Bundle 里读出来是 null, 就用上面创建的默认 builder 来构建一个，避免空指针
            return param ?: builder.build()
        }

        /**
         * Delegates to the Parcel constructor, which reads the fields in the same order that
         * writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): StickerOpenParam {
            return StickerOpenParam(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<StickerOpenParam?> {
            return arrayOfNulls(size)
        }
    }
}
