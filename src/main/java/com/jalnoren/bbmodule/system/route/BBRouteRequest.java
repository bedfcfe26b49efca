package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameprotocol.NetworkConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 协议询问实体类
 */
public class BBRouteRequest {
    public  String classify        = "";//接口类别
    public  String interfaceName   = "";//接口名称
    private String paramSrcProtocol     = "";//分析出来的参数协议
    private String paramSrcString       = "";//参数原始串
    /**
     * Set before parsing starts, so a failed parse is not retried on later getter calls.
     */
    private boolean                  isAnalysisParam = false;//是否进行过参数解析
    /**
     * Null until a getter runs, and still null afterwards if the text after '?' is not valid JSON.
     */
    private org.json.JSONObject paramJsonObject;//参数Json对象
    public  String                   platform;//访问平台
    public  String                   url;//原始协议

    //-----------协议结果返回------------//
    public BBRouteResponse bbRouteResponse;//协议处理器返回结果

    /**
     * 将url解析成路由指令
     */
    public BBRouteRequest(String url) {
        this.url = url;
        analysisProtocol();
    }

    /**
     * 协议解析
     */
    private void analysisProtocol() {
        //判空
        if (TextUtils.isEmpty(url)) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        //判断前缀
        if (!url.startsWith(BBRouteConstant.REQUEST_PROTOCOL)) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        //替换前缀
        String result = url.replaceFirst(BBRouteConstant.REQUEST_PROTOCOL, "");
        //判断参数
        String[] temp = result.split("[?]");
        if (temp.length == 0) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }

        //截取
        if (TextUtils.isEmpty(temp[0])) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }

        String[] temps = temp[0].split("[/]");
        // Exactly one '/' is required: "user/login" gives ["user", "login"]. "a/b/c" has 3 parts
        // and "a/" drops its trailing empty part to 1, so both fail. "/b" passes with an empty
        // classify, which doRoute rejects.
        if (temps.length != 2) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        this.classify = temps[0].trim();
        this.interfaceName = temps[1].trim();
        // Built from the untrimmed path so it stays an exact prefix of url for the later
        // substring.
        this.paramSrcProtocol = BBRouteConstant.REQUEST_PROTOCOL + temp[0];

        if (NetworkConst.isDebug) {
            L.d("===route===", "接口类别:" + classify);
            L.d("===route===", "接口名称:" + interfaceName);
        }
    }

    /**
     * 解析参数串
     */
    private void analysisProtocolParam() {
        if (isAnalysisParam)//只需分析一次即可
        {
            return;
        }
        isAnalysisParam = true;
        try {
            String param = url.substring(paramSrcProtocol.length());
            // No parameters, or a bare "?", gives an empty JSON object and leaves paramSrcString
            // empty.
            if (TextUtils.isEmpty(param) || param.length() <= 1) {
                paramJsonObject = new JSONObject("{}");
                return;
            }
            if (param.startsWith("?")) {
                param = param.substring(1);
            }
            paramSrcString = param;

            if (NetworkConst.isDebug) {
                L.d("===route===", "参数原始串（" + paramSrcProtocol + "):" + paramSrcString);
            }
            // The text after '?' must itself be a JSON object, not key=value pairs. On failure the
            // catch leaves paramJsonObject null while paramSrcString is already set.
            paramJsonObject = new JSONObject(param);
            deleteJsonKeyBlank();
        } catch (Exception e) {
            e.printStackTrace();
            if (NetworkConst.isDebug) {
                L.d("===route===", "参数原始串error:" + e.getMessage());
            }
        }

    }

    /**
     * 删除json key空格
     */
    private void deleteJsonKeyBlank() {
        try {
            // Keys are collected first and changed afterwards, because changing the JSONObject
            // while iterating its keys can throw ConcurrentModificationException.
            List<String> keyList = new ArrayList<String>();
            Iterator<String> iterator = paramJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.length() != key.trim().length()) {
                    keyList.add(key);
                }
            }
            for (String key : keyList) {
                // The value is copied to the trimmed key before the old key is removed, e.g. " id
                // " becomes "id". If the trimmed key already exists, its value is overwritten.
                paramJsonObject.put(key.trim(), paramJsonObject.get(key));
                paramJsonObject.remove(key);
            }
            if (keyList.size() != 0 && NetworkConst.isDebug) {
                L.d("===route===", "参数键存在空格，已为您自动修复!修复后参数串：" + paramJsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 执行协议请求，获取返回
    * */
    public BBRouteResponse execRequest() {
        // Returns a format error stored by the constructor without routing. A second call also
        // returns the earlier result without routing again.
        if (bbRouteResponse != null) {
            return bbRouteResponse;
        }
        try {
            // doRoute writes its result into bbRouteResponse and returns nothing.
            BBRouteTableManger.get().doRoute(this);
        } catch (Exception e) {
            e.printStackTrace();
            bbRouteResponse = BBRouteConstant.getRequestFinal();
        }
        return bbRouteResponse;
    }

    //--------------------扩展工具方法-----------------------//

    /*
    *
    * 转发并执行到新的请求，获取返回
    * */
    public void forward(String forwardUrl) {
        //扩展参数串
        if (forwardUrl.indexOf("?") == -1 && !TextUtils.isEmpty(paramSrcString)) {
            // paramSrcString is filled only after a getter has parsed the parameters, so they
            // carry over only in that case and only when forwardUrl has no '?' of its own.
            forwardUrl += "?" + paramSrcString;
        }
        if (NetworkConst.isDebug) {
            L.d("===route===", "转发协议链接:" + forwardUrl);
        }
        BBRoute route = new BBRoute(platform);
        String result = route.link(forwardUrl).go();
        if (TextUtils.isEmpty(result)) {
            bbRouteResponse = BBRouteConstant.getRequestFinal();
        } else {
            // go returns a serialized BBRouteResponse, so decoding it with Gson makes the
            // forwarded result this request's response.
            bbRouteResponse = new Gson().fromJson(result, BBRouteResponse.class);
        }
    }

    /*
    * 获取json对象（带参数解析）
    * */
    public org.json.JSONObject getParamJsonObject() {
        // Parses on the first call only, so handlers can call this repeatedly at no extra cost.
        analysisProtocolParam();
        return paramJsonObject;
    }

    /*
    * 获取json串（带参数解析）
    * */
    public String getParamSrcString() {
        analysisProtocolParam();
        return paramSrcString;
    }
}
