/*
 * Declares the color module's local preference keys and typed access to them. Each enum constant
 * bundles a value type, a stored key string and a default into a SpKeyBean, and reports a file
 * name from getPrefsFileName(). The companion object binds properties to some of these constants
 * through SpDelegate.cacheValueLazy, so a read or write of a guide flag or saved id goes through
 * that delegate for the matching key. Callers use either the public delegated properties directly
 * or the paired is/get and set/save functions that wrap the private ones.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.SpDelegate
import com.jalnoren.color.utils.sp.SpKeyBean
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpRecord
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData

/**
 * 填色偏好相关的集中配置
 */
private val defaultCanvasRecord = CanvasRecordBean("")

/**
 * Built once, when this file's top-level values are initialized. getDefaultModelPaintRecord()
 * returns this same object on every call, so ModelPaintDetail's default and every caller share one
 * instance rather than fresh copies.
 */
private val defaultModelPaintRecord = ModelPaintRecordData()

/**
 * Returns the single CanvasRecordBean built from an empty string, which is also CanvasDrawDetail's
 * default. It is the same object each time, not a copy.
 */
fun getDefaultCanvasRecord(): CanvasRecordBean{
    return defaultCanvasRecord
}

fun getDefaultModelPaintRecord():ModelPaintRecordData{
    return defaultModelPaintRecord
}

/**
 * Asks KidsAppUtil.usesMainPrefsFile() on every call, with no caching. True gives "AppPrefsFile"
 * and false gives "AppPrefsFileRes".
 */
fun getPrefsFileName(): String {
    return if (KidsAppUtil.usesMainPrefsFile()) {
        "AppPrefsFile"
    } else {
        "AppPrefsFileRes"
    }
}

/**
 * 填色模块的本地存储 key，都存于 getPrefsFileName() 文件。带后缀读写的 key（如 CanvasDrawDetail + drawId）
 * 每个后缀一条记录。伴生对象里是各引导、标记位的读写。
 */
enum class SpKeyColor(type: Class<*>, key: String, defaultValue: Any?) : ISpKey {
    /**
     * The type is the boxed Java class from javaObjectType, so Boolean maps to java.lang.Boolean
     * rather than primitive boolean. Records, lists and maps use Any::class.java. The type, key
     * and default are not kept as properties; they only feed SpKeyBean.
     */
    AvatarWidgetCacheData(String::class.javaObjectType, "AvatarWidgetCacheData", ""),
    CacheUploadImageUrl(String::class.javaObjectType, "CacheUploadImageUrl", ""),
    CanvasDrawDetail(Any::class.java, "CanvasDrawDetail", getDefaultCanvasRecord()),
    CommonNewTagUsed(Boolean::class.javaObjectType, "CommonNewTagUsed", false),
    CommunityDupLickState(Boolean::class.javaObjectType, "CommunityDupLickState", false),
    CommunityLickState(Boolean::class.javaObjectType, "CommunityLickState", false),
    CommunityNavRedDot(Boolean::class.javaObjectType, "CommunityNavRedDot", true),
    DiyNavRedDot(Boolean::class.javaObjectType, "DiyNavRedDot", true),
    LastNewFansPopupShowTime(Long::class.javaObjectType, "LastNewFansPopupShowTime", 0L),
    LastRequestFollowMills(Long::class.javaObjectType, "LastRequestFollowMills", 0L),
    /**
     * Defaults to -1 rather than 0, so a stored 0 differs from the unset default.
     */
    LastUseBrushModuleIndex(Int::class.javaObjectType, "LastUseBrushModuleIndex", -1),
    /**
     * Collection defaults such as this ArrayList are created once, with the enum constant, so one
     * instance backs the default for the life of the process.
     */
    LocalMessageCacheData(Any::class.java, "LocalMessageCacheData", ArrayList<Any>()),
    MainFollowUserUpdateTime(Long::class.javaObjectType, "MainFollowUserUpdateTime", 0L),
    MessageMaxUpdateTime(Long::class.javaObjectType, "MessageMaxUpdateTime", 0L),
    MessageTotalCount(Int::class.javaObjectType, "MessageTotalCount", 0),
    ModelCompUsed(Boolean::class.javaObjectType, "ModelCompUsed", false),
    /**
     * The default is a ModelDressUpRecord made from an empty string and an empty list, created
     * once with this constant.
     */
    ModelDressUpRecordMap(Any::class.java, "ModelDressUpRecordMap", ModelDressUpRecord("", listOf())),
    ModelPaintDetail(Any::class.java, "ModelPaintDetail", getDefaultModelPaintRecord()),
    ModelPaintPublishTime(Long::class.javaObjectType, "ModelPaintPublishTime", 0L),
    ModelPaintRecordMap(Any::class.java, "ModelPaintRecordMap", HashMap<String, Any>()),
    NewFansLastRequestTime(Long::class.javaObjectType, "NewFansLastRequestTime", 0L),
    OldCreationCache(Boolean::class.javaObjectType, "OldCreationCache", true),
    PaintStickerRecordMap(Any::class.java, "PaintStickerRecordMap", HashMap<String, Any>()),
    PaintTime(Long::class.javaObjectType, "PaintTime", 0L),
    PushNotifyThemeIds(Any::class.java, "PushNotifyThemeIds", ArrayList<String>()),
    SearchHistory(Any::class.java, "SearchHistory", ArrayList<Any>()),
    SelectBgm(String::class.javaObjectType, "SelectBgm", ""),
    ShowedDefaultStickerTemplate(Boolean::class.javaObjectType, "ShowedDefaultStickerTemplate", false),
    StickerPaintUsed(Boolean::class.javaObjectType, "StickerPaintUsed", false),
    ThemePublishDrawId(Boolean::class.javaObjectType, "ThemePublishDrawId", false),
    ThemeRecordMap(Any::class.java, "ThemeRecordMap", HashMap<String, Any>()),

    // 引导与标记位，由伴生对象读写
    GuideShown(Boolean::class.javaObjectType, "GuideShown", false),
    ScaleGuideShown(Boolean::class.javaObjectType, "ScaleGuideShown", false),
    NewbieScaleGuideShown(Boolean::class.javaObjectType, "NewbieScaleGuideShown", false),
    NewbieGuideDone(Boolean::class.javaObjectType, "NewbieGuideDone", false),
    FillColorGuideShown(Boolean::class.javaObjectType, "FillColorGuideShown", false),
    SliderUsed(Boolean::class.javaObjectType, "SliderUsed", false),
    BrightnessGuideShown(Boolean::class.javaObjectType, "BrightnessGuideShown", false),
    BrightnessGuideChecked(Boolean::class.javaObjectType, "BrightnessGuideChecked", false),
    CommunityShown(Boolean::class.javaObjectType, "CommunityShown", false),
    ForceShowCommunity(Boolean::class.javaObjectType, "ForceShowCommunity", false),
    CreationShareGuideShown(Boolean::class.javaObjectType, "CreationShareGuideShown", false),
    EditedOnce(Boolean::class.javaObjectType, "EditedOnce", false),
    MagicPenDoubleFingerTrack(Boolean::class.javaObjectType, "MagicPenDoubleFingerTrack", false),
    HasShowMyPainting(Boolean::class.javaObjectType, "HasShowMyPainting", false),
    RevokeTipShown(Boolean::class.javaObjectType, "RevokeTipShown", false),
    ShownRevokePopTips(Boolean::class.javaObjectType, "ShownRevokePopTips", false),
    StickerGuideShown(Boolean::class.javaObjectType, "StickerGuideShown", false),
    EditProfileTipShown(Boolean::class.javaObjectType, "EditProfileTipShown", false),
    AvatarApplied(Boolean::class.javaObjectType, "AvatarApplied", false),
    ColorSelectInterrupted(Boolean::class.javaObjectType, "ColorSelectInterrupted", false),
    NicknameEdited(Boolean::class.javaObjectType, "NicknameEdited", false),
    /**
     * The key string is "PaintMode", not the constant's name. The default is PaintMode.Normal's
     * name, so the value is kept as text and getPaintMode() returns a String.
     */
    PaintModeName(String::class.javaObjectType, "PaintMode", PaintMode.Normal.name),
    LastBrushId(String::class.javaObjectType, "LastBrushId", ""),
    LastModelDrawId(String::class.javaObjectType, "LastModelDrawId", ""),
    MessageNewPopupLastShowTime(Long::class.javaObjectType, "MessageNewPopupLastShowTime", 0L),
    RecentModelIds(Any::class.java, "RecentModelIds", ArrayList<String>()),
    OpenedThemeIds(Any::class.java, "OpenedThemeIds", ArrayList<String>()),
    UsedThemeIds(Any::class.java, "UsedThemeIds", ArrayList<String>());

    /**
     * Built once per constant during enum initialization. It receives getFileName() as evaluated
     * at that moment, whereas the override below recomputes getPrefsFileName() on every call.
     */
    private val spKeyBean = SpKeyBean<Any>(type, getFileName(), key, defaultValue)

    override fun getDefaultValue(): Any? = spKeyBean.getDefaultValue()

    /**
     * Does not ask spKeyBean; it calls getPrefsFileName() each time, so it follows KidsAppUtil's
     * flag at the moment of the call.
     */
    override fun getFileName(): String = getPrefsFileName()

    override fun getKey(): String = spKeyBean.getKey()

    /**
     * Each property below is delegated to SpDelegate.cacheValueLazy with one enum constant, so
     * reading or assigning it goes through that delegate for that key. Its declared Kotlin type
     * matches the constant's declared type and default.
     */
    companion object {
        var guideShown: Boolean by SpDelegate.cacheValueLazy(GuideShown)
        var isEditedOnce: Boolean by SpDelegate.cacheValueLazy(EditedOnce)
        var isRevokeTipShown: Boolean by SpDelegate.cacheValueLazy(RevokeTipShown)
        var hasShownRevokePopTips: Boolean by SpDelegate.cacheValueLazy(ShownRevokePopTips)
        var isStickerGuideShown: Boolean by SpDelegate.cacheValueLazy(StickerGuideShown)
        // Assigning recentModelIds goes through the delegate's setter. Adding to or removing from
        // the returned list does not, by itself, call the setter.
        var recentModelIds: ArrayList<String> by SpDelegate.cacheValueLazy(RecentModelIds)
        // The private properties from here on are reached only through the named functions below.
        private var cachedScaleGuideShown: Boolean by SpDelegate.cacheValueLazy(ScaleGuideShown)
        private var cachedNewbieScaleGuideShown: Boolean by SpDelegate.cacheValueLazy(NewbieScaleGuideShown)
        private var cachedNewbieGuideDone: Boolean by SpDelegate.cacheValueLazy(NewbieGuideDone)
        private var cachedFillColorGuideShown: Boolean by SpDelegate.cacheValueLazy(FillColorGuideShown)
        private var cachedSliderUsed: Boolean by SpDelegate.cacheValueLazy(SliderUsed)
        private var cachedBrightnessGuideShown: Boolean by SpDelegate.cacheValueLazy(BrightnessGuideShown)
        private var cachedBrightnessGuideChecked: Boolean by SpDelegate.cacheValueLazy(BrightnessGuideChecked)
        private var cachedCommunityShown: Boolean by SpDelegate.cacheValueLazy(CommunityShown)
        private var cachedForceShowCommunity: Boolean by SpDelegate.cacheValueLazy(ForceShowCommunity)
        private var cachedCreationShareGuideShown: Boolean by SpDelegate.cacheValueLazy(CreationShareGuideShown)
        private var cachedMagicPenDoubleFingerTrack: Boolean by SpDelegate.cacheValueLazy(MagicPenDoubleFingerTrack)
        private var cachedHasShowMyPainting: Boolean by SpDelegate.cacheValueLazy(HasShowMyPainting)
        private var cachedEditProfileTipShown: Boolean by SpDelegate.cacheValueLazy(EditProfileTipShown)
        private var cachedAvatarApplied: Boolean by SpDelegate.cacheValueLazy(AvatarApplied)
        private var cachedColorSelectInterrupted: Boolean by SpDelegate.cacheValueLazy(ColorSelectInterrupted)
        private var cachedNicknameEdited: Boolean by SpDelegate.cacheValueLazy(NicknameEdited)
        private var cachedPaintMode: String by SpDelegate.cacheValueLazy(PaintModeName)
        private var cachedLastBrushId: String by SpDelegate.cacheValueLazy(LastBrushId)
        private var cachedLastModelDrawId: String by SpDelegate.cacheValueLazy(LastModelDrawId)
        private var cachedMessageNewPopupLastShowTime: Long by SpDelegate.cacheValueLazy(MessageNewPopupLastShowTime)
        private var cachedOpenedThemeIds: ArrayList<String> by SpDelegate.cacheValueLazy(OpenedThemeIds)
        private var cachedUsedThemeIds: ArrayList<String> by SpDelegate.cacheValueLazy(UsedThemeIds)

        fun isScaleGuideShown() = cachedScaleGuideShown
        fun setScaleGuideShown(shown: Boolean) { cachedScaleGuideShown = shown }
        fun isNewbieScaleGuideShown() = cachedNewbieScaleGuideShown
        fun setNewbieScaleGuideShown(shown: Boolean) { cachedNewbieScaleGuideShown = shown }
        // The companion offers only a setter for NewbieGuideDone, and likewise for
        // BrightnessGuideChecked, AvatarApplied, ColorSelectInterrupted and NicknameEdited.
        // ForceShowCommunity has only a getter.
        fun setNewbieGuideDone(done: Boolean) { cachedNewbieGuideDone = done }
        fun isFillColorGuideShown() = cachedFillColorGuideShown
        fun setFillColorGuideShown(shown: Boolean) { cachedFillColorGuideShown = shown }
        /** 明亮度滑杆是否用过（调色板滑杆即明亮度） */
        fun isBrightnessUsed() = cachedSliderUsed
        // Writes the same SliderUsed key that isBrightnessUsed() reads, even though the names
        // differ.
        fun setSliderUsed(used: Boolean) { cachedSliderUsed = used }
        fun isBrightnessGuideShown() = cachedBrightnessGuideShown
        fun setBrightnessGuideShown(shown: Boolean) { cachedBrightnessGuideShown = shown }
        fun setBrightnessGuideChecked(checked: Boolean) { cachedBrightnessGuideChecked = checked }
        fun isCommunityShown() = cachedCommunityShown
        fun setCommunityShown(shown: Boolean) { cachedCommunityShown = shown }
        fun isForceShowCommunity() = cachedForceShowCommunity
        fun isCreationShareGuideShown() = cachedCreationShareGuideShown
        fun setCreationShareGuideShown(shown: Boolean) { cachedCreationShareGuideShown = shown }
        fun isMagicPenDoubleFingerTrack() = cachedMagicPenDoubleFingerTrack
        fun setMagicPenDoubleFingerTrack(tracked: Boolean) { cachedMagicPenDoubleFingerTrack = tracked }
        // Reads the HasShowMyPainting key; setHasShowMyPainting() is the matching writer.
        fun isMyPaintsGuideShown() = cachedHasShowMyPainting
        fun setHasShowMyPainting(shown: Boolean) { cachedHasShowMyPainting = shown }
        fun getEditProfileTipShown() = cachedEditProfileTipShown
        fun setEditProfileTipShown(shown: Boolean) { cachedEditProfileTipShown = shown }
        fun setAvatarApplied(applied: Boolean) { cachedAvatarApplied = applied }
        fun setColorSelectInterrupted(interrupted: Boolean) { cachedColorSelectInterrupted = interrupted }
        fun setNicknameEdited(edited: Boolean) { cachedNicknameEdited = edited }
        fun getPaintMode() = cachedPaintMode
        fun setPaintMode(mode: String) { cachedPaintMode = mode }
        fun getLastBrushId() = cachedLastBrushId
        fun saveLastBrushId(id: String) { cachedLastBrushId = id }
        // This function has the same name as the private property it returns, which Kotlin allows.
        // saveModelDrawId() writes the same LastModelDrawId key.
        fun cachedLastModelDrawId() = cachedLastModelDrawId
        fun saveModelDrawId(id: String) { cachedLastModelDrawId = id }
        fun getMessageNewPopupLastShowTime() = cachedMessageNewPopupLastShowTime
        fun setMessageNewPopupLastShowTime(time: Long) { cachedMessageNewPopupLastShowTime = time }
        // Returns the delegate's ArrayList narrowed to List, with no copy made.
        // setOpenedThemeIds() stores a replacement list through the delegate, and the used-theme
        // pair works the same way.
        fun getOpenedThemeIds(): List<String> = cachedOpenedThemeIds
        fun setOpenedThemeIds(ids: ArrayList<String>) { cachedOpenedThemeIds = ids }
        fun getUsedThemeIds(): List<String> = cachedUsedThemeIds
        fun setUsedThemeIds(ids: ArrayList<String>) { cachedUsedThemeIds = ids }
    }
}
