/*
 * Stores installed sub-package game records as JSON in the "graft_install" named preferences, one
 * slot per known graft type. It also keeps an in-memory map of server resource info keyed by
 * package ID. checkPackageUpdate fills or clears that map; isNeedUpdateByCheck, isPackageHidden
 * and updateResourceInfoBean read or patch it, so they find nothing until a response has arrived.
 * getSpKey maps four type strings to storage keys and returns an empty key for anything else.
 * getGraftGameInfoBeanStr runs through the IPCIntercept around advice before reaching its body.
 */
package com.ralbetec.android.bussiness2.liteapp.agg;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.business2.liteapp.base.callback.graft.GraftGameDeleteCallback;
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean;
import com.ralbetec.android.bussiness2.liteapp.agg.clean.GraftDeleteTask;
import com.ralbetec.android.bussiness2.liteapp.agg.ext.GraftExtKt;
import com.ralbetec.android.bussiness2.liteapp.agg.model.GraftResourceModel;
import com.ralbetec.android.bussiness2.liteapp.agg.model.callback.ICheckUpdateGamePackageInfoCallBack;
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.GameUpdateInfoBeanResponse;
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean;
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoRes;
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceManager;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description  子包游戏信息的保存及操作
 */
public class GraftGameInfoManager {
    /**
     * Static join point description for getGraftGameInfoBeanStr, built once during class
     * initialization and used to create each call's JoinPoint.
     */
    private static JoinPoint.StaticPart graftGameInfoBeanStrStaticPart;
    /**
     * Package ID to latest server resource info. Successful checks add or overwrite entries, and a
     * check with no list empties the map.
     */
    private static ArrayMap<String,ResourceInfoBean> graftInfoMap= new ArrayMap<>();

    static {
        // Must finish before any getGraftGameInfoBeanStr call, since that method reads
        // graftGameInfoBeanStrStaticPart.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("GraftGameInfoManager.java", GraftGameInfoManager.class);
        // Describes getGraftGameInfoBeanStr, its declaring class, parameter and return type for
        // the join point the advice receives.
        graftGameInfoBeanStrStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getGraftGameInfoBeanStr",
                "com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager", "java.lang.String", "graftType", "",
                "java.lang.String"), 72);
    }


    /**
     * 获取服务器的对应子包信息
     */
    public static void checkPackageUpdate(boolean isHomePage){
        new GraftResourceModel().checkPackageUpdate(isHomePage, new ICheckUpdateGamePackageInfoCallBack() {
            @Override
            public void onResult(GameUpdateInfoBeanResponse response) {
                // A null response or null list clears the whole map, so later update and hidden
                // checks return false. A successful response never removes IDs absent from the new
                // list.
                if(response!=null&&response.packageInfoList!=null){
                    for (ResourceInfoRes info : response.packageInfoList){
                        // Each entry is stored as converted and passed through checkUpdate.
                        graftInfoMap.put(info.getPackageID(), ResourceInfoBean.Companion.fromResourceInfoRes(info).checkUpdate());
                    }
                }else {
                    graftInfoMap.clear();
                }
            }
        });
    }

    public static void deleteGraftGame(List<GraftGameInfoBean> infoBeans, GraftGameDeleteCallback callback) {
        // An empty list reports completion immediately on the calling thread; otherwise
        // GraftDeleteTask receives the list and the callback.
        if(CollectionUtils.isEmpty(infoBeans)){
            if(callback != null){
                callback.onDeleteFinished();
            }
        }else {
            new GraftDeleteTask(infoBeans, callback).execute();
        }
    }


    /**
     * 获取子包游戏信息
     */
    public static GraftGameInfoBean getGraftGameInfoBean(String graftType) {
        String key = getSpKey(graftType);
        GraftGameInfoBean graftGameInfoBean = null;
        // An empty or unknown type skips the read, and null is returned.
        if (!key.isEmpty()) {
            String json = SpUtil.getNamed("graft_install").getString(key, "");
            graftGameInfoBean = GsonUtils.fromJson(json, GraftGameInfoBean.class);
        }
        return graftGameInfoBean;
    }

    /**
     * 经IPCIntercept切面转发执行, 实际逻辑见getGraftGameInfoBeanStr_aroundBody0
     */
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static String getGraftGameInfoBeanStr(String graftType) {
        try {
            // The layout must match GraftGameInfoManager$AjcClosure1.run, with graftType at 0 and
            // the JoinPoint at 1. The JoinPoint has no this or target because the method is
            // static.
            Object[] state = {graftType, Factory.makeJP(graftGameInfoBeanStrStaticPart, null, null, graftType)};
            // The IPCIntercept advice decides how the closure runs, and its result is cast to
            // String.
            return (String) IPCIntercept.aspectOf()
                    .around(new GraftGameInfoManager$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable, checked ones included, leave unchanged even though this
            // method declares none.
            throw rethrow$(throwable);
        }
    }

    /**
     * Actual body: the stored JSON, or "" when the type is unknown or nothing is stored.
     */
    static final String getGraftGameInfoBeanStr_aroundBody0(String graftType, JoinPoint joinPoint) {
        String key = getSpKey(graftType);
        String json = "";
        if (!key.isEmpty()) {
            json = SpUtil.getNamed("graft_install").getString(key, "");
        }
        return json;
    }


    /**
     * 获取当前已安装的子包游戏
     */
    public static List<GraftGameInfoBean> getInstallGraftGame() {
        List<GraftGameInfoBean> list = new ArrayList<>();
        // The four fixed keys are read in order hqy, math, abc, princess, and the list keeps that
        // order. Empty slots, including those blanked by removeGraftGameInfoBean, are skipped.
        String json = SpUtil.getNamed("graft_install").getString("graft_key_hqy", "");
        if (!TextUtils.isEmpty(json)) {
            GraftGameInfoBean hqyInfoBean = GsonUtils.fromJson(json, GraftGameInfoBean.class);
            list.add(hqyInfoBean);
        }
        json = SpUtil.getNamed("graft_install").getString("graft_key_math", "");
        if (!TextUtils.isEmpty(json)) {
            GraftGameInfoBean mathInfoBean = GsonUtils.fromJson(json, GraftGameInfoBean.class);
            list.add(mathInfoBean);
        }
        json = SpUtil.getNamed("graft_install").getString("graft_key_abc", "");
        if (!TextUtils.isEmpty(json)) {
            GraftGameInfoBean abcInfoBean = GsonUtils.fromJson(json, GraftGameInfoBean.class);
            list.add(abcInfoBean);
        }
        json = SpUtil.getNamed("graft_install").getString("graft_key_princess", "");
        if (!TextUtils.isEmpty(json)) {
            GraftGameInfoBean princessInfoBean = GsonUtils.fromJson(json, GraftGameInfoBean.class);
            list.add(princessInfoBean);
        }
        return list;
    }

    /**
     * Null or empty input and any unlisted type both yield "".
     */
    private static String getSpKey(String graftType) {
        String key = "";
        if (TextUtils.isEmpty(graftType)) {
            return key;
        }
        switch (graftType) {
            case "GRAFT_HQY":
                key = "graft_key_hqy";
                break;
            case "GRAFT_MATH":
                key = "graft_key_math";
                break;
            case "GRAFT_ABC":
                key = "graft_key_abc";
                break;
            case "GRAFT_PRINCESS":
                key = "graft_key_princess";
                break;
        }
        return key;
    }


    public static long getTotalSize(GraftGameInfoBean infoBean) {
        // infoBean must be non-null; its packageIdent is converted to a graft type before sizing.
        String graftType = GraftExtKt.toGraftType(infoBean.packageIdent);
       return getTotalSize(graftType);
    }

    public static long getTotalSize(String graftType){
        long sdkBytes = BBGraftManagerImpl.getInstance().getTotalSize(graftType);
        long resourceBytes = ResourceManager.INSTANCE.getResourceSize(graftType);
        L.d("子包游戏--GraftGameInfoManager", graftType + " 获取存储占用: sdk内占用 = " + sdkBytes + ", 资源占用 = " + resourceBytes);
        // Sum of the SDK's and ResourceManager's counts; for example, 5000 and 2000 give 7000.
        return sdkBytes + resourceBytes;
    }

    public static boolean isInstallGraftGame(String ident) {
        // Installed means the stored JSON is non-empty, so a slot cleared to "" reads as not
        // installed.
        String json = SpUtil.getNamed("graft_install").getString(getSpKey(ident), "");
        return !TextUtils.isEmpty(json);
    }

    public static boolean isNeedUpdateByCheck(String ident){
        // Checks only the dependent packs the product manager lists for this ident.
        String [] packs = BBGraftManager.getInstance().getProductManager(GraftExtKt.toGraftType(ident)).getDependentPacks();
        boolean needUpdate = false;
        if(packs!=null&&packs.length>0){
            // An empty map ends the loop at once, and the method returns false.
            for (int i = 0; i < packs.length && !graftInfoMap.isEmpty(); i++) {
                String pack = packs[i];

                for (ResourceInfoBean infoBean : graftInfoMap.values()){
                    if(infoBean!=null&& TextUtils.equals(pack,infoBean.getPackageIdent())){
                        // A null isNeedUpdate counts as false. needUpdate is reassigned for each
                        // matching entry, and the first true returns immediately.
                        needUpdate = Boolean.TRUE.equals(infoBean.isNeedUpdate());
                    }
                    if(needUpdate){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public static boolean isPackageHidden(String packageIdent){
        // An absent entry gives false; otherwise the result is true only when isHidden equals 1.
        return graftInfoMap.get(packageIdent)!=null && graftInfoMap.get(packageIdent).isHidden()==1;
    }

    public static void removeGraftGameInfoBean(String packageIdent) {
        String key = getSpKey(packageIdent);
        if (!key.isEmpty()) {
            // Blanks the slot with "" instead of deleting the key; readers treat that as not
            // installed.
            SpUtil.getNamed("graft_install").putString(key, "");
        }
    }

    /**
     * 保存子包游戏信息
     */
    public static void saveGraftGameInfoBean(String packageIdent, GraftGameInfoBean infoBean) {
        String key = getSpKey(packageIdent);
        if (!key.isEmpty()) {
            // An unknown type leaves storage untouched.
            SpUtil.getNamed("graft_install").putString(key, GsonUtils.toJson(infoBean));
        }
    }


    public static void updateResourceInfoBean(ResourceInfoBean infoBean){
        // Ignored while the map is empty, so updates made before the first successful check are
        // dropped. Otherwise the entry is added or replaced by package ID.
        if(!graftInfoMap.isEmpty()&&infoBean!=null&&!TextUtils.isEmpty(infoBean.getPackageID())){
            graftInfoMap.put(infoBean.getPackageID(),infoBean);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked under type erasure, so the original Throwable is thrown as
        // is.
        throw (T) thrown;
    }

}
