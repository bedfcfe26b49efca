/*
 * Carries the parameters for a model paint screen between Android components, together with an
 * optional binder for an activity holder controller. A chained Builder collects the ids, path,
 * origin and entry labels and the controller; construction turns the controller into its IBinder.
 * writeToParcel and the Parcel constructor move all fields in one fixed order, the binder last as
 * a strong binder. fromIntent reads the instance from a bundle under the class name and otherwise
 * falls back to a builder-made default.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.jalnoren.plugin.color.IActivityHolderController
import java.util.UUID

class ModelPaintParam : Parcelable {

    val modelId: String
    val drawId: String
    val paintDrawId: String
    val modelPath: String
    val pageFrom: String
    val entryPoint: String

    /**
     * Stores the controller's binder rather than the interface so it can be written into a Parcel;
     * null when no controller was set.
     */
    private val activityHolder: IBinder?
    val activityBinder: IBinder?
        get() = activityHolder

    constructor() : this(Builder())

    constructor(builder: Builder) {
        modelId = builder.modelId
        drawId = builder.drawId
        paintDrawId = builder.paintDrawId
        modelPath = builder.modelPath
        pageFrom = builder.pageFrom
        entryPoint = builder.entryPoint
        // The safe call skips asBinder on a null controller, leaving the field null.
        activityHolder = builder.activityHolder?.asBinder()
    }

    override fun describeContents(): Int = 0

    /**
     * Order must match the Parcel constructor: six strings, then the binder.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelId)
        parcel.writeString(drawId)
        parcel.writeString(paintDrawId)
        parcel.writeString(modelPath)
        parcel.writeString(pageFrom)
        parcel.writeString(entryPoint)
        // A null binder is written as well and reads back as null.
        parcel.writeStrongBinder(activityHolder)
    }

    fun isDressUpEntry(): Boolean {
        // True only when entryPoint equals the fixed dress-up entry label exactly; the default
        // placeholder label never matches.
        return entryPoint == "模特换装"
    }

    companion object CREATOR : Parcelable.Creator<ModelPaintParam> {
        override fun createFromParcel(parcel: Parcel): ModelPaintParam {
            return ModelPaintParam(parcel)
        }

        override fun newArray(size: Int): Array<ModelPaintParam?> {
            return arrayOfNulls(size)
        }

        fun fromIntent(intent: Intent, savedInstanceState: Bundle?): ModelPaintParam {

            // Saved state takes priority over the intent extras, as for the dress-up parameters.
            val bundle = savedInstanceState ?: intent.extras
            val builder = Builder()
            bundle?.classLoader = ModelPaintParam::class.java.classLoader

            // A missing bundle or key falls back to builder.build(), which also gives the default
            // a fresh random paintDrawId.
            return (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle?.getParcelable(ModelPaintParam::class.java.name, ModelPaintParam::class.java)
                } else {
                    bundle?.getParcelable(ModelPaintParam::class.java.name)
                }
                    ?: builder.build()
                )
        }
    }

    constructor(parcel: Parcel) {
        modelId = parcel.readString() ?: ""
        drawId = parcel.readString() ?: ""
        paintDrawId = parcel.readString() ?: ""
        modelPath = parcel.readString() ?: ""
        // Null origin and entry labels fall back to the same placeholder label the Builder uses as
        // default, while the id strings fall back to empty.
        pageFrom = parcel.readString() ?: "未知"
        entryPoint = parcel.readString() ?: "未知"
        activityHolder = parcel.readStrongBinder()
    }

    class Builder {
        var modelId: String = ""
            private set

        var modelPath: String = ""
            private set

        var drawId: String = ""
            private set

        var paintDrawId: String = ""
            private set

        var pageFrom: String = "未知"
            private set

        var entryPoint: String = "未知"
            private set

        /**
         * Kept as the interface here; only the built object converts it into a binder.
         */
        var activityHolder: IActivityHolderController? = null
            private set

        fun setModelId(modelId: String): Builder {
            this.modelId = modelId
            return this
        }

        fun setModelPath(modelPath: String): Builder {
            this.modelPath = modelPath
            return this
        }

        fun setDrawId(drawId: String): Builder {
            this.drawId = drawId
            return this
        }

        fun setPageFrom(pageFrom: String): Builder {
            this.pageFrom = pageFrom
            return this
        }

        fun setEntryPoint(pageFrom: String): Builder {
            this.entryPoint = pageFrom
            return this
        }

        fun setPaintDrawId(drawId: String): Builder {
            this.paintDrawId = drawId
            return this
        }

        fun setActivityHolder(holderController: IActivityHolderController?): Builder {
            this.activityHolder = holderController
            return this
        }

        /**
         * With no paintDrawId set, a random UUID string is written into this builder before
         * construction, so a second build() from the same builder reuses that id instead of making
         * a new one; a set id is kept. Example: calling Builder().build() twice on one builder
         * gives both instances the same UUID.
         */
        fun build(): ModelPaintParam = if (paintDrawId.isEmpty())
            ModelPaintParam(
                this.apply {
                    paintDrawId = UUID.randomUUID().toString()
                }
            ) else ModelPaintParam(this)
    }
}
