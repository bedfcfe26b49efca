/*
 * Turns evaluation text into the form each evaluation type needs, and maps a type code to a core
 * type string. convertByType sends "pw" text to one pinyin lookup and "ps" text through
 * convertSentence. convertSentence splits on spaces and hands each word to convertWord, which
 * looks up every underscore-separated segment but the last through PinYinManager. A failed lookup
 * at any step empties the whole result.
 */
package com.jalnoren.soundevaluation.logic;

import android.text.TextUtils;

import com.jalnoren.soundevaluation.manager.PinYinManager;

/**
 * Describe：声娃评测逻辑
 */
public class SingSoundLogic implements ILogic {



    /**
     * 转换 句子测评 汉字到拼音转换
     */
    private String convertSentence(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        //[IT发]->	[IT fa]
        String[] words = src.split(" ");
        // A string of only spaces splits into zero parts and ends here with an empty result.
        if (words == null || words.length == 0) {
            return "";
        }
        //拼接后的句子
        StringBuilder wordSb = new StringBuilder();
        //遍历每个单词
        for (int wordIndex = 0, wordLength = words.length; wordIndex < wordLength; wordIndex++) {
            //IT发
            String item = words[wordIndex];
            //[IT,发]
            item = convertWord(item);
            // One empty conversion throws away the whole sentence, and two adjacent spaces produce
            // an empty word, which also ends with an empty result.
            if (TextUtils.isEmpty(item)) {
                return "";
            }
            wordSb.append(item);
            if (wordIndex != wordLength - 1) {
                //不是最后一个单词
                wordSb.append(" ");
            }
        }
        return wordSb.toString();
    }

    /**
     * 转换 单词测评 汉字到拼音转换
     */
    private String convertWord(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        //[IT发]->	[IT fa]
        String[] words = src.split("_");
        if (words == null || words.length == 0) {
            return "";
        }
        //拼接后的句子
        StringBuilder wordSb = new StringBuilder();
        //遍历每个单词
        for (int wordIndex = 0, wordLength = words.length; wordIndex < wordLength; wordIndex++) {
            //IT发
            String item = words[wordIndex];
            // The last segment is kept as typed, so "x_y" becomes the lookup of "x" followed
            // directly by "y" with no separator. A word with no underscore passes through
            // unchanged.
            if (wordIndex == wordLength - 1) {
                //最后一位是拼音
                wordSb.append(item);
                continue;
            }
            item = toPinyin(item);
            if (TextUtils.isEmpty(item)) {
                return "";
            }
            wordSb.append(item);
        }
        return wordSb.toString();
    }

    /**
     * 转换为需要测评的内容
     */
    public String convertByType(String type, String content) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
            return "";
        }
        switch (type) {
            case "pw":
                //拼音单词测评 返回一堆拼音字符
                return toPinyin(content);
            case "ps":
                //拼音句子测评
                return convertSentence(content);
            // Every other type, including "cs", "cw" and "es", is evaluated on the unchanged text.
            default:
                return content;
        }
    }

    /**
     * Describe：查询拼音文本的拼音
     */
    private String toPinyin(String src) {
        return PinYinManager.getInstance().lookupSingsongPinyin(src);
    }

    /**
     * 根据测评类型获取coreType
     */
    public String getCoreType(String type) {
        // A null type throws NullPointerException here, and any unknown type falls through to the
        // English word core type.
        switch (type) {
            case "cs":
                //汉语句子测评
            case "ps":
                //拼音句子测评
                return "cn.sent.score";
            case "cw":
                //汉语单词测评
                return "cn.word.score";
            case "es":
                //英语句子测评
                return "en.sent.score";
            case "pw":
                //拼音单词测评
                return "cn.raw.score";
            default:
                return "en.word.score";
        }
    }


}
