/*
 * Declares the contract between the coloring home screen and its presenter. The presenter pushes
 * the full classify list with a callback the view runs once its refresh has really finished, and
 * separately pushes one rebuilt local classify item.
 */
package com.ralbetec.jalnoren.color.ui.activity.main;

import com.jalnoren.color.base.activity.mvp.BaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;

public class ColorMainContract {

    public interface Presenter extends IPresenter<View> {

    }

    public interface View extends BaseView {
        /**
         * 展示分类数据
         *
         * @param resp      分类列表
         * @param uiLoadEnd 真正界面刷新完成的回调
         */
        void showClassifyList(ColorThemeClassifyList resp, Runnable uiLoadEnd);

        /**
         * 展示分类数据
         *
         * @param typeItem 分类项
         */
        void showClassifyItem(ColorThemeClassifyItem typeItem);
    }
}
