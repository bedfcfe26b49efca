/*
 * Keeps the current user's profile, account bindings, rights and switches in KidsSpUtil under
 * SpKeyAccount keys; the plain getters cast the stored value with as, so a stored value of another
 * type throws ClassCastException. The nickname, avatar and avatar-widget setters also post to a
 * LiveData, and the matching observe methods seed it from storage on first use, so observers get
 * the stored value at once and every later change. The device id is generated on first read and
 * reused as the business open id.
 */
package com.jalnoren.color.managers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.reflect.TypeToken
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKeyAccount
import java.util.UUID

/**
 * 当前用户：社区资料（id、昵称、头像、挂件）、设备与游戏账号绑定、权益，以及声音/音乐/震动开关。
 * 值存于 SpKeyAccount；昵称、头像、挂件另有 LiveData 供界面观察。
 */
object UserManager {
    /**
     * Empty until the first observe or set call; holds the latest nickname for observers.
     */
    private val nicknameData = MutableLiveData<String>()
    private val avatarData = MutableLiveData<Int>()
    private val avatarWidgetData = MutableLiveData<String>()

    @JvmStatic
    fun getUserId(): Int = KidsSpUtil.get(SpKeyAccount.UserId) as Int

    @JvmStatic
    fun setUserId(userId: Int) = KidsSpUtil.put(SpKeyAccount.UserId, userId)

    /** 是否是当前用户（按社区用户 id） */
    @JvmStatic
    fun isCurrentUser(userId: Int): Boolean = userId != 0 && userId == getUserId()

    /** 是否是当前设备账号（按设备 id） */
    @JvmStatic
    fun isCurrentAccount(deviceId: String?): Boolean = !deviceId.isNullOrEmpty() && deviceId == getDeviceId()

    @JvmStatic
    fun getNickname(): String = KidsSpUtil.get(SpKeyAccount.UserNickname) as String

    @JvmStatic
    fun getUserNickname(): String = getNickname()

    @JvmStatic
    fun setUserNickname(nickname: String) {
        KidsSpUtil.put(SpKeyAccount.UserNickname, nickname)
        // Storage is written first so getNickname is current at once; postValue may be called from
        // any thread and reaches observers later on the main thread.
        nicknameData.postValue(nickname)
    }

    @JvmStatic
    fun observeUserNickname(owner: LifecycleOwner, observer: Observer<String>) {
        // Seeds from storage only on the first observe, so a new observer gets the stored nickname
        // right away; setValue here requires the main thread.
        if (nicknameData.value == null) nicknameData.value = getNickname()
        nicknameData.observe(owner, observer)
    }

    @JvmStatic
    fun getUserAvatar(): Int = KidsSpUtil.get(SpKeyAccount.UserAvatar) as Int

    @JvmStatic
    fun setUserAvatar(avatarId: Int) {
        KidsSpUtil.put(SpKeyAccount.UserAvatar, avatarId)
        avatarData.postValue(avatarId)
    }

    @JvmStatic
    fun observeUserAvatar(owner: LifecycleOwner, observer: Observer<Int>) {
        // Same seeding as the nickname: the stored avatar id on first observe.
        if (avatarData.value == null) avatarData.value = getUserAvatar()
        avatarData.observe(owner, observer)
    }

    @JvmStatic
    fun getUserAvatarWidget(): String = KidsSpUtil.get(SpKeyAccount.UserAvatarWidget) as String

    @JvmStatic
    fun getAvatarWidget(): String = getUserAvatarWidget()

    @JvmStatic
    fun setUserAvatarWidget(widgetId: String) {
        KidsSpUtil.put(SpKeyAccount.UserAvatarWidget, widgetId)
        avatarWidgetData.postValue(widgetId)
    }

    @JvmStatic
    fun observeUserAvatarWidget(owner: LifecycleOwner, observer: Observer<String>) {
        if (avatarWidgetData.value == null) avatarWidgetData.value = getUserAvatarWidget()
        avatarWidgetData.observe(owner, observer)
    }

    /** 设备 id：首次生成后持久保存，作为社区账号 id */
    @JvmStatic
    @Synchronized
    fun getDeviceId(): String {
        // Synchronized so two first calls on different threads cannot each generate and store a
        // different id.
        var deviceId = KidsSpUtil.get(SpKeyAccount.DeviceId) as String
        if (deviceId.isEmpty()) {
            // A random UUID without its four hyphens: 36 characters become 32 hex digits.
            deviceId = UUID.randomUUID().toString().replace("-", "")
            KidsSpUtil.put(SpKeyAccount.DeviceId, deviceId)
        }
        return deviceId
    }

    /**
     * The business open id is the device id, so it stays fixed once generated.
     */
    @JvmStatic
    fun getBusinessOpenId(): String = getDeviceId()

    @JvmStatic
    fun getGameBindPlayId(): String = KidsSpUtil.get(SpKeyAccount.GameBindPlayId) as String

    @JvmStatic
    fun setGameBindPlayId(playId: String) = KidsSpUtil.put(SpKeyAccount.GameBindPlayId, playId)

    /** 是否已绑定游戏账号 */
    @JvmStatic
    fun isBoundPlayer(): Boolean = getGameBindPlayId().isNotEmpty()

    /** 绑定的游戏玩家 id，未绑定为 null */
    @JvmStatic
    fun getGamePlayerId(): String? = getGameBindPlayId().ifEmpty { null }

    /** 游戏玩家显示名（Play 游戏登录结果写入 SpKeyAccount.GamePlayDisplayName） */
    @JvmStatic
    fun getGamePlayDisplayName(): String = KidsSpUtil.get(SpKeyAccount.GamePlayDisplayName) as String

    /** 游戏绑定引导：0 未触发，1 待引导，2 已引导 */
    @JvmStatic
    fun getGameBindGuide(): Int = KidsSpUtil.get(SpKeyAccount.GameBindGuide) as Int

    @JvmStatic
    fun setGameBindGuide(state: Int) = KidsSpUtil.put(SpKeyAccount.GameBindGuide, state)

    /**
     * Only a stored 1 grants the right; 0 or any other number reads as false.
     */
    @JvmStatic
    fun isAppRight(): Boolean = (KidsSpUtil.get(SpKeyAccount.AppRight) as Int) == 1

    @JvmStatic
    fun setAppRight(appRight: Int) = KidsSpUtil.put(SpKeyAccount.AppRight, appRight)

    /**
     * The TypeToken passes the full ArrayList<String> type, which a Class object cannot carry.
     */
    @JvmStatic
    fun getAppRightList(): List<String> =
        KidsSpUtil.getTypedByKey(SpKeyAccount.AppRightList, object : TypeToken<ArrayList<String>>() {}.type)

    /**
     * Stored as an ArrayList copy so the saved shape matches the ArrayList<String> type read back.
     */
    @JvmStatic
    fun setAppRightList(rights: List<String>) = KidsSpUtil.put(SpKeyAccount.AppRightList, ArrayList(rights))

    @JvmStatic
    fun isSoundEnabled(): Boolean = KidsSpUtil.get(SpKeyAccount.SoundEnabled) as Boolean

    @JvmStatic
    fun setSoundEnabled(enabled: Boolean) = KidsSpUtil.put(SpKeyAccount.SoundEnabled, enabled)

    @JvmStatic
    fun isBgmEnabled(): Boolean = KidsSpUtil.get(SpKeyAccount.BgmEnabled) as Boolean

    @JvmStatic
    fun setBgmEnabled(enabled: Boolean) = KidsSpUtil.put(SpKeyAccount.BgmEnabled, enabled)

    @JvmStatic
    fun isVibrateEnabled(): Boolean = KidsSpUtil.get(SpKeyAccount.VibrateEnabled) as Boolean

    @JvmStatic
    fun setVibrateEnabled(enabled: Boolean) = KidsSpUtil.put(SpKeyAccount.VibrateEnabled, enabled)
}
