/*
 * Pager adapter that inflates one page per data item from a single layout and binds it through a
 * BaseViewHolder. instantiateItem creates each page and caches its holder by position, and
 * destroyItem drops a holder only if it still belongs to the destroyed view. startUpdate calls
 * onFirstShow once per current index, as soon as that index has a cached holder, and records it in
 * loadedFlags. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every
 * page after clearing the holder cache.
 */
package com.jalnoren.color.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PagerAdapter的封装
 * <pre>
 *     动态添加 viewHolder
 * </pre>
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {
    /**
     * 数据源
     */
    private List data;
    /**
     * 标题
     */
    private List titles;
    /**
     * 视图缓存
     */
    private Map holderCache = new HashMap();
    /**
     * 是否已第一次显示
     */
    private Map loadedFlags = new HashMap();

    /**
     * 绑定视图
     *
     * @param holder
     * @param position
     * @param item
     */
    public abstract void bindItem(BaseViewHolder holder, int position, T item);

    /**
     * 第一次显示
     *
     * @param holder
     * @param position
     * @param item
     */
    public abstract void onFirstShow(BaseViewHolder holder, int position, T item);

    /**
     * 获取布局资源
     *
     * @return
     */
    public abstract int getItemLayoutId();

    /**
     * 构造器
     *
     * @param data
     */
    public ViewPagerAdapter(List data) {
        // Titles default to an empty list, so getPageTitle falls back to the superclass for every
        // position.
        this(data, new ArrayList());
    }

    public ViewPagerAdapter(List data, List titles) {
        this.data = data;
        this.titles = titles;
    }


    private View createPage(int position, ViewGroup container) {
        // 解析布局文件
        View page = LayoutInflater.from(container.getContext()).inflate(getItemLayoutId(), null, false);
        BaseViewHolder holder = new BaseViewHolder(page);
        // data must hold an element at this position; it is cast to T without a check.
        bindItem(holder, position, (T) data.get(position));
        // 加入到缓存中
        holderCache.put(position, holder);
        return page;
    }

    public Object getItem(int index) {
        // Returns null for a null list or an index outside 0 to size-1; for example, index 3 of a
        // 3-item list gives null.
        if (data != null && index < data.size() && index >= 0) {
            return data.get(index);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged each
        // page is destroyed and re-created with the current data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        BaseViewHolder holder = getViewHolder(position);
        // The identity check keeps the cache entry when a newer page for the same position has
        // already replaced it, for example when a rebuild instantiates position 2 before the old
        // position-2 page is destroyed.
        if (holder != null && holder.itemView == object) {
            holderCache.remove(position);
        }
    }

    public BaseViewHolder getViewHolder(int position) {
        return (BaseViewHolder) holderCache.get(position);
    }

    /**
     * 替换数据，原数据将清空
     *
     * @param data
     */
    public void setData(List data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if data is null, unlike getItem, which guards against that.
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list, for example position 3 with two titles, use
        // the superclass title.
        if (titles.size() > position) {
            return (CharSequence) this.titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = createPage(position, container);
        container.addView(page);
        return page;
    }


    @Override
    public void notifyDataSetChanged() {
        // Clearing first drops the holders of pages about to be rebuilt; loadedFlags is not
        // cleared, so onFirstShow does not run again for an index already shown.
        holderCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager) {
            int curIndex = ((ViewPager) container).getCurrentItem();
            // On an early startUpdate the current page may not be instantiated yet, so the flag is
            // set only once a holder exists and a later update calls onFirstShow.
            Boolean loaded = (Boolean) loadedFlags.get(curIndex);
            if (loaded == null || !loaded) {
                BaseViewHolder holder = getViewHolder(curIndex);
                if (holder != null) {
                    loadedFlags.put(curIndex, true);
                    onFirstShow(holder, curIndex, (T) data.get(curIndex));
                }
            }
        }
    }
}
