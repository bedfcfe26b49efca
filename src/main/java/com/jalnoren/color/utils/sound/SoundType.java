/*
 * Catalogue of sound effects in which each constant binds a raw audio resource id to a label and a
 * memory-limit flag. SoundManager checks that flag before playing. Every constant here uses the
 * two-argument constructor, so needLimitMemoryUsage is false for all of them and none is skipped
 * under memory pressure.
 */
package com.jalnoren.color.utils.sound;

import com.jalnoren.R;

/**
 * @desc 音效类型
 */
public enum SoundType {

    /** 通用点击音效 **/
    Click(R.raw.sfxq0200008, "通用点击"),
    /** 点击分类 **/
    ClickThemeClassify(R.raw.sfxq0200002, "点击分类"),
    /** 点击主题 **/
    ClickTheme(R.raw.sfxq0200003, "点击主题"),
    /** 点击设置 **/
    ClickSetting(R.raw.sfxq0200017, "点击设置"),
    /** 点击删除 **/
    ClickDelete(R.raw.sfxq0200005, "点击删除"),
    /** 点击撤回 **/
    ClickRevoke(R.raw.sfxq0200024, "点击撤回"),
    /** 点击保存 **/
    ClickSave(R.raw.sfxq0200006, "点击保存"),
    /** 点击一键填色 **/
    ClickRandom(R.raw.sfxq0200007, "点击一键填色"),
    /** 点击色盘切换 **/
    ClickPaletteChanged(R.raw.sfxq0200009, "点击色盘切换"),
    /** 点击放大 **/
    ClickScaleOut(R.raw.sfxq0200010, "点击放大"),
    /** 点击缩小 **/
    ClickScaleIn(R.raw.sfxq0200011, "点击缩小"),
    /** 填色随机1 **/
    ClickPaint1(R.raw.sfxq0200012, "填色随机1"),
    /** 填色随机2 **/
    ClickPaint2(R.raw.sfxq0200013, "填色随机2"),
    /** 填色随机3 **/
    ClickPaint3(R.raw.sfxq0200014, "填色随机3"),
    /** 点击颜色进度条 **/
    ClickSlider(R.raw.sfxq0200015, "点击颜色进度条"),
    /** 画作完成 **/
    DrawComplete(R.raw.sfxq0200018, "画作完成"),
    /** 点击点赞喜欢 **/
    ClickLikeItem(R.raw.sfxq0200019, "点击点赞喜欢"),
    /** 点击选择贴纸 **/
    ClickSelectSticker(R.raw.sfxq0200020, "点击选择贴纸"),
    /** 点击翻转贴纸 **/
    ClickReverseSticker1(R.raw.sfxq0200021, "点击翻转贴纸"),
    /** 点击翻转贴纸 **/
    ClickReverseSticker2(R.raw.sfxq0200022, "点击翻转贴纸"),
    /** 点击删除贴纸 **/
    ClickDeleteSticker(R.raw.sfxq0200004, "点击删除贴纸"),
    /** 发布完成 **/
    PublichCompleted(R.raw.sfxq0200023, "发布完成"),

    // ============== 工具音效 ===============
    /** 铅笔涂鸦 **/
    PencilPaint(R.raw.sfxq0200025,"铅笔涂鸦"),
    /** 蜡笔涂鸦 **/
    CrayonPaint(R.raw.sfxq0200026, "蜡笔涂鸦"),
    /** 马克笔涂鸦 **/
    MarkerPaint(R.raw.sfxq0200027, "马克笔涂鸦"),
    /** 排刷涂鸦 **/
    RowBrushPaint(R.raw.sfxq0200028, "排刷涂鸦"),
    /** 喷雾涂鸦 **/
    SprayPaint(R.raw.sfxq0200029, "喷雾涂鸦"),
    /** 滚笔涂鸦 **/
    RollerPaint(R.raw.sfxq0200030, "滚笔涂鸦"),
    /** 印章涂鸦 **/
    SealPaint(R.raw.sfxq0200031, "印章涂鸦"),
    /** 橡皮擦涂鸦 **/
    EraserPaint(R.raw.sfxq0200032, "橡皮擦涂鸦");

    /**
     * Raw resource id that SoundManager passes to KidsSoundUtil.play.
     */
    private final int rawId;
    private final boolean needLimitMemoryUsage;

    /**
     * Delegates with needLimitMemoryUsage set to false.
     */
    SoundType(int rawId, String description) {
        this(rawId, description, false);
    }

    /**
     * The only constructor that can set the memory flag to true. A constant that should be dropped
     * under memory pressure must pass true here as its third argument.
     */
    SoundType(int rawId, String description, boolean needLimitMemoryUsage) {
        this.rawId = rawId;
        this.needLimitMemoryUsage = needLimitMemoryUsage;
    }

    public int getRawId() {
        return rawId;
    }

    /**
     * Read by SoundManager.playWithCallback together with UIUtil.needLimitMemoryUsage; playback is
     * skipped only when both are true.
     */
    public boolean isNeedLimitMemoryUsage() {
        return needLimitMemoryUsage;
    }

}
