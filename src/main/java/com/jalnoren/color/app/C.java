/*
 * Groups the app's shared constant keys into nested interfaces, one per concern: language,
 * overseas defaults, one-time tags, intent keys, request codes, paths, file suffixes, SP keys,
 * metadata keys and common strings. In the shown code every group is empty except InAppProduct,
 * whose list holds the in-app purchase product IDs. Fields declared in an interface are implicitly
 * public, static and final, so each group works as a plain namespace for constants.
 */
package com.jalnoren.color.app;

import java.util.Arrays;
import java.util.List;

/**
 * Description：APP常量接口，存放避免重复使用的常用字符串，用作功能控制的key
 */
public interface C {

    // Begin Header================================================================================

    /**
     * 语言相关配置
     */
    interface Language {

    }

    /**
     * 海外默认配置
     */
    interface OverseasDefaultConfig {
    }

    /**
     * 一次性标识
     */
    interface OnceTag {

    }
    // End Header==================================================================================

    // Begin Intent================================================================================

    /**
     * Intent的参数key
     */
    interface IntentKey {

    }
    // End Intent==================================================================================

    // Begin Request===============================================================================

    /**
     * 请求码
     */
    interface RequestCode {

    }
    // End Request=================================================================================

    // Begin PathManager===========================================================================

    /**
     * 文件存放路径
     */
    interface Path {

    }
    // End PathManager=============================================================================

    // Begin FileSuffixName========================================================================

    /**
     * 文件后缀名
     */
    interface FileSuffixName {

    }
    // End FileSuffixName==========================================================================

    // Begin SP====================================================================================

    /**
     * 存放SP的key
     */
    interface SP {

    }
    // End SP======================================================================================

    /**
     * MetaData的key
     */
    interface MetaData {

    }

    // Footer======================================================================================

    /**
     * 存放常用的字符串
     */
    interface Str {

    }


    /********************************* ^_^ 业务相关 ^_^ *********************************/

    /**
     * 内购productid
     */
    interface InAppProduct {
        /**
         * Arrays.asList returns a fixed-size list backed by an array, so any add or remove call
         * throws UnsupportedOperationException, while set still works. Iteration follows the order
         * written here. The list is built once when InAppProduct is initialised and is shared by
         * every reader.
         */
        List<String> inAppProducts = Arrays.asList("princess_stylestudio", "princess_accessorydesign", "princess_artwork", "princess_texture", "princess_decoshop","princess_decoshop");
    }


}
