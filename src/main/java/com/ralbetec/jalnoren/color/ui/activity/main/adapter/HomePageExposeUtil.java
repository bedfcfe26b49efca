/*
 * Reports to an OnItemExposeListener which RecyclerView items are mostly on screen. Checks are
 * debounced on a main-thread Handler: one runnable is posted 1000 ms after scrolling goes idle,
 * after the first scroll, or from scheduleExpose, and is cancelled when scrolling starts again, so
 * only resting positions are reported. Each check takes the visible position range from the layout
 * manager and reports each item with a visible view as true when more than 80% of it shows along
 * the list's axis, otherwise false. A listener has to be set through attachRecyclerView or
 * setRecyclerItemExposeListener before the first check runs.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

/**
 * 首页曝光工具类
 */
public class HomePageExposeUtil extends RecyclerView.OnScrollListener {

    /**
     * Gates every positive report; it is true after either constructor, and while false every
     * checked item reports false.
     */
    private boolean canExpose = true;
    private OnItemExposeListener exposeListener;
    private RecyclerView recyclerView;

    /**
     * Only the first onScrolled call schedules a check; later scroll checks come from the idle
     * state in onScrollStateChanged.
     */
    private boolean isFirstScroll = true; //是否是第一次滚动
    private boolean isFirstExpose = true; //是否是第一次曝光

    /**
     * Bound to the main looper, so the runnable reads view geometry on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long exposeDelay = 1000L;

    /*延迟执行的曝光检测*/
    private final Runnable exposeRunnable = () -> {
        exposeVisibleItems();
    };

    /**
     * Stores the list without registering as its scroll listener; scheduleExpose works, but
     * scroll-driven checks need attachRecyclerView.
     */
    public HomePageExposeUtil(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        canExpose = true;
    }

    public HomePageExposeUtil() {
        canExpose = true;
    }

    /**
     * 曝光检测，item大部分可见时才算曝光
     *
     * @param drag        item视图
     * @param position    item位置
     * @param orientation 列表方向
     */
    private void checkItemExposure(View drag, int position, int orientation) {
        // A null, hidden, or fully off-screen view gets no report at all, neither true nor false.
        if (drag == null) {
            return;
        }
        if (drag.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!drag.isShown()) {
            return;
        }
        Rect fragmentRect = new Rect();
        boolean isVisible = drag.getGlobalVisibleRect(fragmentRect);
        if (!isVisible) {
            return;
        }
        Rect result = new Rect();
        boolean localVisible = drag.getGlobalVisibleRect(result);
        // Strictly more than 80%; a 300 px tall item reports true with 250 px visible (250 > 240)
        // and false with exactly 240 px. An orientation that is neither value makes both flags
        // false.
        boolean shownVertically = orientation == LinearLayoutManager.VERTICAL && result.height() > drag.getMeasuredHeight() * 0.8f;
        boolean shownHorizontally = orientation == LinearLayoutManager.HORIZONTAL && result.width() > drag.getMeasuredWidth() * 0.8f;
        boolean mostlyShown = shownVertically || shownHorizontally;

        if (localVisible && canExpose && mostlyShown) {
            exposeListener.onItemExposeChanged(true, position);
        } else {
            exposeListener.onItemExposeChanged(false, position);
        }
    }

    /**
     * 绑定RecyclerView 并且监听滚动
     */
    public void attachRecyclerView(RecyclerView recyclerView, OnItemExposeListener listener) {
        // Cancels a pending check so it cannot run with the old list or listener.
        handler.removeCallbacks(exposeRunnable);
        this.exposeListener = listener;
        // Detaches only from a different previous list before switching.
        if (this.recyclerView != null && this.recyclerView != recyclerView) {
            this.recyclerView.removeOnScrollListener(this);
        }
        this.recyclerView = recyclerView;
        // The scroll listener is added only if the list is VISIBLE at this moment.
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.addOnScrollListener(this);
        }
    }

    /**
     * 重新监听曝光
     */
    public void setRecyclerItemExposeListener(OnItemExposeListener listener) {
        // Replaces the listener and cancels any pending check before re-registering for scrolls.
        handler.removeCallbacks(exposeRunnable);
        this.exposeListener = listener;
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.addOnScrollListener(this);
        }
    }

    /**
     * 计划曝光
     */
    public void scheduleExpose() {
        if (recyclerView == null) {
            return;
        }

        if (isFirstExpose) {
            isFirstExpose = false;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An empty list, or one without a layout manager, schedules nothing.
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            handler.postDelayed(exposeRunnable, exposeDelay);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (isFirstScroll) {
            isFirstScroll = false;
            handler.removeCallbacks(exposeRunnable);
            handler.postDelayed(exposeRunnable, exposeDelay);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Idle restarts the 1000 ms timer; dragging or settling cancels it, so a check runs only
        // after one second of rest.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.removeCallbacks(exposeRunnable);
            handler.postDelayed(exposeRunnable, exposeDelay);
        } else {
            handler.removeCallbacks(exposeRunnable);
        }
    }

    /**
     * 曝光可见item
     */
    public void exposeVisibleItems() {
        // The list itself must be VISIBLE, shown, and at least partly on screen before any item is
        // checked.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && recyclerView.isShown()) {
            Rect result = new Rect();
            boolean localVisible = recyclerView.getGlobalVisibleRect(result);
            if (!localVisible) {
                return;
            }
            try {
                int[] visiblePositions = new int[2];
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int orientation = -1;
                //获取可见位置范围和列表方向
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    orientation = linearLayoutManager.getOrientation();
                    visiblePositions = getLinearVisiblePositions(linearLayoutManager);
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    orientation = gridLayoutManager.getOrientation();
                    visiblePositions = getGridVisiblePositions(gridLayoutManager);
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    orientation = staggeredGridLayoutManager.getOrientation();
                    visiblePositions = getStaggeredVisiblePositions(staggeredGridLayoutManager);
                }

                // The range is inclusive; an empty linear list yields {-1, -1}, and
                // findViewByPosition(-1) returns null, so nothing is reported.
                if (visiblePositions == null || visiblePositions.length < 2) {
                    return;
                } else {
                    for (int i = visiblePositions[0]; i <= visiblePositions[1]; i++) {
                        View drag = layoutManager.findViewByPosition(i);
                        checkItemExposure(drag, i, orientation);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                KidsLogUtil.log(KidsLogTag.RELEASE_TAG, "ExposeUtil=" + e.getMessage());
            }
        }
    }

    // 获取可见范围的辅助方法
    private int[] getVisiblePositionRange(int[] firstPos, int[] lastPos) {
        int firstVisibleItem = firstPos[0];
        int lastVisibleItem = lastPos[0];

        for (int i = 1; i < firstPos.length; i++) {
            if (firstVisibleItem > firstPos[i]) {
                firstVisibleItem = firstPos[i];
            }
        }

        for (int i = 1; i < lastPos.length; i++) {
            if (lastVisibleItem < lastPos[i]) {
                lastVisibleItem = lastPos[i];
            }
        }

        return new int[]{firstVisibleItem, lastVisibleItem};
    }

    // GridLayoutManager处理
    private int[] getGridVisiblePositions(GridLayoutManager gridLayoutManager) {
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItem, lastVisibleItem};
    }

    // LinearLayoutManager处理
    private int[] getLinearVisiblePositions(LinearLayoutManager  linearLayoutManager) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItem, lastVisibleItem};
    }

    // StaggeredGridLayoutManager处理
    private int[] getStaggeredVisiblePositions(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        // Sized to the span count because the staggered manager fills one first and one last
        // position per span.
        int[] firstVisibleItems = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastVisibleItems = new int[staggeredGridLayoutManager.getSpanCount()];

        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItems);

        return getVisiblePositionRange(firstVisibleItems, lastVisibleItems);
    }

}
