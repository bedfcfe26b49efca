/*
 * Reports which items of a RecyclerView with a LinearLayoutManager are on screen by at least a set
 * fraction of both width and height. Builder creates the assistant, attaches it to the
 * RecyclerView as a tag and adds a scroll listener. Scrolls, lifecycle resumes and parent-visible
 * calls each schedule a check 200 ms later. That check measures each visible child's global
 * visible rect against the list's own. Exposed positions go to the listener in ascending order.
 * Any nested RecyclerView inside an exposed item that carries its own assistant is then told its
 * parent is visible, so a nested list reports only once its row is exposed.
 */
package com.ralbetec.android.exposureassistant.base;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class RecyclerViewExposureAssistant implements IExposureAssistant {

    //用作View tag的key
    private static final int TAG_KEY = -572846729;

    /**
     * Private, so instances are created only through Builder.build.
     */
    private RecyclerViewExposureAssistant() {
    }


    private String exposureKey = "";//暴露位置的唯一标志
    private boolean enabled = true;//有效性
    /**
     * Minimum visible fraction of both width and height; with 2/3, a 300-px tall item needs at
     * least 200 px showing.
     */
    private float exposureRatio = 1f / 3 * 2;//三分之二
    private boolean parentVisible = true;//父View是否可见，默认是可见的，如果不可见则禁止暴露
    private boolean pageVisible = true;//父页面可见性标志：当页面前后台切换时由页面设置
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the constructing
     * thread, which must have one.
     */
    private Handler handler = new Handler();


    /**
     * Held weakly so the assistant does not keep the view alive, while the view holds the
     * assistant through its keyed tag.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    private OnExposureListener exposureListener;
    /**
     * Cached from the RecyclerView on the first check; the cast requires a LinearLayoutManager or
     * a subclass.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Filled by checkExposure just before computeExposedItems reads it, as are the first and last
     * visible positions.
     */
    private Rect visibleRect;
    private Rect itemRect;
    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;


    private InnerLifecycleObserver lifecycleObserver;

    /**
     * Builder defaults differ from the assistant's: parentVisible starts false and exposureRatio
     * starts at 0, so setExposureRatio must get a positive value before build.
     */
    public static class Builder {
        private String exposureKey;//暴露位置的唯一标志
        private RecyclerView recyclerView;
        private float exposureRatio;
        private OnExposureListener exposureListener;
        private boolean parentVisible;//父View是否可见，如果不可见则禁止暴露
        private Lifecycle lifecycle;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }


        public IExposureAssistant build() {
            RecyclerViewExposureAssistant assistant = new RecyclerViewExposureAssistant();
            assistant.setRecyclerView(recyclerView);
            assistant.setExposureKey(exposureKey);
            assistant.bindLifecycle(lifecycle);
            // Throws IllegalArgumentException if the ratio was never set, since the builder field
            // defaults to 0.
            assistant.setExposureRatio(exposureRatio);
            // The enabled field already defaults to true, so a true value here schedules the first
            // check at once.
            assistant.setParentVisible(parentVisible);
            assistant.setOnExposureListener(exposureListener);
            // Runs after setRecyclerView so the scroll listener is added to that view.
            assistant.setEnabled(true);
            return assistant;
        }

        public Builder setExposureRatio(float exposureRatio) {
            this.exposureRatio = exposureRatio;
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setExposureListener(OnExposureListener exposureListener) {
            this.exposureListener = exposureListener;
            return this;
        }

        public Builder setParentVisible(boolean parentVisible) {
            this.parentVisible = parentVisible;
            return this;
        }
    }

    /**
     * Static and holding the assistant weakly, so the Lifecycle does not keep the assistant alive;
     * events after collection are ignored.
     */
    private static class InnerLifecycleObserver implements LifecycleObserver {
        InnerLifecycleObserver(RecyclerViewExposureAssistant assistant) {
            this.assistantRef = new WeakReference<>(assistant);
        }

        WeakReference<RecyclerViewExposureAssistant> assistantRef;

        RecyclerViewExposureAssistant getAssistant() {
            if (assistantRef != null && assistantRef.get() != null) {
                return assistantRef.get();
            } else {
                return null;
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
            if (getAssistant() == null) {
                return;
            }
            getAssistant().setPageVisible(false);
        }

        /**
         * Resuming schedules a new check; pausing only blocks later scheduling.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            if (getAssistant() == null) {
                return;
            }
            getAssistant().setPageVisible(true);
        }
    }


    /**
     * 添加滚动监听器
     */
    private void addScrollListener() {
        if (getRecyclerView() == null) {
            return;
        }
        // Each call adds another listener; only onScrolled does work, so every scroll step
        // reschedules the delayed check.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scheduleCheck();
            }
        });

    }

    /**
     * 计算曝光项
     */
    private void checkExposure() {
        if (getRecyclerView() == null) {
            return;
        }

        if (layoutManager == null) {
            layoutManager = ((LinearLayoutManager) getRecyclerView().getLayoutManager());
        }
        // Both return -1 when nothing is laid out, such as with an empty adapter, which ends the
        // check without any report.
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        if (-1 == firstVisiblePos || -1 == lastVisiblePos) {
            return;
        }
        // The list's own visible area is the reference each item is measured against in
        // computeExposedItems.
        visibleRect = new Rect();
        //获取Recyclerview的可视区域(即未被遮挡区域)
        if (getRecyclerView() != null) {
            getRecyclerView().getGlobalVisibleRect(visibleRect);
        } else {
            return;
        }
        //横向与纵向使用同样的计算
        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            computeExposedItems();
        } else {
            computeExposedItems();
        }
    }

    /**
     * 计算曝光的Item项
     */
    private void computeExposedItems() {
        //使用集合 保证曝光不重复 同时按照位置 进行排序
        TreeSet<Integer> treeSet = new TreeSet<>();
        // Covers every position from the first to the last visible one, inclusive.
        for (int index = firstVisiblePos; index <= lastVisiblePos; index++) {
            View itemView = layoutManager.findViewByPosition(index);
            int width = itemView.getWidth();
            int height = itemView.getHeight();
            itemRect = new Rect();
            itemView.getGlobalVisibleRect(itemRect);
            int visibleHeight = 0;
            int visibleWidth = 0;
            // Items whose visible rect ends at or above the screen's top, or later its left edge,
            // are skipped.
            if (itemRect.bottom > 0) {
                // If the item reaches the list's bottom edge, the visible height is measured from
                // the item's top to that edge; otherwise from the list's top to the item's bottom.
                // With the list at 100..1100 and a 300-px item rect at 1000..1100, that gives
                // 100/300 ≈ 0.33, below 2/3, so the item is left out.
                if (itemRect.bottom >= visibleRect.bottom) {
                    visibleHeight = visibleRect.bottom - itemRect.top;
                } else {
                    visibleHeight = itemRect.bottom - visibleRect.top;
                }
                float visibleHeightRatio = 1.0f * visibleHeight / height;
                if (itemRect.right > 0) {
                    // Same rule across, using the list's right and left edges.
                    if (itemRect.right >= visibleRect.right) {
                        visibleWidth = visibleRect.right - itemRect.left;
                    } else {
                        visibleWidth = itemRect.right - visibleRect.left;
                    }
                    float visibleWidthRatio = 1.0f * visibleWidth / width;

                    if (visibleHeightRatio >= exposureRatio && visibleWidthRatio >= exposureRatio) {
                        treeSet.add(index);
                    }
                }
            }
        }
        // The listener gets a fresh list, even when it is empty.
        if (exposureListener != null) {
            this.exposureListener.onExposure2(new ArrayList<>(treeSet));
        }
        // Nested lists are notified after the listener, using a separate copy of the same
        // positions.
        notifyExposedViews(new ArrayList<>(treeSet));
    }

    private void scheduleCheck() {
        // A check is scheduled only while enabled, while both visibility flags are true and while
        // the view is still reachable.
        if (!enabled ||
                !(parentVisible && pageVisible)//如果父View可见，且页面可见，则可以开始曝光。
                || getRecyclerView() == null || handler == null) {
            return;
        }
        // Removes this handler's pending messages with what 0, which includes the runnable posted
        // below. Rapid scrolls therefore collapse into one check 200 ms after the last event.
        handler.removeMessages(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkExposure();
            }
        }, 200);
    }


    //通知所有嵌套的RecyclerView的父容器
    //只有父View可见，嵌套RecyclerView的RecyclerViewExposureAssistant才能曝光
    private void notifyExposedViews(List<Integer> exposedViewPositionList) {
        // Nothing to do until a first check has cached the layout manager.
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < exposedViewPositionList.size(); i++) {
            View childView = layoutManager.findViewByPosition(exposedViewPositionList.get(i));
            if (childView != null) {
                // Matches by equals, so it finds the first view in the item's subtree, the item
                // included, tagged by setRecyclerView; only that one nested list is notified per
                // item.
                View childRecyclerView = childView.findViewWithTag(TAG_KEY);
                if (childRecyclerView != null && childRecyclerView instanceof RecyclerView) {
                    Object assistantObj = childRecyclerView.getTag(TAG_KEY);
                    if (childRecyclerView != null && assistantObj instanceof IExposureAssistant) {
                        ((IExposureAssistant) assistantObj).setParentVisible(true);
                    }

                }
            }
        }
    }


    /**
     * Returns null if the view was never set or has been collected, and each caller then stops.
     */
    private RecyclerView getRecyclerView() {
        if (recyclerViewRef != null && recyclerViewRef.get() != null) {
            return recyclerViewRef.get();
        } else {
            return null;
        }
    }

    /**
     * Only becoming visible triggers a check; becoming hidden blocks later scheduling but leaves
     * an already posted check to run.
     */
    private void setPageVisible(boolean visible) {
        this.pageVisible = visible;
        if (visible) {
            scheduleCheck();
        }
    }

    /**
     * Also called by a parent list's assistant from notifyExposedViews; false leaves an already
     * posted check in place.
     */
    @Override
    public void setParentVisible(boolean visible) {
        this.parentVisible = visible;
        if (visible) {
            scheduleCheck();
        }
    }

    //内部方法
    protected void setEnabled(boolean b) {
        // Each true call adds one more scroll listener.
        enabled = b;
        if (enabled) {
            addScrollListener();
        }
    }


    protected void setExposureRatio(float r) {
        // Zero or negative values are rejected, and 1 or more is clamped to 1, so the whole item
        // must show.
        if (r <= 0) {
            throw new IllegalArgumentException("曝光百分比不应该<=0");
        }
        if (r >= 1) {
            exposureRatio = 1;
            return;
        }
        exposureRatio = r;
    }

    protected void bindLifecycle(Lifecycle lifecycle) {
        // With no lifecycle, page visibility stays at its default true.
        if (lifecycle == null) {
            return;
        }
        // One observer is reused, so binding again registers the same instance.
        if (lifecycleObserver == null) {
            lifecycleObserver = new InnerLifecycleObserver(this);
        }
        lifecycle.addObserver(lifecycleObserver);
    }

    protected void setExposureKey(String exposureKey) {
        this.exposureKey = exposureKey;
    }

    protected void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setTag(TAG_KEY);
            recyclerView.setTag(TAG_KEY, this);
        }
        this.recyclerViewRef = new WeakReference<>(recyclerView);
    }

    protected void setOnExposureListener(OnExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }
}
