package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 游戏切换监听，用于判断是否可以切换游戏
 */
public interface IGameSwitchListener {

    /**
     * 是否可以切换
     *
     * @param targetGameName 要切换的游戏名
     * @return 返回true时游戏才进行切换
     */
    boolean canSwitch(String targetGameName);

    /**
     * 是否可以切换
     *
     * @return 返回true时游戏才可以进行切换
     */
    boolean isSwitchReady();

    /**
     * 切换动态域名
     *
     * @param url 要请求的url
     * @return 切换后的url
     */
    String switchDynamicHost(String url);


    /**
     * 切换前是否需要展示Dialog并由用户二次确认。默认开启此能力，如不需要，可重写并返回false。
     *
     * @return 是否需要展示切换Dialog
     */
    default boolean shouldConfirmSwitch() {
        // Implementations that do not override this get the confirmation dialog. Return false to
        // switch without asking the user.
        return true;
    }

}
