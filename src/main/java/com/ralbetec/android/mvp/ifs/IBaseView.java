/*
 * Page states a presenter switches between: content, loading, empty by type, error in three forms,
 * and a loading dialog shown with text and hidden.
 */
package com.ralbetec.android.mvp.ifs;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * MVP中View的页面状态
 */
public interface IBaseView {
    void showContentView();

    void showLoadingView();

    void showEmptyView(int emptyType);

    void showErrorView();

    void showErrorView(String errorMsg);

    void showErr(ErrorEntity errorEntity);

    void showLoadingDialog(String text);

    void hideLoadingDialog();
}
