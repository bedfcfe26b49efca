/*
 * Maintains a list of BlackListBean entries for shown recommendations. mergeBlackList matches each
 * recommendation's identifier against the list's idents: a match gets reduceShowNum, and anything
 * else gets a new entry from BlackListBean.create, appended to the caller's list.
 * filterDepletedIdents then returns the idents whose showNumIsDepleted is true, without
 * duplicates. Null entries and empty identifiers are skipped in both.
 */
package com.ralbetec.jalnoren.wmrecommend.core.util;

import android.text.TextUtils;

import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.BlackListBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 黑名单工具类
 */
public final class BlackListUtil {
    /**
     * 过滤出显示次数已经耗尽的列表
     */
    public static ArrayList<String> filterDepletedIdents(List<BlackListBean> blackListBeans) {
        // Returns null rather than an empty list, both here and when no entry is depleted, so
        // callers must check for null.
        if (WMRCollectionUtil.isEmpty(blackListBeans)) {
            return null;
        }
        //找出对应的数据
        ArrayList<String> blackListsTemp = new ArrayList<>();
        for (BlackListBean blackBean : blackListBeans) {
            if (blackBean == null || TextUtils.isEmpty(blackBean.getIdent())) {
                continue;
            }
            if (blackBean.showNumIsDepleted()) {
                blackListsTemp.add(blackBean.getIdent());
            }
        }
        if (blackListsTemp.isEmpty()) {
            return null;
        }
        ArrayList<String> blackLists = new ArrayList<>();
        //去重添加创建数据
        for (String blackIdent : blackListsTemp) {
            // The linear frequency check keeps first-seen order, e.g. [a, b, a] becomes [a, b].
            int frequency = Collections.frequency(blackLists, blackIdent);
            if (frequency < 1) {
                blackLists.add(blackIdent);
            }
        }
        return blackLists;
    }

    /**
     * 合并黑名单：已在黑名单中的推荐减少显示次数，其余推荐加入黑名单
     */
    public static void mergeBlackList(List<RecommendsBean> recommendsBeans, List<BlackListBean> blackBeans) {
        // An empty blackBeans is allowed, and every recommendation then becomes a new entry; null
        // is not, because new entries are added to it.
        if (WMRCollectionUtil.isEmpty(recommendsBeans) || blackBeans == null) {
            return;
        }
        HashMap<String, BlackListBean> blackBeanMap = new HashMap<>();
        for (BlackListBean blackListBean : blackBeans) {
            if (blackListBean == null || TextUtils.isEmpty(blackListBean.getIdent())) {
                continue;
            }
            // With duplicate idents the last entry wins the map slot, so only that one is reduced.
            blackBeanMap.put(blackListBean.getIdent(), blackListBean);
        }
        //所有的新黑名单
        ArrayList<BlackListBean> newBlackBeans = new ArrayList<>();
        for (RecommendsBean recommendsBean : recommendsBeans) {
            if (recommendsBean == null || TextUtils.isEmpty(recommendsBean.getIdentifier())) {
                continue;
            }
            // New entries are never put into the map, so an identifier repeated in one batch is
            // reduced once per occurrence if already listed, or gets one new entry per occurrence
            // if not.
            BlackListBean blackListBean = blackBeanMap.get(recommendsBean.getIdentifier());
            if (blackListBean != null) {
                blackListBean.reduceShowNum();
            } else {
                BlackListBean newBlackListBean = BlackListBean.create(recommendsBean);
                if (newBlackListBean != null) {
                    newBlackBeans.add(newBlackListBean);
                }
            }
        }
        if (!newBlackBeans.isEmpty()) {
            blackBeans.addAll(newBlackBeans);
        }
    }
}
