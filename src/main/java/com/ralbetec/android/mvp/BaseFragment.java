/*
 * Base MVP fragment that builds its view once and keeps it across view recreation. onCreate sets
 * up the dialog factory; the first onCreateView runs initialize, which inflates the layout, binds
 * data, attaches the presenter, sets up the state view and then loads data immediately or lazily.
 * Lazy loading waits until the view is prepared and the fragment is visible, and loads once per
 * initialize. Content, empty, error and loading display calls go to the state view or dialog
 * factory and do nothing when those are absent.
 */
package com.ralbetec.android.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.BaseDialogFragment;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * mvp中的fragment基类
 *
 * @param <P>
 * @param <V>
 */
public abstract class BaseFragment<P extends IPresenter<V>, V extends IBaseView> extends Fragment
        implements IBaseView, IFetchData {
    public static final String TAG = "BaseFragment";
    protected FragmentActivity mActivity;
    protected DialogFactory mDialogFactory;
    protected P mPresenter;
    protected LayoutInflater mInflater;
    protected View rootView;          // 界面根视图View

    protected CommonState mStateView;

    //****************************************************处理Fragment懒加载**************************************************
    //Fragment的View加载完毕的标记
    protected boolean mIsPrepare;
    protected boolean mIsVisible;

    /**
     * 数据懒加载具体实现
     */
    private void onLazyLoad() {
        // Both flags must be true; clearing mIsPrepare first means later visibility changes do not
        // trigger loadData again.
        if (mIsVisible & mIsPrepare) {
            mIsPrepare = false;
            loadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Because rootView survives onDestroyView, later calls skip inflation, presenter setup and
        // loading, and only redo the data binding that onDestroyView undid.
        if (rootView == null) {
            this.initialize(inflater, container, savedInstanceState);
        } else {
            initDataBinding();
        }
        // With no loading layout id, the fragment returns the state view's load layout instead;
        // rootView then stays non-null, so initialize is not run again.
        if (setLoadingLayoutId() <= 0) {
            if (mStateView != null) {
                rootView = mStateView.getLoadLayout();
            }
        }
        // A reused view can still be attached to the old container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 设置StateLayout
     */
    protected int setLoadingLayoutId() {
        return 0;
    }

    protected void initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager inserts the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false); //初始化rootView
        //初始化dataBinding
        initDataBinding();
        //初始化presenter
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The presenter observes this fragment's lifecycle and then gets this fragment as its
            // view.
            getLifecycle().addObserver(mPresenter);
            mPresenter.attachView(this);   //绑定view
        }
        //初始化布局及数据
        initView(rootView, savedInstanceState);
        //绑定事件
        bindEventListener();
        //StateView
        if (setLoadingLayoutId() > 0) {
            // setLoadingLayoutId is called twice, so it must return the same id each time; if that
            // id is not found in rootView, the whole rootView is wrapped instead.
            View stateView = rootView.findViewById(setLoadingLayoutId());
            if (stateView != null) {
                mStateView = new CommonState(stateView);
            } else {
                mStateView = new CommonState(rootView);
            }
        } else {
            mStateView = new CommonState(rootView);
        }
        //加载数据
        if (isLazyLoad()) {
            // Marks the view ready and reads the current hint; if the fragment is not yet visible,
            // loading waits for setUserVisibleHint(true).
            mIsPrepare = true;
            mIsVisible = getUserVisibleHint();
            onLazyLoad();
        } else {
            loadData();
        }
    }

    /**
     * @return 是否启用懒加载模式{@code true} 使用{@code false}
     */
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is set before the hook runs, so onVisible already sees mIsVisible as true.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    /**
     * 页面状态为对用户可见是的初始化方法
     */
    protected void onVisible() {
        // Subclasses that override this without calling super stop lazy loading.
        onLazyLoad();
    }

    /**
     * 页面状态为对用户不可见的方法
     */
    protected void onInvisible() {
    }

    /**
     * 绑定事件
     */
    protected void bindEventListener() {

    }

    // 配置所需的layout
    protected abstract int getLayoutId();

    // 配置控件内容及数据初始化的操作
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    //加载模式，在view初始化完成后，可根据是否需要准备懒加载还是正常加载
    @Override
    public abstract void loadData();
    // 生成对应的Presenter
    protected abstract P initPresenter();

    protected abstract void initDataBinding();

    protected abstract void unDataBinding();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the dialog methods find a factory; the saved state lets
        // restoreDialogListener reconnect the listener after recreation.
        mDialogFactory = new DialogFactory(getChildFragmentManager(), savedInstanceState);
        mDialogFactory.restoreDialogListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initDataBinding, which onCreateView runs each time the view is created.
        unDataBinding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before the factory is dropped; afterwards the dialog methods do
        // nothing and getDialogListener returns null.
        clearDialogListener();
        if (mDialogFactory != null) {
            mDialogFactory = null;
        }
    }

    /**
     * 清除mDialogFactory中持有的dialog监听
     */
    public void clearDialogListener() {
        if (mDialogFactory != null) {
            mDialogFactory.mListenerHolder.setDialogListener(null);
        }
    }

    /**
     * 获得mDialogFactory中的包含的Dialog回调
     */
    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        if (mDialogFactory != null) {
            return mDialogFactory.mListenerHolder.getDialogListener();
        } else {
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDialogFactory != null) {
            // Stores the listener key so onCreate can restore it when the fragment is recreated.
            mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        }
    }

    protected BaseMvpActivity getHoldingActivity() {
        // Null when the host activity is not a BaseMvpActivity or the fragment has not been
        // attached.
        if (mActivity instanceof BaseMvpActivity) {
            return (BaseMvpActivity) mActivity;
        } else {
            return null;
        }
    }

    //*************************************************以下处理Fragment中的加载数据pending状态****************************
    @Override
    public void showContentView() {
        if (mStateView != null) {
            mStateView.showContentView();
        }
    }

    @Override
    public void showEmptyView(int errorType) {
        if (mStateView != null) {
            mStateView.showEmptyView(this, errorType);
        }
    }

    //Fragment不需要可以重写，用不到错误提示显示，只根据pending的状态进行显示获取错误
    @Override
    public void showErr(ErrorEntity errorEntity) {
        // errorEntity must not be null; the toast uses the activity captured in onAttach.
        ToastUtil.showShortToast(mActivity, errorEntity.message);
    }

    @Override
    public void showErrorView(String errString) {
        // The error text is not shown; this displays the same error state as showErrorView().
        if (mStateView != null) {
            mStateView.showErrorView(this);
        }
    }

    @Override
    public void showErrorView() {
        if (mStateView != null) {
            mStateView.showErrorView(this);
        }
    }

    @Override
    public void showLoadingView() {
        if (mStateView != null) {
            mStateView.showLoadingView();
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        if (mDialogFactory != null) {
            mDialogFactory.showProgressDialog(message, true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mDialogFactory != null) {
            mDialogFactory.dismissProgressDialog();
        }
    }
}
