/*
 * Base activity that wires a presenter and a LoadSir page-state service into the Android
 * lifecycle. onCreate creates the presenter, registers it as a lifecycle observer and attaches
 * this view. Unless getLayoutId returns 0, it then sets the layout and calls initData, initView,
 * initLoadSir and onViewReady in that order. The show methods switch the registered LoadService
 * between content, loading and error layouts, and the error layout's retry button calls loadData
 * again. onDestroy detaches the presenter and empties the load layout.
 */
package com.jalnoren.color.base.activity.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.R;
import com.jalnoren.color.base.activity.BaseActivity;
import com.jalnoren.color.widgets.pagestate.ColorErrorCallback;
import com.jalnoren.color.widgets.pagestate.CommonLoadingCallBack;
import com.jalnoren.color.widgets.pagestate.PageStateInit;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadService;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir;
import com.ralbetec.android.util.NetworkUtils;

import timber.log.Timber;

public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity implements BaseView, IFetchData {

    /**
     * Null until initLoadSir runs, and it stays null when getLayoutId returns 0, so each show
     * method checks it before use.
     */
    protected LoadService loadService;

    /**
     * True from onPause until the next onResume, so subclasses can tell whether the activity is in
     * the foreground.
     */
    protected boolean paused = false;
    protected IPresenter presenter;

    /**
     * LoadSir 注册的视图ID，返回0时注册整个页面
     */
    protected int getLoadViewId() {
        return 0;
    }

    /**
     * 加载布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化UI控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化Presenter
     */
    protected abstract IPresenter initPresenter();

    /**
     * UI初始化完成
     */
    protected abstract void onViewReady(Bundle savedInstanceState);

    /**
     * 页面即将结束时回调
     */
    protected void onFinishing() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before any layout step, so initData, initView and
        // onViewReady already see it when initPresenter returns one.
        presenter = initPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
            presenter.attachView(this);
        }
        // A layout id of 0 ends onCreate here, with no content view, no LoadSir registration and
        // no onViewReady, so the show methods later do nothing.
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(getLayoutId());
        initData();
        initView();
        // Runs after setContentView and initView, so a view id from getLoadViewId can be found by
        // findViewById in the inflated layout.
        initLoadSir();
        onViewReady(savedInstanceState);
    }


    /**
     * 初始化LoadSir
     */
    protected void initLoadSir() {
        PageStateInit.getInstance().init();
        int loadViewId = getLoadViewId();
        if (loadViewId == 0) {
            // With 0 the whole activity content is wrapped; otherwise only the view with that id,
            // which must exist in the layout set in onCreate.
            loadService = LoadSir.getDefault().register(this, null);
        } else {
            loadService = LoadSir.getDefault().register(findViewById(loadViewId), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        // The children are removed and the reference dropped only when a load layout exists;
        // otherwise loadService is left as it is.
        if (loadService != null && loadService.getLoadLayout() != null) {
            loadService.getLoadLayout().removeAllViews();
            loadService = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // isFinishing is already true in onPause when the activity is being finished, so
        // onFinishing runs at that pause rather than waiting for onDestroy.
        if (isFinishing()) {
            onFinishing();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public abstract void loadData();

    @Override
    public void showContentView() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    @Override
    public void showLoadingView() {
        if (loadService != null) {
            loadService.showCallback(CommonLoadingCallBack.class);
        }
    }

    @Override
    public void showErrorView(final String errorMsg) {
        if (loadService == null) {
            Timber.e("当前页面未启用页面管理框架");
            return;
        }
        // The error callback is rebound on every call, so the lambda uses this call's errorMsg
        // before the error layout is shown.
        loadService.setCallBack(ColorErrorCallback.class, (context, view) -> bindErrorView(errorMsg, context, view));
        loadService.showCallback(ColorErrorCallback.class);
    }

    /**
     * 设置错误内容
     *
     * @param errorMsg 错误信息
     * @param context  Context
     * @param view     布局view
     */
    private void bindErrorView(String errorMsg, Context context, View view) {
        TextView errorInfoText = view.findViewById(R.id.net_err_info);
        if (errorInfoText != null) {
            // Text priority: a null or empty errorMsg falls back to the generic data error string,
            // and no network connection overrides both; for example "timeout" while offline shows
            // the network error text.
            errorInfoText.setText(TextUtils.isEmpty(errorMsg) ? getString(R.string.mvp_loadservice_data_error) : errorMsg);
            if (!NetworkUtils.isConnected(BaseMvpActivity.this)) {
                errorInfoText.setText(R.string.mvp_net_error);
            }
        }

        //设置重试
        View button = view.findViewById(R.id.net_try_again);
        if (button != null) {
            // Retry only calls loadData; it does not switch to the loading view itself.
            button.setOnClickListener(this::retryLoad);
        }
    }

    /**
     * 点击重试加载
     */
    private void retryLoad(View view) {
        loadData();
    }
}
