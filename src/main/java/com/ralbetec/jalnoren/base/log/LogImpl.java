package com.ralbetec.jalnoren.base.log;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.modules.IBBLog;

import java.util.Iterator;
import java.util.List;

public final class LogImpl implements IBBLog {

    /**
     * Created once at class load and never reassigned, so getInstance never returns null.
     */
    private static LogImpl instance = new LogImpl();

    public static LogImpl getInstance(){
        return instance;
    }

    /**
     * 打印输出Log
     * @param isSilence 日志标记
     * @param originTag 日志匹配的Tag
     * @param tag    多个Tag
     * @param message   日志内容
     * @return  始终返回true
     */
    @Override
    public boolean logTagged(int isSilence, String originTag, List tag, String message){
        LogUtilImpl.logMessage(isSilence, originTag, message);
        return true;
    }

    /**
     * 打印输出Log
     * @param isSilence 日志标记
     * @param originTag 日志匹配的Tag
     * @param tag    多个Tag
     * @param args   日志内容
     * @return  始终返回true
     */
    @Override
    public boolean logTaggedVarargs(int isSilence, String originTag, List tag, Object... args){
        LogUtilImpl.logArgs(isSilence, originTag, args);
        return true;
    }

    /**
     * 打印输出Log
     * @param isUserLevel    是否为用户级log
     * @param isSilence 日志标记
     * @param originTag 日志匹配的Tag，无内容时作为日志内容输出
     * @param tag    多个Tag
     * @param args   日志内容
     * @return  始终返回true
     */
    @Override
    public boolean logTaggedWithFlag(boolean isUserLevel, int isSilence, String originTag, List tag, Object... args){
        if(tag != null){
            // 含有Json标签时追加Json标记
            String jsonTag = null;
            // Every element must be a String, or the cast throws ClassCastException.
            Iterator iterator = tag.iterator();
            while (iterator.hasNext()) {
                String sTag = (String) iterator.next();
                if (TextUtils.equals("Json", sTag)) {
                    jsonTag = sTag;
                    break;
                }
            }
            if (!TextUtils.isEmpty(jsonTag)) {
                // An exact "Json" entry sets bit 0x40 in isSilence; other bits are kept.
                isSilence = isSilence | 0x40;
            }
        }
        // With no args, a non-empty originTag is logged as the message with a null originTag. If
        // both are empty nothing is logged, but true is still returned.
        if (args != null && args.length > 0) {
            LogUtilImpl.logTaggedArgs(isUserLevel, isSilence, originTag, tag, args);
        }else if(!TextUtils.isEmpty(originTag)){
            LogUtilImpl.logTaggedArgs(isUserLevel, isSilence, null, tag, originTag);
        }
        return true;
    }

}
