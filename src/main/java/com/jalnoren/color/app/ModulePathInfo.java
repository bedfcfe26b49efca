/*
 * Supplies the router with the module route paths to initialise at each stage: activity results,
 * after permission consent, at init, and for activity lifecycle. Each method builds a new list in
 * add order. Some paths are added only when BBHelper reports the main process, and some only when
 * GraftColoringPao.isOtherApp() is false. Because each call rebuilds its list, the result reflects
 * these flags at the moment it is asked for.
 */
package com.jalnoren.color.app;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteModuleInfo;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Description：模块
 */
public class ModulePathInfo implements IARouteModuleInfo {


    @Override
    public List getActivityResultClasses() {
        // A fresh list per call, so a caller may change it without affecting later calls.
        List<String> classes = new ArrayList<>();
        classes.add("/Color_Base/Base");
        //主进程初始化
        if (BBHelper.isMainProcessCached()) {
            // In a non-main process the result is only the Base path.
            classes.add("/Color_GoogleUpdate/GoogleUpdate");
        }
        Timber.tag("InitModuleInfo").d("ActivityResult >> 需要初始化的模块：%s", classes);
        return classes;
    }

    @Override
    public List getPermissionProviders() {
        List<String> classes = new ArrayList<>();
        // When the F flag is on, these two paths come first in the list, ahead of Aiolos and Base.
        if (KidsAppUtil.getFlagF()) {
            classes.add("/Color_Develop_Kit/DevelopKit");
            classes.add("/Color_Bugly/Bugly");
        }
        classes.add("/Color_Aiolos/Aiolos");
        classes.add("/Color_Base/Base");
        // The Firebase, ad and Play Games paths are left out when isOtherApp() is true, so that
        // case returns only Aiolos, Base and, on the main process, Color.
        if (!GraftColoringPao.isOtherApp()){
            classes.add("/Color_Firebase/Firebase");
            classes.add("/Color_Ad_Base/AdBaseManager");
            classes.add("/Color_Ad_Ump/Ump");
            classes.add("/Color_GooglePlayGames/GooglePlayGames");
        }
        //主进程初始化
        if (BBHelper.isMainProcessCached()) {
            classes.add("/Color_Color/Color");
        }
        KidsLogUtil.info(KidsLogTag.RELEASE_TAG, "PermissionAgree >> 需要初始化的模块：%s", classes);
        return classes;
    }

    @Override
    public List getInitProviders() {
        List<String> classes = new ArrayList<>();
        //主进程初始化
        if (BBHelper.isMainProcessCached()) {
            classes.add("/Color_Base/Base");
            classes.add("/Color_Color/Color");
            if (!GraftColoringPao.isOtherApp()){
                classes.add("/Color_GameAssets/GameAssets");
                classes.add("/Color_GooglePlayGames/GooglePlayGames");
            }

        }
        return classes;
    }

    @Override
    public List getLifecycleClasses() {
        List<String> classes = new ArrayList<>();
        classes.add("/Color_Base/Base");
        //主进程初始化
        if (BBHelper.isMainProcessCached()) {

        }
        // Base and Aiolos are always present; the empty block above adds nothing, so only
        // GoogleUpdate depends on the process.
        classes.add("/Color_Aiolos/Aiolos");
        //主进程初始化
        if (BBHelper.isMainProcessCached()) {
            classes.add("/Color_GoogleUpdate/GoogleUpdate");
        }
        KidsLogUtil.info(KidsLogTag.RELEASE_TAG, "ActivityLifecycle >> 需要初始化的模块：%s", classes);
        return classes;
    }
}
