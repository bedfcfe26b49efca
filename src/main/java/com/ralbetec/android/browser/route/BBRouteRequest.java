package com.ralbetec.android.browser.route;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BBRouteRequest {

    public String category = "";
    public String name = "";

    /**
     * Stays null when parsing fails before or during the JSON step; on success it is at least an
     * empty object.
     */
    public JSONObject params;

    /**
     * 解析失败时的提示，此字段为null，继续解析
     */
    public BBRouteResponse response;
    public String source;
    public String rawParams = "";
    public String url;
    public String options;

    public BBRouteRequest(String url, String options) {
        this.url = url;
        this.options = options;
        parseUrl();
    }

    /**
     * 解析babybus://methodsCategory/methodName?{json参数}格式的跳转链接
     */
    private void parseUrl() {
        if (TextUtils.isEmpty(url)) {
            response = BBRouteConstant.linkParseError();
            return;
        }
        if (!url.startsWith("jalnoren://")) {
            response = BBRouteConstant.linkParseError();
            return;
        }

        String urlTmp = url.replaceFirst("jalnoren://", "");
        String[] splits = urlTmp.split("[?]");
        if (splits.length == 0) {
            response = BBRouteConstant.linkParseError();
            return;
        }

        if (!TextUtils.isEmpty(splits[0])) {
            String[] funs = splits[0].split("[/]");
            if (funs.length != 2) {
                response = BBRouteConstant.linkParseError();
                return;
            }

            category = funs[0].trim();
            name = funs[1].trim();

            L.d("===route===", "接口类别:" + category);
            L.d("===route===", "接口名称:" + name);

            try {
                // The parameter text is cut from urlTmp after the path rather than taken from
                // splits[1], so "?" characters inside the JSON survive. A lone "?" or no query
                // gives an empty object.
                String temp = urlTmp.substring(splits[0].length());
                if (!TextUtils.isEmpty(temp) && temp.length() > 1) {
                    if(temp.startsWith("?")){
                        temp = temp.substring(1);
                    }

                    rawParams = temp;

                    L.d("===route===", "参数原始串:" + rawParams);
                    params = new JSONObject(temp);
                    trimParamKeys();
                } else {
                    params = new JSONObject("{}");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Invalid JSON yields paramError (2), distinct from the linkParseError (3) for a
                // bad prefix or path.
                response = BBRouteConstant.paramError();
                return;
            }
        } else {
            response = BBRouteConstant.linkParseError();
        }
    }

    /**
     * 处理参数串中 key 中前后的空字符
     */
    private void trimParamKeys() {
        try {
            // Keys are collected first and moved in a second loop so the object is not changed
            // during iteration. For example, " id " is re-put as "id", replacing any existing
            // "id", and then removed.
            List<String> wrongKeys = new ArrayList<>();
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.length() != key.trim().length()) {
                    wrongKeys.add(key);
                }
            }

            for (String key : wrongKeys) {
                params.put(key.trim(), params.get(key));
                params.remove(key);
            }
            if (wrongKeys.size() != 0) {
                L.d("===route===", "参数键存在空格，已为您自动修复!修复后参数串：" + params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回request处理结果
     */
    public BBRouteResponse execute() {
        if (response != null) {
            return response;
        }

        try {
            //如果实现,dispatch中会赋值
            BBRouteTableManger.getInstance().dispatch(this);
        } catch (Exception e) {
            e.printStackTrace();
            response = BBRouteConstant.callFailed();
        }
        return response;
    }


}
