/*
 * Static helpers for network code, none of which keeps state between calls. They cover a null
 * check that hands back its argument, two String-keyed TreeMap factories that differ only in how
 * keys compare, and a fixed lookup of security field names. An emptiness test reports byte and
 * object arrays to SharjahAssistHelper and then treats every such array as empty.
 */
package com.ralbetec.jalnoren.network.util;

import android.util.Log;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;

import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Utils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 为空时抛出NullPointerException
     */
    public static Object requireNonNull(Object o, String message) {
        // The argument comes back unchanged, so the check can sit inline in an assignment or call.
        if (o == null) throw new NullPointerException(message);
        return o;
    }

    /**
     * 创建不区分大小写的TreeMap
     *
     */
    public static TreeMap createCaseInsensitiveTreeMap() {
        return new TreeMap(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Keys are compared after lowercasing with Locale.ENGLISH, so the result does not
                // depend on the device locale. "Content-Type" and "content-type" therefore hit the
                // same entry: a later put overwrites the value while the first spelling of the key
                // is kept. A null key throws NullPointerException here.
                return o1.toLowerCase(Locale.ENGLISH).compareTo(o2.toLowerCase(Locale.ENGLISH));
            }
        });
    }

    /**
     * 创建自然排序的TreeMap
     *
     */
    public static TreeMap createNaturalOrderTreeMap() {
        return new TreeMap(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // This is plain String.compareTo ordering by UTF-16 code units, so "Zeta" sorts
                // before "alpha". A null key still throws NullPointerException.
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * 空数据校验，字节数组和对象数组会被上报并视为空
     */
    public static boolean isEmptyValue(Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof String) {
            String valueStr = (String) value;
            // Only length zero counts as empty, so whitespace such as " " is non-empty.
            return valueStr.isEmpty();
        } else if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        } else if (value instanceof byte[]) {
            // The contents are never checked: any byte[], even a non-empty one, is reported and
            // then treated as empty.
            try {
                Map<String, String> customerMap = new HashMap<>();
                customerMap.put("type", "数据校验");
                // Only the length of the bytes is reported, never their contents.
                customerMap.put("value", "byte[" + ((byte[]) value).length + "]");
                customerMap.put("stack", Log.getStackTraceString(new Throwable("密钥类型异常")));
                SharjahAssistHelper.customReport("密钥类型异常", customerMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result does not depend on whether the report succeeded, because report errors
            // are only printed.
            return true;
        }else if (value instanceof Object[]){
            Object[] array=((Object[])value);
            try {
                Map<String, String> customerMap = new HashMap<>();
                customerMap.put("type", "数据校验");
                // The length and the runtime simple class name, for example "String[]" for a
                // String array, are sent under their own keys besides the value summary.
                customerMap.put("arrayLength", String.valueOf(array.length));
                customerMap.put("arrayType", array.getClass().getSimpleName());
                // Only the length and type are reported, never the elements.
                customerMap.put("value", "Object[" + array.length + "]");
                customerMap.put("stack", Log.getStackTraceString(new Throwable("密钥类型异常")));
                SharjahAssistHelper.customReport("密钥类型异常2", customerMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Every other type counts as non-empty, including numbers and an empty List or Map.
        return false;
    }

    /**
     * This is an exact, case-sensitive match against seven names, so "accesstoken" or null returns
     * false.
     */
    public static boolean isSecurityField(String fieldName){
        if("AccessToken".equals(fieldName)){
            return true;
        }else if("HeaderMD5".equals(fieldName)){
            return true;
        }else if("ProductID".equals(fieldName)){
            return true;
        }else if("EncryptType".equals(fieldName)){
            return true;
        }else if("ContentMD5".equals(fieldName)){
            return true;
        }else if("SignatureMD5".equals(fieldName)){
            return true;
        }else if("SignatureStamp".equals(fieldName)){
            return true;
        }else{
            return false;
        }
    }
}
