/*
 * Looks up pinyin strings in two JSON asset files. Each file is parsed into a map on first use and
 * kept for later lookups. init must store a Context before the first lookup, because loading reads
 * assets through it.
 */
package com.jalnoren.soundevaluation.manager;

import android.content.Context;

import com.jalnoren.soundevaluation.utils.FileUtil;
import com.jalnoren.soundevaluation.utils.Util;

import java.util.Map;

/**
 * Describe：转换汉字拼音管理类
 */
public class PinYinManager {

    private static PinYinManager instance;
    private Context context;
    
    /*
     * singsong拼音汉字对应文件
     * */
    private Map<String, Object> singsongPinyin;
    private Map<String, Object> getSingsongMap(){
        // If parsing yields null, the map stays null and loading is tried again on every lookup.
        if (singsongPinyin == null){
            singsongPinyin = Util.jsonToMap(FileUtil.readAsset(context, "singsong_pinyin.json"));
        }
        return singsongPinyin;
    }


    /*
     * 驰声拼音汉字对应文件
     * */
    private Map<String, Object> chivoxPinyin;
    private Map<String, Object> getChivoxMap(){
        if (chivoxPinyin == null){
            chivoxPinyin = Util.jsonToMap(FileUtil.readAsset(context, "chivoxsound_pinyin.json"));
        }
        return chivoxPinyin;
    }
    public static synchronized PinYinManager getInstance(){
        if (instance == null){
            instance = new PinYinManager();
        }
        return instance;
    }

    /*
     * singsong拼音汉字对应文件
     * */
    public String lookupSingsongPinyin(String text){
        if (getSingsongMap() == null){
            return "";
        }
        String result ="";
        // A missing key gives an empty string, and a present value that is not a String would
        // throw ClassCastException.
        if (singsongPinyin.containsKey(text)){
            result = (String) singsongPinyin.get(text);
        }
        return result;
    }

    /*
     * 驰声拼音汉字对应文件
     * */
    public String lookupChivoxPinyin(String text){
        if (getChivoxMap() == null){
            return "";
        }
        String result ="";
        if (chivoxPinyin.containsKey(text)){
            result = (String) chivoxPinyin.get(text);
        }
        return result;
    }
    
    public void init(Context context){
        // Only the first Context passed is kept, and later calls with another Context are ignored.
        if (this.context == null){
            this.context = context;
        }
    }
}
