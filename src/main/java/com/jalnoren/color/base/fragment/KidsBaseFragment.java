/*
 * Lazy-loading fragment base that creates its presenter in onCreate, attaches itself as the view
 * on every onResume and detaches in onDestroy. The fragment is cast to V without a check, so
 * subclasses must implement that view type.
 */
package com.jalnoren.color.base.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.mvp.ifs.IBaseView;

/**
 * @des Fragment基类
 */
public abstract class KidsBaseFragment<V extends IBaseView, T extends BasePresenter<V>>
        extends BaseLazyFragment {

    public Fragment contentFragment;

    public BasePresenter presenter;

    /**
     * 创建Presenter
     */
    public abstract BasePresenter createPresenter();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }


    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Any exception from detachView is swallowed so that super.onDestroy still runs.
            try {
                presenter.detachView();
            } catch (Exception e) {
            }
        }
        if (contentFragment != null) {
            contentFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on every resume, not once, so the presenter is attached again each time the
            // fragment returns to the foreground.
            presenter.attachView((V) this);
        }
    }
}
