/*
 * Parses a protocol URL whose query starts with "Client=" into a TurnToInfo through
 * TurnToInfo.loadInfo, then dispatches on its client value to a callback interface supplied by the
 * caller. If parentchecktype is non-empty and not "default", and namex is empty, the request first
 * goes through the callback's parentCheck. On success the check type is cleared, the same request
 * runs again, and the cached parse for that URL is dropped. For "target" requests, the inner type
 * opens the app browser from BB.getBrowser unless the callback intercepts it. Other types go to a
 * system ACTION_VIEW intent, with bottompageurl as the in-browser fallback.
 */
package com.ralbetec.android.protocollibrary;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.android.util.Utils;

@Keep
public class BBProtocolLibraryManager {

    /**
     * Time in milliseconds of the last parent check that was launched. It is static, so one value
     * is shared across all requests. It starts at 0, so the first check always passes the 500 ms
     * gate.
     */
    private static long clickDebouncing;

    /**
     * 解析 通用协议解析
     */
    public static void analysisUrlAndExecProtocoll(String url,
                                     IDeeplinkProtocolInterface deeplinkProtocolInterface) {
        // Empty namex keeps parent checks and "target" jumps active, and no extra parameters are
        // applied.
        analysisUrlAndExecProtocoll(url, deeplinkProtocolInterface, "");
    }

    private static void doDeeplinkProtocol(final String urlx,
                                          TurnToInfo info, final IDeeplinkProtocolInterface deeplinkProtocolInterface, final String namex) {
        // A null callback ends the request silently, with no error reported.
        if (deeplinkProtocolInterface == null) {
            return;
        }
        //判断家长验证
        if (!TextUtils.isEmpty(info.parentchecktype) &&
                TextUtils.isEmpty(namex) && !"default".equals(info.parentchecktype)) {
            // A check at t=1000 blocks a second one at t=1300 (300 is not > 500). The return below
            // still runs, so the blocked request is dropped rather than executed.
            if (System.currentTimeMillis() - clickDebouncing > 500) {
                clickDebouncing = System.currentTimeMillis();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String type = info.parentchecktype;
                        IParentCheckResult result = new IParentCheckResult() {
                            @Override
                            public void onFail() {
                                L.c("===BrowserX5WebViewClient===家长验证验证失败，不执行对应操作");
                            }

                            @Override
                            public void onSuccess() {
                                L.c("===BrowserX5WebViewClient===家长验证验证成功，执行对应操作");
                                // Clearing the type makes the recursive call skip the check.
                                // Because info may be the cached instance, the cache entry is
                                // removed afterwards so the next load of this URL parses afresh
                                // and asks again.
                                info.parentchecktype = "";
                                doDeeplinkProtocol(urlx,info,deeplinkProtocolInterface,namex);
                                TurnToInfo.removeCache(urlx);
                            }
                        };
                        deeplinkProtocolInterface.parentCheck(type, result, info.parentchecktitle, info.client);
                    }
                });
            }
            return;
        }
        // Client values are lowercased during parsing. A "Client=" parameter with no value arrives
        // here as "default" and falls to the unknown-protocol branch.
        switch (info.client) {
            case "login": //登录
                deeplinkProtocolInterface.onLogin();
                break;
            case "share": //分享
                // Writes the default back into info, which may be the cached instance, so later
                // loads of the same URL see "share_all" too.
                if (TextUtils.isEmpty(info.type)) {
                    info.type = "share_all";
                }
                deeplinkProtocolInterface.onShare(info.type, info.image, info.url, info.title, info.describe, info.appletusername, info.appletpath,false);
                break;
            case "target": //跳转目标页
                // When a name is passed, a target request does nothing at all.
                if (TextUtils.isEmpty(namex)) {
                    // Listeners are notified with the original protocol URL before any page is
                    // opened.
                    deeplinkProtocolInterface.onJumpUrl(info.type, info.url, urlx);
                    //跳转类型，内部浏览器、外部打开
                    if ("inner".equals(info.type)) {
                       // A true result means the caller handled the jump, so the in-app browser is
                       // not opened.
                       boolean jumpUrlInterceptor = deeplinkProtocolInterface.jumpUrlInterceptor(info.title, info.url, "1".equals(info.isnewwindow), urlx);
                       if(!jumpUrlInterceptor){
                           openUrlInner(info, info.url);
                       }
                    } else {
                        // Every type other than "inner" is handed to the system. The new-task flag
                        // allows starting it from the module context, which is not necessarily an
                        // Activity.
                        try {
                            Uri uri = Uri.parse(info.url);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BBModuleManager.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the system cannot start the intent, the fallback page opens in
                            // the in-app browser. Without a fallback URL the failure is only
                            // printed.
                            if (!TextUtils.isEmpty(info.bottompageurl)) {
                                openUrlInner(info, info.bottompageurl);
                            }
                        }
                    }
                }
                break;
            case "appdown":
                //类型，包含市场和普通网址下载
                if ("market".equals(info.type)) {
                    deeplinkProtocolInterface.turnToMarket(info.packagename, info.oppopackage);
                } else {
                    // Only the exact value "1" asks for confirmation.
                    boolean isConfirm = info.isconfirm.equals("1");
                    deeplinkProtocolInterface.onAppDownload(info.type,
                            info.packagename, info.url, info.title, isConfirm, info.oppopackage);
                }
                break;
            case "saveimage": //保存图片
                deeplinkProtocolInterface.onSaveImage(info.image);
                break;
            case "vip":
                // Any vip type other than "details" or "buygoods" is ignored.
                if ("details".equals(info.type)) {
                    deeplinkProtocolInterface.openVipDetails();
                } else if ("buygoods".equals(info.type)) {
                    deeplinkProtocolInterface.buyGoods(info.orderbean, namex, info.callbackfun);
                }
                break;
            case "vippackage":
                deeplinkProtocolInterface.vipPackage(info.packageid, info.processid, info.processobjectid,namex, info.callbackfun);
                break;
            case "loginrefresh": //更新登录状态
                deeplinkProtocolInterface.vipRefresh();
                break;
            case "loginauto": //自动登录
                deeplinkProtocolInterface.loginAuto();
                break;
            case "coursepackage": //课程包
                // A bought package always passes false as the last argument. Otherwise nonconsume
                // "1" sets it.
                if ("1".equals(info.isbuy)) {
                    deeplinkProtocolInterface.CoursePackage(true, info.packageid, info.stageid, false);
                } else {
                    deeplinkProtocolInterface.CoursePackage(false, info.packageid, info.stageid, info.nonconsume.equals("1"));
                }

                break;
            case "lightcoursepackage":
                // needBuy is true unless needbuy is exactly "0". A missing parameter ("") or an
                // empty one ("default") both give true.
                deeplinkProtocolInterface.lightCoursePackage("1".equals(info.isbuy),!"0".equals(info.needbuy), urlx);
                break;
            case "openmini": //打开小程序
                // Other mini-program types are ignored.
                if ("wxmini".equals(info.type)) {
                    deeplinkProtocolInterface.onOpenApplet(info.appletusername, info.url);
                }
                break;
            case "openapp":
                deeplinkProtocolInterface.openApp(info.opentype, info.packagename,
                        info.appkey, info.secretkey, info.schemeurl, info.url, info.appname,info.title);
                break;
            case "openlightcourse": //跳转轻课
                deeplinkProtocolInterface.openLightCourse();
                break;
            default:
                deeplinkProtocolInterface.unknowClientProtocol(urlx);
                break;
        }
    }

    /**
     * Applies browser options from info, then opens url. Callers pass either info.url or the
     * fallback page. Nothing happens when no browser module is registered.
     */
    private static void openUrlInner(TurnToInfo info,String url) {
        IBrowser browserInterface = BB.getBrowser();
        if (browserInterface == null) {
            return;
        }
        boolean isRemoveNavigate = "1".equals(info.isremovenavigate);
        if (!TextUtils.isEmpty(info.keyspecifyexitpage)) {
            browserInterface.setKeySpecifyExitPage(info.keyspecifyexitpage);
        }
        // Only ever sets main-process mode to true; other values leave the browser's setting
        // untouched.
        if ("1".equals(info.ismainprocess)) {
            browserInterface.setMainProcess(true);
        }
        if (TextUtils.isEmpty(info.screentype)) {
            //screentype为空，使用默认
            if ("1".equals(info.isnewwindow)) {
                browserInterface.openNewWindow(url, info.title, isRemoveNavigate);
            } else {
                browserInterface.open(url, info.title, isRemoveNavigate);
            }
        } else {
            //screentype不为空，按指定方向打开
            boolean isLandscape = "1".equals(info.screentype);
            if ("1".equals(info.isnewwindow)) {
                browserInterface.openNewWindowWithOrientation(url, info.title, isRemoveNavigate,isLandscape);
            } else {
                browserInterface.openWithOrientation(url, info.title, isRemoveNavigate,isLandscape);
            }
        }
    }

    /**
     * 解析 通用协议解析
     */
    public static void analysisUrlAndExecProtocoll(String urlx,
                                     IDeeplinkProtocolInterface deeplinkProtocolInterface,BBProtocolParamsExt ext) {
        // Uses an empty namex, so parent checks stay active while the extra parameters apply.
        analysisUrlAndExecProtocoll(urlx,deeplinkProtocolInterface,"",ext);
    }
    /**
     * 解析 通用协议解析
     */
    public static void analysisUrlAndExecProtocoll(String urlx,
                                                   IDeeplinkProtocolInterface deeplinkProtocolInterface, String namex) {
        // Passes null extras, so the URL's own keyspecifyexitpage is kept.
        analysisUrlAndExecProtocoll(urlx,deeplinkProtocolInterface,namex,null);
    }

    /**
     * Entry point that every overload reaches. It validates the URL shape, loads the parsed info,
     * applies overrides and dispatches.
     */
    public static void analysisUrlAndExecProtocoll(final String urlx,
                                          final IDeeplinkProtocolInterface deeplinkProtocolInterface, final String namex, BBProtocolParamsExt ext) {

        if (TextUtils.isEmpty(urlx) || deeplinkProtocolInterface == null) {
            return;
        }
        String[] split = urlx.split("\\?");
        if (split.length < 2) {
            deeplinkProtocolInterface.protocolAnalysisError(urlx);
            return;
        }
        if (!split[1].startsWith("Client=")) {
            deeplinkProtocolInterface.protocolAnalysisError(urlx);
            return;
        }
        TurnToInfo info = TurnToInfo.loadInfo(urlx);
        // A failed parse is reported as an unknown client rather than as an analysis error.
        if(info == null){
            deeplinkProtocolInterface.unknowClientProtocol(urlx);
            return;
        }

        // A non-empty exit-page key from the caller replaces the URL's value. The change is
        // written into the possibly cached info, so later loads of this URL keep it.
        if(ext != null && !ext.keySpecifyExitPage.isEmpty()){
            info.keyspecifyexitpage = ext.keySpecifyExitPage;
        }

        doDeeplinkProtocol(urlx,info,deeplinkProtocolInterface,namex);
    }

}
