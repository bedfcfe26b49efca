/*
 * Carries the parameters for a model dress-up screen between Android components. A chained Builder
 * collects the ids, path, source label and tab index, and the class copies them once into
 * read-only fields. The same fields are flattened into a Parcel and read back in the same fixed
 * order. putInto stores the object under the class name as key, and fromIntent reads it back from
 * that key, falling back to an all-default instance.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class ModelDressUpParam : Parcelable {

    private val modelId: String
    val modelDrawId: String
    val paintDrawId: String
    val modelPath: String

    private val enabled: Boolean

    private val source: String

    val tabIndex: Int

    constructor() : this(Builder())

    /**
     * Copies each builder value once; the fields are vals, so changing the builder afterwards does
     * not touch an instance already built.
     */
    constructor(builder: Builder) {
        modelId = builder.modelId
        modelPath = builder.modelPath
        source = builder.source
        modelDrawId = builder.modelDrawId
        paintDrawId = builder.paintDrawId
        enabled = builder.isEnabled
        tabIndex = builder.tabIndex
    }

    /**
     * True only when source equals the fixed dress-up label exactly and both draw ids are
     * non-empty; a default instance has an empty source and is therefore never valid.
     */
    fun isValid(): Boolean {
        return source == "模特涂色" && modelDrawId.isNotEmpty() && paintDrawId.isNotEmpty()
    }

    override fun describeContents(): Int = 0

    /**
     * A Parcel has no field names, so this write order must match the read order in the Parcel
     * constructor: modelId, modelPath, source, modelDrawId, paintDrawId, the flag, then tabIndex.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelId)
        parcel.writeString(modelPath)
        parcel.writeString(source)
        parcel.writeString(modelDrawId)
        parcel.writeString(paintDrawId)
        // The Boolean goes in as one byte, 1 or 0, and is read back as true for any non-zero byte.
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeInt(tabIndex)
    }


    constructor(parcel: Parcel) {
        // A null string read from the parcel becomes empty, so the non-null fields stay non-null.
        modelId = parcel.readString() ?: ""
        modelPath = parcel.readString() ?: ""
        source = parcel.readString() ?: ""
        modelDrawId = parcel.readString() ?: ""
        paintDrawId = parcel.readString() ?: ""
        enabled = parcel.readByte() != 0.toByte()
        tabIndex = parcel.readInt()
    }

    fun putInto(bundle: Bundle) {
        // The fully qualified class name is the key that fromIntent looks up.
        bundle.putParcelable(ModelDressUpParam::class.java.name, this)
    }

    /**
     * Returns this so the call can be chained after build().
     */
    fun putInto(intent: Intent): ModelDressUpParam {
        intent.putExtra(ModelDressUpParam::class.java.name, this)
        return this
    }

    companion object CREATOR : Parcelable.Creator<ModelDressUpParam> {

        fun newBuilder(): Builder = Builder()

        override fun createFromParcel(parcel: Parcel): ModelDressUpParam {
            return ModelDressUpParam(parcel)
        }

        override fun newArray(size: Int): Array<ModelDressUpParam?> {
            return arrayOfNulls(size)
        }

        fun fromIntent(intent: Intent, savedInstanceState: Bundle?): ModelDressUpParam {

            // A saved-instance bundle, when present, wins over the intent extras, so a recreated
            // activity reads its saved copy rather than the launch extras.
            val bundle: Bundle? = savedInstanceState ?: intent.extras
            val builder: Builder = newBuilder()
            // Setting the class loader lets the bundle find this class when it unparcels the
            // stored value.
            bundle?.classLoader = ModelDressUpParam::class.java.classLoader
            // API 33 and later use the typed getParcelable overload, older releases the untyped
            // one; a missing bundle or key yields builder.build(), with empty strings, false and
            // tab 0.
            return (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle?.getParcelable(ModelDressUpParam::class.java.name, ModelDressUpParam::class.java)
                } else {
                    bundle?.getParcelable(ModelDressUpParam::class.java.name)
                }
                    ?: builder.build()
                )
        }
    }

    /**
     * Each setter returns the same Builder for chaining; the properties can be read by the outer
     * class but set only through these setters.
     */
    class Builder {
        var modelId: String = ""
            private set

        var modelPath: String = ""
            private set

        var source: String = ""
            private set

        var modelDrawId: String = ""
            private set

        var paintDrawId: String = ""
            private set

        var isEnabled: Boolean = false
            private set

        var tabIndex: Int = 0
            private set

        fun setModelId(value: String): Builder {
            this.modelId = value
            return this
        }

        fun setModelPath(path: String): Builder {
            this.modelPath = path
            return this
        }

        fun setSource(value: String): Builder {
            this.source = value
            return this
        }

        fun setModelDrawId(value: String): Builder {
            this.modelDrawId = value
            return this
        }

        fun setPaintDrawId(value: String): Builder {
            this.paintDrawId = value
            return this
        }

        fun setTabIndex(value: Int): Builder {
            this.tabIndex = value
            return this
        }

        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several.
         */
        fun build(): ModelDressUpParam {
            return ModelDressUpParam(this)
        }
    }
}
