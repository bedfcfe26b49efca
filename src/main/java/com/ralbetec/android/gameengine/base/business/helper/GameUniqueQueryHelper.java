package com.ralbetec.android.gameengine.base.business.helper;

import android.text.TextUtils;

/**
 * 游戏唯一性请求工具
 *
 */
public class GameUniqueQueryHelper {
    /**
     * 生成唯一标识方法
     * @param bizName   业务名称
     * @param uniqueParam   唯一请求参数
     * @return  返回业务名称_请求唯一标识
     */
    public static String buildUniqueQueryKey(String bizName,String uniqueParam){
        // A null or empty uniqueParam gives bizName alone, so ("game", "") and ("game", null) both
        // yield "game", while ("game", "7") yields "game_7".
        return TextUtils.isEmpty(uniqueParam)?bizName:bizName+"_"+uniqueParam;
    }
    /**
     * 生成唯一标识方法
     * @param bizName   业务名称
     * @param uniqueParam   唯一请求参数
     * @return  返回业务名称_请求唯一标识
     */
    public static String buildUniqueKey(String bizName,String uniqueParam){
        // Builds the same key as buildUniqueQueryKey.
        return TextUtils.isEmpty(uniqueParam)?bizName:bizName+"_"+uniqueParam;
    }
}
