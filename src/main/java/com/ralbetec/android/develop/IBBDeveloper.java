/*
 * Declares the developer-mode module contract on top of IDeveloper. init picks the mode,
 * getDeveloperBean reports the resulting flags and domains, and the value, extra and tree methods
 * cover adjustable settings. Both clear-cache methods have empty defaults, so an implementation
 * that does not override them gets a clear that does nothing.
 */
package com.ralbetec.android.develop;

import android.os.Bundle;

import com.ralbetec.android.base.module.IDeveloper;
import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.android.develop.bean.DeveloperValueBean;
import com.ralbetec.android.develop.ifs.DeveloperExtraOption;
import com.ralbetec.android.develop.ifs.DeveloperValueOption;
import com.ralbetec.android.develop.ifs.IClearCache;
import com.ralbetec.android.develop.widget.treeview.TreeNode;

import java.util.List;

/**
 * 开发者模式相关接口定义
 */
public interface IBBDeveloper extends IDeveloper {

    /**
     * 初始化调用
     */
    void init(boolean isDebug);

    /**
     * An implementation may build a new bean on each call, as EmptyDeveloperImpl does, so edits to
     * the result need not persist.
     */
    DeveloperBean getDeveloperBean();

    boolean toDeveloperActivity(Bundle bundle);

    List getDeveloperValueBeanList();

    void setDeveloperValueBean(DeveloperValueBean developerValueBean);

    void setValueOption(DeveloperValueOption developerValueOption);

    int translate(String key, int defaultValue);

    List getDeveloperExtraBeanList();

    void setDeveloperExtraBean(DeveloperExtraBean developerValueBean);

    void setExtraOption(boolean isAddOperate, DeveloperExtraOption option);

    default void doClearCache() {

    }

    default void setOnClearCacheCallback(IClearCache clearCacheCallback) {

    }

    List getShowList();

    void destroy();

    void buildChildTree(String nodeText, TreeNode parentNode, int nodeValue);
}
