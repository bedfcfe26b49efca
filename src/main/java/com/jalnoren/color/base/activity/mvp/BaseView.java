/*
 * Narrows IBaseView by giving every state and dialog method an empty default, so implementers
 * override only what they show. It also adds a two-argument showEmptyView overload that does
 * nothing unless overridden.
 */
package com.jalnoren.color.base.activity.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public interface BaseView extends IBaseView {


    @Override
    default void showContentView() {

    }

    @Override
    default void showLoadingView() {

    }

    @Override
    default void showEmptyView(int emptyType) {

    }

    default void showEmptyView(int emptyType, String exceptionMsg) {

    }

    @Override
    default void showErrorView() {

    }

    @Override
    default void showErrorView(String exceptionMsg) {

    }

    @Override
    default void showErr(ErrorEntity errorEntity) {

    }

    @Override
    default void showLoadingDialog(String text) {

    }

    @Override
    default void hideLoadingDialog() {

    }
}
