package com.ralbetec.android.gameengine.base.business.ifs;

import android.app.Activity;

import com.ralbetec.android.gameengine.base.business.GamePatchFileInfoBean;

/**
 * 程序集对业务模块的能力
 */
public interface IBusinessService {


    /**
     * 检查家长权限
     *
     * @param activity        当前 Activity
     * @param parentCheckType 检查类型
     * @param gameName        游戏名
     * @param iParentCheckRes 检查结果回调
     */
    void checkParentPermission(Activity activity, int parentCheckType, String gameName, IParentCheckResult iParentCheckRes);

    /**
     * 处理业务事件
     *
     * @param gameName    游戏名
     * @param eventStatus 事件状态
     */
    void handleBusinessEvent(String gameName, int eventStatus);


    /**
     * 获取包补丁信息
     *
     * @return 包补丁信息
     */
    GamePatchFileInfoBean getPatchFileInfo();


    /**
     * Marker for parentCheckType values. It declares no members and no retention, so it defaults
     * to class retention and cannot be read by reflection.
     */
    @interface ParentCheckType {
    }

}
