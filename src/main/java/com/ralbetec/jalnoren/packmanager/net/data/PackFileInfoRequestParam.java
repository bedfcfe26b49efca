package com.ralbetec.jalnoren.packmanager.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for the file details (MD5, size, addresses) of several packs.
 */
public class PackFileInfoRequestParam {
    public String ResourceTypeCode = "X2";
    public int GECocos2DVerID;            //当前Cocos2D引擎版本号
    public int GEUnity2D;        //当前Unity2D引擎版本号
    public int GEUnity3D;                //当前Unity3D引擎版本号
    public List<PackRequestItem> PackageResultList = new ArrayList<>();

    public PackFileInfoRequestParam(List<String> packageIdentList) {
        if (packageIdentList != null) {
            for (String packageIdent : packageIdentList) {
                PackageResultList.add(new PackRequestItem(packageIdent));
            }
        }
    }
}
