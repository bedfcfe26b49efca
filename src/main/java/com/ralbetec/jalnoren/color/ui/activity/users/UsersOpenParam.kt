/*
 * Carries the arguments for opening the community users screen and moves them across an Intent or
 * saved Bundle as a Parcelable. Callers fill a Builder, whose setters chain and whose fields start
 * from defaults, and then call build. The activity later rebuilds the object with fromIntent,
 * which falls back to an all-default instance when nothing is stored. writeToParcel and the Parcel
 * constructor must handle the seven fields in the same order.
 */
package com.ralbetec.jalnoren.color.ui.activity.users

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum

class UsersOpenParam private constructor(
    val userId: Int,
    val headerId: Int,
    val nickname: String,
    val tabIndex: Int,
    val targetUserId: Int,
    val targetDeviceId: String,
    val pageFrom: String,
) : Parcelable {

    /**
     * Reads in exactly writeToParcel's order. A null nickname or device id becomes an empty
     * string, and a null pageFrom becomes a fixed fallback label.
     */
    constructor(parcel: Parcel): this(
        userId = parcel.readInt(),
        headerId = parcel.readInt(),
        nickname = parcel.readString().orEmpty(),
        tabIndex = parcel.readInt(),
        targetUserId = parcel.readInt(),
        targetDeviceId = parcel.readString().orEmpty(),
        pageFrom = parcel.readString() ?: "未知",
    )


    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * an object already built.
     */
    constructor(builder: Builder) : this(
        userId = builder.getUserId(),
        headerId = builder.getHeaderId(),
        nickname = builder.getNickname(),
        tabIndex = builder.getTabIndex(),
        targetUserId = builder.getTargetUserId(),
        targetDeviceId = builder.getTargetDeviceId(),
        pageFrom = builder.getPageFrom()
    )

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeInt(headerId)
        dest.writeString(nickname)
        dest.writeInt(tabIndex)
        dest.writeInt(targetUserId)
        dest.writeString(targetDeviceId)
        dest.writeString(pageFrom)
    }

    /**
     * Mutable staging area; each call to build gives a new object from the current values.
     */
    class Builder {
        private var userId = 0
        /**
         * Starts as the id of the A_0001 entry unless setHeaderId is called.
         */
        private var headerId = AvatarDataEnum.A_0001.id
        private var nickname = ""
        /**
         * CommunityUsersActivity.selectTab treats 0 as the follow tab and 1 as the fans tab.
         */
        private var tabIndex = 0
        private var targetUserId = 0
        private var targetDeviceId = ""
        /**
         * Source label used unless setPageFrom overrides it.
         */
        private var pageFrom: String = "个人中心页"


        fun getUserId(): Int = userId

        fun setUserId(userId: Int): Builder {
            this.userId = userId
            return this
        }

        fun getHeaderId(): Int = headerId

        fun setHeaderId(headerId: Int): Builder {
            this.headerId = headerId
            return this
        }

        fun getNickname(): String = nickname

        fun setNickname(nickname: String): Builder {
            this.nickname = nickname
            return this
        }

        fun getTabIndex(): Int = tabIndex

        fun setTabIndex(tabIndex: Int): Builder {
            this.tabIndex = tabIndex
            return this
        }

        fun getTargetUserId(): Int = targetUserId

        fun setTargetUserId(targetUserId: Int): Builder {
            this.targetUserId = targetUserId
            return this
        }

        fun getTargetDeviceId(): String = targetDeviceId

        fun setTargetDeviceId(targetDeviceId: String): Builder {
            this.targetDeviceId = targetDeviceId
            return this
        }

        fun getPageFrom(): String = pageFrom

        fun setPageFrom(pageFrom: String): Builder {
            this.pageFrom = pageFrom
            return this
        }

        fun build():UsersOpenParam{
            return UsersOpenParam(this)
        }
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android's
     * Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<UsersOpenParam> {

        fun newBuilder(): Builder = Builder()

        /**
         * Never returns null: a missing bundle or key yields an object with the builder defaults.
         */
        fun fromIntent(intent: Intent, savedInstanceState: Bundle?): UsersOpenParam {
            // Saved state wins over intent extras, so a recreated screen keeps what
            // onSaveInstanceState stored.
            val bundle = savedInstanceState ?: intent.extras
            return bundle
                ?.apply { classLoader = UsersOpenParam::class.java.classLoader }
                ?.let {
                    // The class loader is set first so the bundle can resolve this class while
                    // unparcelling. API 33 and later use the typed lookup, and older versions use
                    // the deprecated one. The key is the class's full name, so launching code must
                    // put the object under that key.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable(
                            UsersOpenParam::class.java.name,
                            UsersOpenParam::class.java,
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable<UsersOpenParam>(UsersOpenParam::class.java.name)
                    }
                }
                ?: newBuilder().build()

        }

        override fun createFromParcel(parcel: Parcel): UsersOpenParam {
            return UsersOpenParam(parcel)
        }

        /**
         * Entries start as null, as arrayOfNulls gives.
         */
        override fun newArray(size: Int): Array<UsersOpenParam?> {
            return arrayOfNulls(size)
        }
    }
}
