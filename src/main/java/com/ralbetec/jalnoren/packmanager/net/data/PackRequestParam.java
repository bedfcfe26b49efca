/*
 * Builds the request body that asks the server about a set of packages. Every constructor fills
 * the same three engine fields from CustomConfig and starts with an empty item list. The list
 * constructors then add one PackRequestItem per identifier, optionally tagged with a category.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import com.ralbetec.jalnoren.packmanager.CustomConfig;

import java.util.ArrayList;
import java.util.List;

public class PackRequestParam {
    public String ResourceTypeCode = "X2";
    public int GECocos2DVerID;            //当前Cocos2D引擎版本号
    public int GEUnity2D;        //当前Unity2D引擎版本号
    public int GEUnity3D;                //当前Unity3D引擎版本号
    public List<PackRequestItem> PackageResultList;                //包信息列表

    //包分类
    public final static int CATEGORY_WORLD = 1;
    public final static int CATEGORY_HQY = 2;

    public PackRequestParam(List<String> packageIdentList) {
        // GECocos2DVerID is filled from CustomConfig.getMaxSize in all three constructors, so
        // changing that source changes every request.
        GECocos2DVerID = CustomConfig.getInstance().getMaxSize();
        // GEUnity2D carries the CustomConfig timeout only when auto update is on; otherwise it is
        // 0.
        GEUnity2D = CustomConfig.getInstance().isAutoUpdate() ? CustomConfig.getInstance().getTimeout() : 0;
        GEUnity3D = 0;
        PackageResultList = new ArrayList();
        // A null or empty identifier list leaves PackageResultList empty but never null.
        if (packageIdentList == null || packageIdentList.size() == 0) {
            return;
        }
        for (String packageIdent : packageIdentList) {
            PackageResultList.add(new PackRequestItem(packageIdent));
        }
    }

    /**
     * packCategory is applied unchanged to every item, for example CATEGORY_WORLD (1) or
     * CATEGORY_HQY (2); nothing here checks the value.
     */
    public PackRequestParam(List<String> packageIdentList, int packCategory) {
        GECocos2DVerID = CustomConfig.getInstance().getMaxSize();
        GEUnity2D = CustomConfig.getInstance().isAutoUpdate() ? CustomConfig.getInstance().getTimeout() : 0;
        GEUnity3D = 0;
        PackageResultList = new ArrayList();
        if (packageIdentList == null || packageIdentList.size() == 0) {
            return;
        }
        for (String packageIdent : packageIdentList) {
            PackageResultList.add(new PackRequestItem(packageIdent, packCategory));
        }
    }

    /**
     * Same header fields as the other constructors, with an empty item list.
     */
    public PackRequestParam() {
        GECocos2DVerID = CustomConfig.getInstance().getMaxSize();
        GEUnity2D = CustomConfig.getInstance().isAutoUpdate() ? CustomConfig.getInstance().getTimeout() : 0;
        GEUnity3D = 0;
        PackageResultList = new ArrayList();
    }
}
