/*
 * Defines the fixed set of analytics events the app can report, each constant holding an event
 * code string and a readable label. The labels use hyphen-separated parts such as area, section
 * and action, for example 公共统计-画作-画作完成, and some carry a bracketed group prefix like [广告组]. Each
 * constant's code and label are set once by the constructor when the enum class initializes, and
 * after that they can only be read through the two getters. The toString override returns both
 * values together for logging. The enum keeps no other state and has no methods that change it.
 */
package com.jalnoren.color.analytics.point;

/**
 * AIOLOS 工具统计事件
 */
public enum AiolosEvent {

    /**
     * 公共统计-异常上报-接口访问失败
     */
    REQUEST_SERVICE_FAILURE_ANALYTICS(
            "EF80DCD38_A891_42C2_B6A4_600679F0BB6A",
            "公共统计-异常上报-接口访问失败"),

    /**
     * 公共统计-异常上报-CDN下载失败
     */
    REQUEST_CDN_SERVICE_FAILURE_ANALYTICS(
            "E976F00FF_6902_4772_AEBF_54FB14E38D95",
            "公共统计-异常上报-CDN下载失败"),

    /**
     * 开发配置-异常上报
     */
    EXCEPTION(
            "E6B179BCF_21E5_47D9_9D3B_7D9137F26330",
            "开发配置-异常上报"),

    /**
     * 开发配置-接口异常
     */
    API_ERROR(
            "E4895A8E6_5E6B_4D09_B528_5D159DFED99F",
            "开发配置-接口异常"),

    /**
     * 公共统计-启动-网络状态上报
     */
    COMMON_START_NET(
            "YFECCB555_D0AE_380B_4091_049E66FBA039",
            "公共统计-启动-网络状态"),

    /**
     * 公共统计-启动-磁盘存储上报
     */
    COMMON_START_SDCARD_AVAILABLE_SIZE(
            "Y9F143C5E_8F06_B7D2_D266_34FB0873D622",
            "公共统计-启动-存储上报"),

    /**
     * 公共统计-启动-本地画作数量上报
     */
    COMMON_START_LOCAL_COUNT(
            "NA568C921_2A2E_A98D_5008_C1EB4E130C76",
            "公共统计-启动-画作数量上报"),

    /**
     * 公共统计-启动-启动进入页面
     */
    COMMON_START_FIRST_ENTER(
            "Q46EEF312_D247_ECBB_9695_675014F1B904",
            "公共统计-启动-启动进入页面"),

    /**
     * 公共统计-页面-切换页面
     */
    COMMON_TAB_CLICK(
            "QD5BD0603_BB3B_212F_F10E_0CE911225085",
            "公共统计-页面-切换页面"),

    /**
     * 公共统计-页面-点击分类
     */
    COMMON_CLASSIFY_TAB_CLICK(
            "U2B285460_0563_AB09_DEB5_8010C818D71B",
            "公共统计-页面-点击分类"),

    /**
     * 公共统计-页面-点击画作
     */
    COMMON_ITEM_CLICK(
            "W811B2A24_9A68_B98A_7152_7F8D2AAFF064",
            "公共统计-页面-点击画作"),

    /**
     * 公共统计-页面-点击画作结果
     */
    COMMON_ITEM_CLICK_RESULT(
            "Y7F34CBE0_79E3_5232_C0B6_A6BA29B4DC93",
            "公共统计-页面-点击画作结果"),

    /**
     * 公共统计-页面-我的无画作按钮
     */
    COMMON_GO_CLICK(
            "V6B858DC0_71C6_A800_5025_5A186236D263",
            "公共统计-页面-我的无画作按钮"),

    /**
     * 公共统计-页面-进入画册
     */
    COMMON_ENTER_PAINTS(
            "E354A7F47_D349_6B23_FE92_7D5265F7DD07",
            "公共统计-页面-进入画册"),

    /**
     * 公共统计-画册-画册页面点击
     */
    COMMON_DRAW_CLICK(
            "BE7562C19_CF01_D941_2E55_6156035B03EA",
            "公共统计-画册-画册页面点击"),

    /**
     * 公共统计-画作-画作完成
     */
    COMMON_DRAW_COMPLETE(
            "J4679C8A7_160F_7363_CABF_EC358E5CF321",
            "公共统计-画作-画作完成"),
    /**
     * 公共统计-画作-涂色完成
     */
    COMMON_DRAW_PAINT_FINISH(
            "R38FFD01F_2EEA_1BD8_074F_BFB07F243A82",
            "公共统计-画作-涂色完成"),
    /**
     * 公共统计-画作-画作完成页面点击
     */
    COMMON_DRAW_COMPLETE_PAGE_BTN_CLICK(
            "W7DE45EDF_EEF9_F220_B8EE_084B756D678A",
            "公共统计-画作-画作完成页面点击"),
    /**
     * 公共统计-画作-音乐按钮
     */
    COMMON_DRAW_BGM_BUTTON_CLICK(
            "V4EAC0A5C_4998_94C7_AD3F_8D0C0A71435B",
            "公共统计-画作-音乐按钮"),
    /**
     * 公共统计-画作-播放列表关闭
     */
    COMMON_DRAW_BGM_LIST_CLOSE(
            "H99E1A50C_22DF_C78D_69F6_95EAA4E34D35",
            "公共统计-画作-播放列表关闭"),
    /**
     * 公共统计-画作-BGM播放次数
     */
    COMMON_DRAW_BGM_PLAY_END(
            "H772CE264_6EAA_2B4B_5201_8D4E2B318A0D",
            "公共统计-画作-BGM播放次数"),

    /**
     * 公共统计-画作-选择颜色
     */
    COMMON_EDIT_PAGE_COLOR_CLICK(
            "HEC27D8B1_42BD_9B33_7C48_1A023E5BCA38",
            "公共统计-画作-选择颜色"),
    /**
     * 公共统计-画作-填色
     */
    COMMON_EDIT_PAGE_COLOR_FILL_CLICK(
            "MCE50DD29_85FC_EEBE_034E_E3D2626204C5",
            "公共统计-画作-填色"),
    /**
     * 公共统计-画作-使用右上角功能
     */
    COMMON_EDIT_PAGE_BTN_CLICK(
            "LE73B7441_F887_6F30_6A43_0A847A4E0F25",
            "公共统计-画作-使用右上角功能"),
    /**
     * 公共统计-画作-放大功能
     */
    COMMON_EDIT_PAGE_BIG_CLICK(
            "R13DE9EE4_925A_6C76_15C5_123A937EAF19",
            "公共统计-画作-放大功能"),
    /**
     * 公共统计-画作-画作退出
     */
    COMMON_EDIT_PAGE_EXIT(
            "Z429FABA6_DE0F_DB4A_1E7D_AF124EFCAC4B",
            "公共统计-画作-画作退出"),

    /**
     * 公共统计-新手引导-引导结果
     */
    COMMON_NET_GUIDE_RESULT(
            "FDC240AB2_3EBA_1BBB_8653_AC7F55A0F91F",
            "公共统计-新手引导-引导结果"),

    /**
     * 公共统计-新手引导-引导展示
     */
    COMMON_NET_GUIDE_SHOW(
            "ECC3C1E4B_FD65_437F_ADB3_B56463D29940",
            "公共统计-新手引导-引导展示"),

    /**
     * 公共统计-评价弹窗-弹窗展示
     */
    COMMON_RATE_SHOW(
            "ICAC9DA31_17D7_4547_857A_7EE9B4781B0C",
            "公共统计-评价弹窗-弹窗展示"),

    /**
     * 公共统计-评价弹窗-弹窗完成评价
     */
    COMMON_RATE_FINISH(
            "L2CDCB745_52AA_0A5E_612E_89833111F32F",
            "公共统计-评价弹窗-弹窗完成评价"),

    /**
     * 主题-下载-开始下载
     */
    THEME_DOWNLOAD_START(
            "EC5F39B11_074B_414E_96B7_F69271FA7227",
            "主题-下载-开始下载"),

    /**
     * 主题-下载-下载完成
     */
    THEME_DOWNLOAD_SUCCESS(
            "ECC05061B_C07B_4593_AA35_BF4DD9AD4896",
            "主题-下载-下载完成"),

    /**
     * 主题-下载-下载失败
     */
    THEME_DOWNLOAD_FAIL(
            "EE1621BB1_01B6_4D4F_B7B2_4DE6A4FF8BC1",
            "主题-下载-下载失败"),

    /**
     * 公共统计-画作-进入贴纸环节
     */
    STICKER_PAGE_ENTER(
            "W752182F5_A96E_5417_D342_E7FEBDBA7775",
            "公共统计-画作-进入贴纸环节"),

    /**
     * 公共统计-画作-选择贴纸
     */
    STICKER_ITEM_SELECTED(
            "M02235CF1_D3CF_9F66_A18A_5D1039AC346A",
            "公共统计-画作-选择贴纸"),

    /**
     * 公共统计-画作-删除贴纸
     */
    STICKER_ITEM_REMOVE(
            "OD049B366_09A3_A079_2A46_55A128C0FF4D",
            "公共统计-画作-删除贴纸"),

    /**
     * 公共统计-画作-选择画框
     */
    STICKER_FRAMES_SELECT(
            "B14C4D83D_C2B0_1D54_88E3_5FEE3AE32E59",
            "公共统计-画作-选择画框"),

    /**
     * 公共统计-设置-调整开关
     */
    COMMON_SETTING_SWITCH_CLICK(
            "V74B8D3FF_BAED_7B97_F2AB_C0B115DA1610",
            "公共统计-设置-调整开关"),

    /**
     * 公共统计-设置-点击底部入口
     */
    COMMON_SETTING_LINK_CLICK(
            "KB833D852_C3DA_E254_0ED5_8A9A4F54C533",
            "公共统计-设置-点击底部入口"),

    /**
     * 公共统计-推送-推送进入
     */
    COMMON_PUSH(
            "J3E329B5A_C5FF_FE55_88DD_598752013760",
            "公共统计-推送-推送进入"),

    /**
     * 公共统计-页面-未加载预览图
     */
    COMMON_PAGE_IMAGE_LOAD(
            "U8608167F_1FE0_98EC_E48B_C1481BCC5F36",
            "公共统计-页面-未加载预览图"),

    /**
     * 公共统计-页面-轮播banner曝光
     */
    COMMON_PAGE_MAIN_BANNER_SHOW(
            "Q23B0E4B8_EE09_4B94_0D70_BB9BA5279793",
            "公共统计-页面-轮播banner曝光"),

    /**
     * 公共统计-页面-点击轮播banner
     */
    COMMON_PAGE_MAIN_BANNER_CLICK(
            "M27192A52_E616_4EF5_CF64_26611FE2EB85",
            "公共统计-页面-点击轮播banner"),

    /**
     * 公共统计-启动-启动时长上报
     */
    COMMON_LAUNCH_TIME(
            "IAA2138E7_5553_18E6_2FEA_B369B8CD33D8",
            "公共统计-启动-启动时长上报"),

    /**
     * 公共统计-社区-点击作品
     */
    COMMUNITY_CREATION_CLICK(
            "LA806CFF2_E11C_D7A3_1B38_E4F7763B934F",
            "公共统计-社区-点击作品"),

    /**
     * 公共统计-社区-通知中心点击
     */
    COMMUNITY_MESSAGE_CLICK(
            "Y960FDEC6_6FB8_701A_2E8E_B7B2F810FCCB",
            "公共统计-社区-通知中心点击"),

    /**
     * 公共统计-社区-作品详情页点击
     */
    COMMUNITY_DETAIL_CLICK(
            "D91DCA67D_B8E7_E1D5_E336_C06B92E4E3E5",
            "公共统计-社区-作品详情页点击"),

    /**
     * 公共统计-社区-画作删除
     */
    COMMUNITY_CREATION_DELETE(
            "U496B7DAF_2831_B888_892E_EAF5AF9CE05D",
            "公共统计-社区-画作删除"),

    /**
     * 公共统计-社区-关注删除弹窗点击
     */
    COMMUNITY_CREATION_DEL_FOLLOW_CLICK(
            "TA0E09925_E005_F298_E6C8_B225257C2B64",
            "公共统计-社区-关注删除弹窗点击"),

    /**
     * 公共统计-社区-关注好友动态点击
     */
    COMMUNITY_FOLLOW_DYNAMIC_TAB_CLICK(
            "I24F536F8_2A84_7E97_4B1D_21750DE23AA2",
            "公共统计-社区-关注好友动态点击"),

    /**
     * 公共统计-设置-修改昵称
     */
    COMMON_SET_NICKNAME(
            "W6434AB30_8549_F3F5_AFC2_3A3CCAD376A2",
            "公共统计-设置-修改昵称"),

    /**
     * 公共统计-设置-修改头像
     */
    COMMON_SET_AVATAR(
            "F63B4790E_184D_0F3D_C39D_A0D7C4384DCD",
            "公共统计-设置-修改头像"),

    /**
     * 公共统计-设置-订阅入口点击
     */
    COMMON_SET_SUBS_PAGE_ENTER_CLICK(
            "B92B22550_B90D_E4D5_EEE4_CC42CD34CDAA",
            "公共统计-设置-订阅入口"),
    /**
     * 公共统计-设置-我的订阅点击
     */
    COMMON_SET_MY_SUBS_CLICK(
            "LB831827C_4441_E9D3_3457_242FA4ED14B7",
            "公共统计-设置-我的订阅点击"),
    /**
     * 公共统计-设置-谷歌账号入口点击
     */
    COMMON_SET_GP_GAME_CLICK(
            "ZDEB83E11_B153_84DD_5E30_D1AA6BA15FE1",
            "公共统计-设置-谷歌账号入口点击"),
    /**
     * 公共统计-设置-我的订阅展示
     */
    COMMON_SET_MY_SUBS_SHOW(
            "M4FDD544A_A699_B6AE_93CE_C636992AD583",
            "公共统计-设置-我的订阅展示"),
    /**
     * 公共统计-设置-谷歌账号绑定弹窗展示
     */
    COMMON_SET_GP_GAME_POPUP_SHOW(
            "L5A3CFF05_B311_7297_23B3_BA0D45E0E3E2",
            "公共统计-设置-谷歌账号绑定弹窗展示"),
    /**
     * 公共统计-设置-谷歌账号绑定弹窗点击
     */
    COMMON_SET_GP_GAME_POPUP_CLICK(
            "VA1D66468_3822_8B2A_8FD9_B4928D6B24A1",
            "公共统计-设置-谷歌账号绑定弹窗点击"),
    /**
     * 公共统计-设置-谷歌账号绑定结果
     */
    COMMON_SET_GP_GAME_BIND_RESULT(
            "DC5F711D3_4715_5B7F_F495_A38BF29CFBAA",
            "公共统计-设置-谷歌账号绑定结果"),
    /**
     * 公共统计-谷歌账号-App 启动获取ID
     */
    COMMON_SET_GP_GAME_OBTAIN_ID(
            "W58C6A673_A28A_A991_4FB1_88123922322E",
            "公共统计-谷歌账号-App 启动获取ID"),

    /**
     * 公共统计-社区-我的发布点击
     */
    COMMUNITY_PUBLISHED_CLICK(
            "J8734F313_FEC9_1192_C034_D4F9E5EFE8DF",
            "公共统计-社区-我的发布点击"),

    /**
     * 公共统计-社区-他人主页点击
     */
    PERSONAL_PAGE_CLICK(
            "HF2BACD88_7EA6_5D7B_9A1A_A4B3AE91F2E9",
            "公共统计-社区-他人主页点击"),

    /**
     * 公共统计-画作-改名弹窗
     */
    USER_PROFILE_EDIT_POPUP(
            "YFACDC147_DAB9_29C6_0977_60510DA86872",
            "公共统计-画作-改名弹窗"),

    /**
     * 公共统计-设置-家长验证
     */
    VERIFY_AGE(
            "V2D956BD2_6F91_C082_8F59_AF59CC0AF4E9",
            "公共统计-设置-家长验证"),
    /**
     * 公共统计-DIY模块-入口展示
     */
    DIY_ENTRY_SHOW(
            "S0392B57B_3C38_DFCA_E4DF_B655606D2CD6",
            "公共统计-DIY模块-入口展示"),
    /**
     * 公共统计-DIY模块-入口点击
     */
    DIY_ENTRY_CLICK(
            "OEE6918F5_1259_4B78_B549_42B312ED6B27",
            "公共统计-DIY模块-入口点击"),
    /**
     * 公共统计-模特-点击元素
     */
    DIY_MODEL_DRESS_UP_ITEM_CLICK(
            "GFF3D2531_5029_3126_81BA_F322D8F0D783",
            "公共统计-模特-点击元素"),

    /**
     * 公共统计-模特-阶段转换
     */
    DIY_MODEL_PAGE_CHANGED(
            "J84C5A571_B7E0_E29D_9E69_EC9EF0BDE657",
            "公共统计-模特-阶段转换"),

    /**
     * 公共统计-DIY模块-点击素材下载
     */
    DIY_MODEL_COMP_DOWN_CLICK(
            "Z5A434496_1E32_9705_B9B0_507B66C6098C",
            "公共统计-DIY模块-点击素材下载"),

    /**
     * 公共统计-DIY模块-素材下载结果
     */
    DIY_MODEL_COMP_DOWN_RESULT(
            "P0001D7E5_CAB8_B141_9185_D88539B41588",
            "公共统计-DIY模块-素材下载结果"),

    /**
     * [广告组]新家长验证弹窗-展示次数
     */
    CMP_VERIFY_DIALOG_SHOW(
            "E66B9E914_E559_3AE3_F0EF_5C20231025A1",
            "[广告组]新家长验证弹窗-展示次数"),

    /**
     * [广告组]新家长验证弹窗-验证结果
     */
    CMP_VERIFY_DIALOG_RESULT(
            "E66B9E914_E559_3AE3_F0EF_5C20231025A2",
            "[广告组]新家长验证弹窗-验证结果"),

    /**
     * [广告组]CMP弹窗-展示次数
     */
    CMP_DIALOG_SHOW(
            "E66B9E914_E559_3AE3_F0EF_5C20231025A3",
            "[广告组]CMP弹窗-展示次数"),

    /**
     * [广告组]同意撤销按钮-展示次数
     */
    CONSENT_BTN_SHOW(
            "E66B9E914_E559_3AE3_F0EF_5C20231025A4",
            "[广告组]同意撤销按钮-展示次数"),

    /**
     * [广告组]同意撤销按钮-点击次数
     */
    CONSENT_BTN_CLICK(
            "E66B9E914_E559_3AE3_F0EF_5C20231025A5",
            "[广告组]同意撤销按钮-点击次数"),
    /**
     * [广告组]首页展示次数（仅冷启动时）
     */
    MAIN_PAGE_SHOW(
            "E66B9E914_E559_3AE3_F0EF_5C20231130A6",
            "[广告组]首页展示次数仅冷启动"),

    /**
     * [广告组]CMP弹窗-CMP请求更新用户意见响应耗时
     */
    AD_CMP_CONSENT_TIME(
            "E66B9E914_E559_3AE3_F0EF_5C20240223A7",
            "[广告组]CMP弹窗-CMP请求更新用户意见响应耗时"),

    /**
     * [广告组]CMP弹窗-UMPConsentStatus结果
     */
    AD_CMP_CONSENT_STATUS(
            "E66B9E914_E559_3AE3_F0EF_5C20240223A8",
            "[广告组]CMP弹窗-UMPConsentStatus结果"),

    /**
     * [广告组]CMP弹窗-CMP请求更新用户意见失败
     */
    AD_CMP_CONSENT_FAIL(
            "E66B9E914_E559_3AE3_F0EF_5C20240223A9",
            "[广告组]CMP弹窗-CMP请求更新用户意见失败"),

    /**
     * 公共统计-付费-付费弹窗展示
     */
    PURCHASE_POPUP_SHOW(
            "F9160B336_A086_9B36_4306_7DE855CC2675",
            "公共统计-付费-付费弹窗展示"),

    /**
     * 公共统计-付费-付费弹窗点击
     */
    PURCHASE_POPUP_CLICK(
            "TCB60C437_DEC8_0D0E_F6E6_10398E47E2B9",
            "公共统计-付费-付费弹窗点击"),

    /**
     * 公共统计-付费-付费成功
     */
    PURCHASE_POPUP_SUCCESS(
            "Z8EE057F1_B9DB_84DA_E6B6_BC6313F8CDF7",
            "公共统计-付费-付费成功"),

    /**
     * 公共统计-付费-付费失败
     */
    PURCHASE_POPUP_FAILURE(
            "CE28F62B4_498A_4C3D_8EBA_5196322C42FC",
            "公共统计-付费-付费失败"),

    /**
     * 公共统计-付费-恢复购买结果
     */
    PURCHASE_POPUP_RESTORE_RESULT(
            "ZCFE44267_CDAE_67C5_37CE_8EFBE29D7676",
            "公共统计-付费-恢复购买结果"),

    /**
     * 公共统计-广告-广告展示
     */
    AD_REWARD_SHOW(
            "VF69804B2_081D_1BC7_2585_966CAC307B43",
            "公共统计-广告-广告展示"),

    /**
     * 公共统计-广告-激励展示结果
     */
    AD_REWARD_RESULT(
            "F343FFBFE_13D5_B9B5_3511_834E1F2FA21B",
            "公共统计-广告-激励展示结果"),
    /**
     * 公共统计-社区-搜索入口点击
     */
    SEARCH_USER_ENTRY_CLICK(
            "C7370682C_70FC_E217_FE79_5BB8B8AE7EE2",
            "公共统计-社区-搜索入口点击"),
    /**
     * 公共统计-社区-搜索词提交
     */
    SEARCH_USER_SUBMIT_CLICK(
            "SBAC0D6C1_01DA_6D6B_3069_E0F48F92E780",
            "公共统计-社区-搜索词提交"),
    /**
     * 公共统计-社区-搜索结果展示
     */
    SEARCH_USER_RESULT(
            "CB41167CB_7739_10F2_3D17_2E97B03E3D70",
            "公共统计-社区-搜索结果展示"),
    /**
     * 公共统计-社区-搜索返回
     */
    SEARCH_USER_PAGE_BACK(
            "E8477A7AB_D45A_25C5_05DA_EDE3D4E205C9",
            "公共统计-社区-搜索返回"),
    /**
     * 公共统计-社区-搜索历史记录点击
     */
    SEARCH_USER_HISTORY_CLICK(
            "LCA0FD261_CDDD_D8B1_43BD_618BDA0400A7",
            "公共统计-社区-搜索历史记录点击"),
    /**
     * 公共统计-社区-搜索历史记录删除
     */
    SEARCH_USER_HISTORY_DELETE(
            "V06CEC7C2_B32E_5705_C93B_C577F78AC4BF",
            "公共统计-社区-搜索历史记录删除"),

    /**
     * 公共统计-饰品-选择模板
     */
    DIY_STICKER_SELECT(
            "W9B4F0AC9_C416_02D1_F9A4_1614C331C95C",
            "公共统计-饰品-选择模板"),
    /**
     * 公共统计-饰品-完成饰品
     */
    DIY_STICKER_COMPLETE(
            "KED83B0C1_04A6_1150_AD1C_D36131DBFB3A",
            "公共统计-饰品-完成饰品"),

    /**
     * 公共统计-谷歌推广-深层链接打开次数
     */
    DEEPLINK_OPEN(
            "SE5F22543_2112_A36E_8B59_A7064A147501",
            "公共统计-谷歌推广-深层链接打开次数"),

    /**
     * 公共统计-设置-装扮商城入口
     */
    DRESS_UP_MALL_ENTER_CLICK(
            "V5DB67413_1511_6325_CB00_99FBCB1E5FD9",
            "公共统计-设置-装扮商城入口"),

    /**
     * 公共统计-装扮商城-头像挂件点击
     */
    DRESS_UP_MALL_AVATAR_WIDGET_CLICK(
            "VFD60CCB4_652B_E69D_FAA1_FC33EFFB85EC",
            "公共统计-装扮商城-头像挂件点击"),

    /**
     * 公共统计-装扮商城-点击分类
     */
    DRESS_UP_MALL_TAB_CLICK(
            "FEBA34255_3B67_6903_F972_225512620327",
            "公共统计-装扮商城-点击分类"),

    /**
     * 公共统计-内置动态图标-图标点击
     */
    COMMON_START_UP_DYNAMIC_ICON(
            "RCA0600C6_59E6_4904_34A0_16DAD1B6952D",
            "公共统计-内置动态图标-图标点击"),

    /**
     * 公共统计-付费-订阅弹窗展示
     */
    SUBSCRIBE_POPUP_SHOW(
            "OBE2972C1_BDAF_BF16_7DF3_F182080F0407",
            "公共统计-付费-订阅弹窗展示"),

    /**
     * 公共统计-付费-订阅弹窗点击
     */
    SUBSCRIBE_POPUP_CLICK(
            "K9C0E6F0D_B6BB_413A_F185_F0AFAE91A63D",
            "公共统计-付费-订阅弹窗点击"),

    /**
     * 公共统计-付费-订阅成功
     */
    SUBSCRIBE_PAY_SUCCESS(
            "C8131EDA9_6AE0_A89A_CE25_F28D29021E4C",
            "公共统计-付费-订阅成功"),

    /**
     * 公共统计-付费-订阅失败
     */
    SUBSCRIBE_PAY_FAILURE(
            "RD5B0A526_F59C_DB07_DAC0_BD9AC00FBBC1",
            "公共统计-付费-订阅失败"),

    /**
     * 公共统计-付费-订阅恢复购买结果
     */
    SUBSCRIBE_RESTORE_RESULT(
            "UA2E62652_1474_8CF4_C323_BEBAA8F83303",
            "公共统计-付费-订阅恢复购买结果"),

    /**
     * 公共统计-付费-订阅页面连接失败
     */
    SUBSCRIBE_CONNECT_ERROR(
            "Q02176F18_E0CD_DD4F_2045_A8F10EC0F655",
            "公共统计-付费-订阅页面连接失败"),

    /**
     * 公共统计-付费-订阅套餐错误
     */
    SUBSCRIBE_PRODUCT_ERROR(
            "RD168D729_6BF9_C935_151C_B1061BCFEE1F",
            "公共统计-付费-订阅套餐错误"),

    /**
     * 公共统计-付费-订阅页展示
     */
    SUBSCRIBE_PAGE_SHOW(
            "B92B22550_B90D_E4D5_EEE4_CC42CD34CDAA",
            "公共统计-付费-订阅页展示"),

    /**
     * 公共统计-付费-订阅页点击
     */
    SUBSCRIBE_PAGE_CLICK(
            "W5A8DA6D4_7D05_7FFD_89F2_6101A3A1E7C2",
            "公共统计-付费-订阅页点击"),

    /**
     * 付费统计-付费成功来源
     */
    SUBSCRIBE_PURCHASE_SUCCESS(
            "deba8935-d3b6-4282-bbc5-26e6fbf6e1b5",
            "付费统计-付费成功来源"),

    /**
     * 订阅页面-访问地区未配置套餐
     */
    SUBSCRIBE_PRODUCT_EMPTY(
            "subscribe_no_sku",
            "订阅页面-访问地区未配置套餐"),

    /**
     * 付费统计-订阅支付错误
     */
    SUBSCRIBE_PAY_ERROR(
            "subscribe_pay_error",
            "付费统计-订阅支付错误"),

    /**
     * 付费统计-订阅支付结果
     */
    SUBSCRIBE_PAY_RESULT(
            "Payment_result",
            "付费统计-订阅支付结果"),
    /**
     * 付费统计-支付流程路径
     */
    SUBSCRIBE_PAY_TRACK(
            "pay_track",
            "付费统计-支付流程路径"),

    /**
     * 公共统计-画作-发布弹窗（点击首页按钮时）
     */
    PAINT_EXIT_PUBLISH(
            "Q740BA55D_FDFE_8D66_D547_E629486A27EF",
            "公共统计-画作-发布弹窗（点击首页按钮时）"),
    /**
     * 公共统计-广告-插屏广告展示结果
     */
    AD_INTERS_SHOW_RESULT(
            "OCB803A18_BAE3_9177_4AA8_382B8E1E55E2",
            "公共统计-广告-插屏广告展示结果"),
    /**
     * 公共统计-付费-插屏广告按钮点击
     */
    AD_INTERS_CLICK(
            "F9D81E448_69B7_D08F_B815_181F7B966856",
            "公共统计-付费-插屏广告按钮点击"),
    /**
     * 公共统计-广告-信息流广告展示结果
     */
    AD_FEEDS_SHOW_RESULT(
            "I8293CB35_19F4_0008_8651_79C0256C86CA",
            "公共统计-广告-信息流广告展示结果"),
    /**
     * 公共统计-画作-发布弹窗展示
     */
    PAINT_PUBLISH_POPUP_SHOW(
            "KDA1979D7_AF1E_56B2_7156_850AFF85F944",
            "公共统计-画作-发布弹窗展示"),

    /**
     * 公共统计-画作-画笔模式订阅按钮展示
     */
    PAINT_BRUSH_SUBS_SHOW(
            "G304A5B87_3FA0_38FC_A0F3_4B950FE813B9",
            "公共统计-画作-画笔模式订阅按钮展示"),

    /**
     * 公共统计-画作-画笔模式订阅按钮点击
     */
    PAINT_BRUSH_SUBS_BTN_CLICK(
            "D7F65D29E_B875_319C_C04D_91D7ACDF9B9D",
            "公共统计-画作-画笔模式订阅按钮点击"),
    /**
     * The lone semicolon closes the constant list, and Java needs it here because fields and
     * methods follow the constants. The trailing comma after the last constant is legal, so a new
     * event can be added just above this line without touching its neighbours. Each new constant
     * must pass two arguments in this order: the event code first, then the label.
     */
    ;

    /**
     * Holds the identifier passed as the first constructor argument. It is final, so it stays
     * fixed for each constant for the whole process. Its format varies across the list: some codes
     * are a letter followed by underscore-separated hex groups, one is hyphen-separated, and some
     * are plain lowercase words. Treat it as opaque text and do not split or parse it.
     */
    private final String eventCode;
    /**
     * Holds the readable label passed as the second constructor argument, also final. Its text can
     * differ slightly from the Javadoc above each constant. For example,
     * COMMON_START_SDCARD_AVAILABLE_SIZE's Javadoc reads 磁盘存储上报, but its label is 存储上报. Code that
     * needs the label should read this value, not the comment.
     */
    private final String eventName;

    /**
     * An enum constructor is implicitly private and runs exactly once per constant while the enum
     * class initializes, in declaration order. It stores both arguments as given and performs no
     * checks. Every constant in the list passes two string literals, so neither field is null for
     * the constants shown.
     */
    AiolosEvent(String eventCode, String eventName) {
        // Both assignments must stay in the constructor, because the fields are final and cannot
        // be set anywhere else.
        this.eventCode = eventCode;
        this.eventName = eventName;
    }

    /**
     * Returns the stored code unchanged. The field is private, so this getter is the only way
     * other code can read a constant's code.
     */
    public String getEventCode() {
        return eventCode;
    }

    /**
     * Returns the stored label unchanged, for example "公共统计-付费-订阅成功" for SUBSCRIBE_PAY_SUCCESS.
     * Like the code, it can only be read through this getter.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Overriding toString changes what string concatenation and logging show for a constant, but
     * it does not change name() or valueOf(). valueOf still expects the constant identifier, such
     * as "EXCEPTION", and passing this formatted text to it throws IllegalArgumentException.
     */
    @Override
    public String toString() {
        // Wraps both values in single quotes inside braces. For example, EXCEPTION prints as
        // AiolosEvent{eventCode='E6B179BCF_21E5_47D9_9D3B_7D9137F26330', eventName='开发配置-异常上报'}.
        // Quotes inside a value are not escaped, so the output is meant for reading, not parsing.
        return "AiolosEvent{" +
                "eventCode='" + eventCode + '\'' +
                ", eventName='" + eventName + '\'' +
                '}';
    }
}
