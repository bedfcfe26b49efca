/*
 * Fragment base that delays lazyLoad until the view is created and setUserVisibleHint has marked
 * the fragment visible, and calls it at most once per instance. Both onCreateView and
 * setUserVisibleHint call tryLoadData, so the load happens on whichever of the two comes second.
 * The returned view is an empty FrameLayout made in onCreate and reused whenever the view is
 * re-created.
 */
package com.jalnoren.color.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * @describe 懒加载基类
 */
public abstract class BaseLazyFragment extends Fragment {


    /**
     * 用户可见状态
     */
    protected boolean userVisible;

    /**
     * 是否创建了view
     */
    protected boolean viewCreated;

    /**
     * 是否加载了数据
     */
    protected boolean dataLoaded;


    private void tryLoadData() {
        // All three flags must hold; dataLoaded is set after lazyLoad returns and is never reset.
        if (viewCreated && userVisible && !dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
    }


    // 根布局，onCreateView 时复用
    private ViewGroup rootLayout;

    /**
     * 数据初始化
     */
    protected void lazyLoad() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new FrameLayout(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // viewCreated is set before the root is returned, so lazyLoad can run inside onCreateView
        // when the fragment was already visible.
        viewCreated = true;
        tryLoadData();
        // If the cached root is still inside a previous parent, that parent's children are removed
        // so the same view can be returned again.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        // rootLayout is null after onDestroy, so it must not be used after that.
        rootLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void onVisible() {
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
    }
}
