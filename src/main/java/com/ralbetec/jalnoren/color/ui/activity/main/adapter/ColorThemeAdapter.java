/*
 * Binds ColorThemeItem rows into ThemeViewHolder cells and shows the last_time marker only on the
 * item whose theme id matches ThemeDataHelper.getLastUpdateThemeId(). The marker is set during the
 * full bind, checked again when a cell is attached, and refreshed while the cell stays attached
 * through an RxBus subscription keyed on the holder. That subscription is dropped on detach. A
 * RefreshImagePayload partial bind redraws only the theme image and the new tag and skips the rest
 * of convert.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeLastTimeEvent;
import com.jalnoren.plugin.color.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.ThemeViewHolder;
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;
import com.taldavex.magina.autolayout.AutoLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 主题列表 Adapter.
 */
public class ColorThemeAdapter extends BaseQuickAdapter<ColorThemeItem, ThemeViewHolder> {

    /**
     * Read once in the constructor from MainThemeListHelper and passed to every bindTheme call, in
     * both the full and the payload bind.
     */
    private final int itemWidth;
    private final boolean showLastTime;
    /**
     * Passed to both bindTheme and bindNewTag in the full and the payload bind paths.
     */
    private int selectedIndex = 0; //选中的下标

    public ColorThemeAdapter(boolean showLastTime) {
        super(R.layout.color_item_main_theme);
        this.showLastTime = showLastTime;
        int graphicWidth = MainThemeListHelper.getItemWidth();
        this.itemWidth = graphicWidth;
    }

    @Override
    public void setNewData(List<ColorThemeItem> data) {
        // Copies the caller's list into a new list that the adapter owns, and turns null into an
        // empty list rather than handing null to the base class; the items themselves are shared,
        // not copied.
        List<ColorThemeItem> data1 = new ArrayList<>(data == null ? 0 : data.size());
        if (data != null) {
            data1.addAll(data);
        }
        super.setNewData(data1);
    }

    @Override
    protected void convert(ThemeViewHolder helper, ColorThemeItem item) {
        helper.bindAdapter(this);
        helper.bindTheme(item, itemWidth, selectedIndex);
        // TextUtils.equals also counts two nulls as equal, so an item with a null id shows the
        // marker when the last-update id is null too.
        boolean isNew = TextUtils.equals(item.getThemeId(), ThemeDataHelper.getLastUpdateThemeId());
        helper.setVisible(R.id.last_time, isNew);
        //设置last_time的边距
        View lastTimeView = helper.getView(R.id.last_time);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lastTimeView.getLayoutParams();
        // Margins are scaled by AutoLayout; at scale 1.5 a framed item gets 34 * 1.5 = 51 px and
        // an unframed one 10 * 1.5 = 15 px, and the int cast drops any fraction.
        if (marginLayoutParams != null) {
            if (!TextUtils.isEmpty(item.getPhotoFramePath())) {
                //有相框
                marginLayoutParams.rightMargin = (int) (34 * AutoLayout.getScale());
                marginLayoutParams.bottomMargin = (int) (34 * AutoLayout.getScale());
            } else {
                //无相框
                marginLayoutParams.rightMargin = (int) (10 * AutoLayout.getScale());
                marginLayoutParams.bottomMargin = (int) (10 * AutoLayout.getScale());
            }
        }
        helper.bindNewTag(item, selectedIndex);
        helper.addOnClickListener(R.id.theme_img);

        // 标题
        MainThemeListHelper.setThemeTitle(helper, item.getTitle() + "#" + item.getThemeId());
    }

    @Override
    public void bindViewClickListener(ThemeViewHolder helper) {
        super.bindViewClickListener(helper);
    }

    @Override
    public void onViewAttachedToWindow(ThemeViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Checks again on attach because the last-update id may have changed while the cell was
        // off screen and unsubscribed.
        updateLastTimeVisibility(holder);
        // The holder is the subscription key, so detach can unregister by the same object; the
        // cast fixes the lambda's target type, and the event's contents are ignored, so any such
        // event triggers a re-check.
        KidsRxBus.subscribeTypeOnMain(holder, ThemeLastTimeEvent.class,
                (Consumer<ThemeLastTimeEvent>) event -> onThemeLastTimeEvent(holder, event));
    }

    private void onThemeLastTimeEvent(ThemeViewHolder holder, ThemeLastTimeEvent event) {
        updateLastTimeVisibility(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ThemeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Ends updates for a holder that is off screen, so events no longer touch a cell that may
        // be rebound to another item.
        KidsRxBus.unregister(holder);
    }

    private void updateLastTimeVisibility(BaseViewHolder helper) {
        try {
            // The adapter position counts header rows, so the header count is subtracted; with one
            // header and adapter position 3 this reads data index 2. Any exception from this
            // lookup or the view update is printed, and the marker is left as it was.
            ColorThemeItem item = getItem(helper.getAdapterPosition() - getHeaderLayoutCount());
            if (item != null) {
                boolean isNew = TextUtils.equals(item.getThemeId(), ThemeDataHelper.getLastUpdateThemeId());
                helper.setVisible(R.id.last_time, isNew);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is examined; with no payload, another payload type, or a null
        // item, the call falls through to the full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof ThemeListPayload.RefreshImagePayload) {
            ColorThemeItem item = getItem(position);
            if (item != null) {
                holder.bindTheme(item, itemWidth, selectedIndex);
                holder.bindNewTag(item, selectedIndex);
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Adds the title view once per created holder, before any bind, so that setThemeTitle in
        // convert has a view to fill.
        MainThemeListHelper.addTitleTextView(viewHolder);

        return viewHolder;
    }
}
