/*
 * Keeps the registry that maps a request's classify string to the BBRouteTable that handles it,
 * and dispatches requests through it. One instance is created eagerly when the class loads and
 * fills the map with the built-in tables. Extension tables can be added or removed later under
 * their own classify. doRoute looks up the table and lets it fill the request's response. It falls
 * back to a not-implemented response when no table is found or the table leaves the response null,
 * and returns a format error for an empty classify. The map is a plain HashMap shared by every
 * caller of get(), so code that adds or removes tables while others route needs its own
 * synchronization.
 */
package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.routetable.APKRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.AccountRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.AdRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.AnalysisRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BBRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BaseRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BusinessRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.DownloadRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.FileRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.GameRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.HardwareRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.RecordRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.SoundEvaluationRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.UtilRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.VideoRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.WorldRouteTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议路由表管理器
 */
public class BBRouteTableManger {
    private static final String CLASSIFY_BASE                   = "base";
    private static final String CLASSIFY_APK                    = "apk";
    private static final String CLASSIFY_ANALYSIS               = "analysis";
    private static final String CLASSIFY_BUSINESS               = "business";
    private static final String CLASSIFY_FILE                   = "file";
    private static final String CLASSIFY_HARDWARE               = "hardware";
    private static final String CLASSIFY_UTIL                   = "util";

    public static final  String CLASSIFY_GAME = "game";
    /**
     * 游戏存储协议
     */
    public static final String CLASSIFY_RECORD = "record";
    /**
     * initRouteTable registers no table for bugly, push or super_app, so requests under them get
     * the not-implemented response unless addExtendRouteTable registers one.
     */
    public static final String CLASSIFY_BUGLY  = "bugly";
    private static final String CLASSIFY_DOWNLOAD               = "download";
    public static final  String CLASSIFY_AD   = "ad";
    public static final  String CLASSIFY_WORLD                  = "world";
    public static final  String CLASSIFY_VIDEO                  = "video";
    public static final  String CLASSIFY_SOUND_EVALUATION       = "soundevaluation";
    private static final String CLASSIFY_ACCOUNT = "account";
    private static final String CLASSIFY_PUSH  = "push";
    private static final String CLASSIFY_SUPER_APP             = "super_app";                          //超级APP


    /**
     * Created during class initialization, so the built-in tables are in place before the first
     * get() returns.
     */
    private static BBRouteTableManger routeTableManger = new BBRouteTableManger();
    /**
     * Keyed by classify; putting a second table under the same key replaces the first.
     */
    private        Map<String, BBRouteTable> routeTableMap = new HashMap<String, BBRouteTable>();

    public static BBRouteTableManger get() {
        return routeTableManger;
    }

    private BBRouteTableManger() {
        initRouteTable();
    }

    /**
     * 初始化协议表
     */
    private void initRouteTable() {
        routeTableMap.put(CLASSIFY_BASE, new BaseRouteTable(CLASSIFY_BASE));
        routeTableMap.put(CLASSIFY_APK, new APKRouteTable(CLASSIFY_APK));
        routeTableMap.put(CLASSIFY_ANALYSIS, new AnalysisRouteTable(CLASSIFY_ANALYSIS));
        routeTableMap.put(CLASSIFY_BUSINESS, new BusinessRouteTable(CLASSIFY_BUSINESS));
        routeTableMap.put(CLASSIFY_FILE, new FileRouteTable(CLASSIFY_FILE));
        routeTableMap.put(CLASSIFY_HARDWARE, new HardwareRouteTable(CLASSIFY_HARDWARE));
        routeTableMap.put(CLASSIFY_UTIL, new UtilRouteTable(CLASSIFY_UTIL));
        routeTableMap.put(CLASSIFY_DOWNLOAD, new DownloadRouteTable(CLASSIFY_DOWNLOAD));
        routeTableMap.put(CLASSIFY_WORLD, new WorldRouteTable(CLASSIFY_WORLD));
        routeTableMap.put(CLASSIFY_ACCOUNT, new AccountRouteTable(CLASSIFY_ACCOUNT));
        routeTableMap.put(CLASSIFY_VIDEO, new VideoRouteTable(CLASSIFY_VIDEO));
        //存储模块
        routeTableMap.put(CLASSIFY_RECORD, new RecordRouteTable(CLASSIFY_RECORD));
        // 游戏模块
        routeTableMap.put(CLASSIFY_GAME, new GameRouteTable(CLASSIFY_GAME));
        //声音评测模块
        routeTableMap.put(CLASSIFY_SOUND_EVALUATION, new SoundEvaluationRouteTable(CLASSIFY_SOUND_EVALUATION));
        //广告模块
        routeTableMap.put(CLASSIFY_AD, new AdRouteTable(CLASSIFY_AD));
    }

    /**
     * 添加扩展路由协议表
     */
    public void addExtendRouteTable(BBRouteTable routeTable) {
        // Keyed by the table's own classify, so a table using a built-in key such as "file"
        // replaces the built-in FileRouteTable.
        routeTableMap.put(routeTable.classify, routeTable);
    }

    /**
     * 获取协议路由表
     */
    public void doRoute(BBRouteRequest request) {
        //获取路由表
        String classify = request.classify;

        //无法获取路由表异常
        if (TextUtils.isEmpty(classify)) {
            request.bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }

        //获取路由表
        BBRouteTable routeTable = routeTableMap.get(classify);

        //解析路由表
        if (routeTable != null) {
            // The table reports that it handled the request by setting request.bbRouteResponse.
            // Leaving it null falls through to the not-implemented response.
            routeTable.doRoute(request);
            if (request.bbRouteResponse != null) {
                return;
            }
        }
        // Reached when no table is registered for the classify or the table produced no response.
        request.bbRouteResponse = BBRouteConstant.getRequestUnfind();
    }

    /**
     * 删除扩展路由协议表
     */
    public void removeExtendRouteTable(BBRouteTable routeTable) {
        // Removes whatever table is registered under that classify, even a built-in one or a
        // different instance from the one passed.
        routeTableMap.remove(routeTable.classify);
    }

}
