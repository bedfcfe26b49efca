/*
 * Turns protocol URL query strings into TurnToInfo objects by reflection, matching lowercased
 * parameter names to the public field names. A static map keyed by the full URL holds weak
 * references, so repeated loads of one URL return the same instance while it is still reachable.
 * loadInfo checks that map first, then calls parsingUrl, which builds a name-to-value map and
 * hands it to mapToBean to fill a new instance. A parameter with no value is stored as "default".
 * Client and type values are lowercased, and "package" is renamed to packagename. Changes a caller
 * makes to a returned instance are seen by later loads of that URL until removeCache drops it.
 */
package com.ralbetec.android.protocollibrary.pojo;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 跳转信息
 * 属性名与url参数名（小写）对应，通过反射赋值
 */
@Keep
public class TurnToInfo {
    /**
     * An entry whose referent has been collected is reparsed and overwritten on the next load.
     * Keys leave the map only through removeCache.
     */
    private static Map<String, WeakReference<TurnToInfo>> cacheMap = new HashMap<>();
    /**
     * Fields with an initializer stay "" when the URL omits them. The ones declared without one
     * stay null.
     */
    public String client = ""; // 协议类型
    public String type = ""; // 共用
    public String title = ""; // 共用
    public String describe = "";
    public String image = "";
    public String url = ""; // 共用
    public String appletwebpage = "";
    public String appletpath = "";
    public String appletid = "";
    public String appletusername = "";
    public String packagename = "";
    public String stattype = "";
    public String statkey = "";
    public String statarg = "";
    public String clickurl = "";
    public String isheader = "";
    public String isconfirm = "";
    public String packageid = "";
    public String processid = ""; // 处理的流程key
    public String processobjectid = ""; //对应类型id
    /**
     * Holds "default" when the parameter is present with no value, and the manager treats that as
     * no check.
     */
    public String parentchecktype = ""; //家长验证 类型
    public String parentchecktitle = ""; //家长验证 授权标题
    public String isnewwindow = "";
    public String openanimation = "";
    public String oppopackage = "";
    public String isbuy = "";
    public String needbuy = ""; // 轻课是否需要购买
    public String stageid = "";
    public String nonconsume = "";
    public String appkey; // 微信唤醒appkey
    public String appname = ""; // 唤起的app name
    public String secretkey;//微信唤醒secret
    public String schemeurl;//微信唤醒scheme
    public String opentype;//打开app 跳转类型
    public String ismainprocess;//是否使用主进程打开
    public String isremovenavigate;//是否移除原有Navigate
    public String keyspecifyexitpage;//单独使用关键字退出activity
    public String orderbean;//权益购买信息
    public String callbackfun;//回调方法
    public String screentype;//屏幕旋转类型
    public String bottompageurl;//兜底页url

    /**
     * Compares names exactly, and parameter keys are lowercased before lookup, so only
     * all-lowercase field names can ever match. The search walks superclasses and stops at Object.
     */
    private static Field getClassField(Class<?> clazz, String fieldName) {
        if (Object.class.getName().equals(clazz.getName())) {
            return null;
        }
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null) { // 简单的递归一下
            return getClassField(superClazz, fieldName);
        }
        return null;
    }

    /**
     * 优先读取缓存，同时判断url是否包含Client=
     * @return 解析结果，无法解析时为null
     */
    public static TurnToInfo loadInfo(String url){
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // URLs without "Client=" are never parsed or cached.
        if(!url.contains("Client=")){ //用Client=判断url是否需要解析参数
            return null;
        }
        //开始读取数据
        WeakReference<TurnToInfo> value = cacheMap.get(url);
        TurnToInfo turnToInfo;
        // A cleared weak reference counts as a miss, so the URL is parsed again.
        if(value != null&&value.get()!= null){
            turnToInfo = value.get();
        }else{
            turnToInfo = parsingUrl(url);
            // Failed parses are not cached, so a bad URL is reparsed on every load.
            if(turnToInfo != null) {// 缓存url与解析结果的映射
                value = new WeakReference<>(turnToInfo);
                cacheMap.put(url,value);
            }
        }
        return turnToInfo;
    }

    /*
     * data: map对象，将key,value赋值给clazz中同名属性
     * clazz: 需要转换的Bean对象
     * return 返回javaBean的对象
     */
    private static Object mapToBean(Map<String, String> data, Class<?> clazz)
            throws Exception {
        // Needs an accessible no-argument constructor, which TurnToInfo has by default.
        Object obj = clazz.newInstance(); // 创建 JavaBean 对象
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                Field field = getClassField(clazz,key);
                // Keys with no matching field, such as unknown parameters, are skipped silently.
                if (field != null) {
                    field.set(obj, value);
                }
            }
        }
        return obj;
    }

    /**
     * 解析url参数
     * @param url 协议url
     * @return 解析结果，client为空或解析失败时为null
     */
    private static TurnToInfo parsingUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if(!url.contains("Client=")){ //用Client=判断url是否需要解析参数
            return null;
        }
        TurnToInfo info ;
        try {
            // Takes only the text between the first and second "?". For "a?Client=x?y" that is
            // "Client=x". A URL with "Client=" but no "?" throws here and ends up as null.
            String allData = url.split("\\?")[1];

            String[] arr = allData.split("&");
            Map<String, String> map = new HashMap<>();
            for (String arg : arr) {
                // index  0  键  ， index 1 为值
                String[] args = arg.split("=", 2);
                // "Client" becomes "client" and "IsNewWindow" becomes "isnewwindow", matching the
                // field names. For a repeated key, the last occurrence wins.
                String key = args[0].toLowerCase();
                if(args.length>1 && args[1].length()>0){
                    String value = Uri.decode(args[1]);
                    switch (key) {
                        case "type":
                        case "client":
                            // Lowercasing lets "Share" match the manager's "share" case.
                            map.put(key, value.toLowerCase());
                            break;
                        case "package":
                            // "package" is a Java keyword and cannot be a field name, so it is
                            // stored under packagename.
                            map.put("packagename", Uri.decode(args[1]));
                            break;
                        default:
                            map.put(key, value);
                            break;
                    }
                }else{
                    // A key with an empty or missing value gets "default" instead of being
                    // skipped.
                    map.put(key,"default");
                }

            }
            /**
             * 按属性名把map转换为TurnToInfo
             */
            info = (TurnToInfo) mapToBean(map, TurnToInfo.class);
            // Client stays empty only when no client key was parsed, for example when "Client="
            // appears only inside another parameter's value.
            if(info.client.equals("")){
                info = null;
            }
        } catch (Exception e) {
            // Any reflection or parsing failure gives null instead of a partly filled object.
            info = null;
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Forces the next loadInfo for this URL to parse a fresh instance, discarding any mutations
     * made to the cached one.
     */
    public static void removeCache(String url){
        cacheMap.remove(url);
    }
}
