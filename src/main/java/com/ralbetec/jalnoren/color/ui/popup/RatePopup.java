/*
 * Shows a five-star rating popup and acts on the result. Showing it reports an analytics event,
 * and binding builds the star row and records in shared preferences that the popup was shown. The
 * inner StarAdapter accepts one tap and lights the stars up to the tapped one. After a short delay
 * it reports the score and then either dismisses with a low-rating toast or sends the user to
 * store rating and dismisses. Any dismissal releases the online sound player asynchronously.
 */
package com.ralbetec.jalnoren.color.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.analytics.point.color.AioRatePoint;
import com.jalnoren.color.managers.OnlineSoundManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.MarketUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.plugin.color.R;
import com.jalnoren.service.coloring.api.rate.IGoogleRate;
import com.lxj.xpopup.enums.PopupAnimation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbetec.android.base.BBModuleManager;
import com.taldavex.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分弹窗
 */
public class RatePopup extends BaseXPopup {

    private View closeView;
    private RecyclerView starRecycler;

    /**
     * Tapping outside closes the popup, but the back key does not.
     */
    public RatePopup(Context context) {
        super(context);
        setAnimation(PopupAnimation.ScaleAlphaFromCenter);
        setDismissOnTouchOutside(true);
        setDismissOnBackPressed(false);
    }

    @Override
    public void notifyDismiss() {
        super.notifyDismiss();
        OnlineSoundManager.getInstance().releaseAsync();
    }

    @Override
    public boolean show() {
        AioRatePoint.rateShow();
        return super.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_rate;
    }

    @Override
    public void onBindView(BaseXPopupView basePopup) {
        closeView = findViewById(R.id.rate_close_iv);
        starRecycler = (RecyclerView) findViewById(R.id.rate_star_rv);
        starRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        StarAdapter adapter = new StarAdapter();
        // The row has five items with values 0 to 4. Each star image is chosen from the adapter
        // position, not from the item value.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(i);
        }
        adapter.setNewData(list);
        starRecycler.setAdapter(adapter);
        // Removes the item animator, so refreshing the stars after a tap runs no item animations.
        starRecycler.setItemAnimator(null);
        starRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each star gets 12 scaled units on both sides, so neighbouring stars sit 24 apart. At
            // a scale of 1.5 that is 18 px per side and 36 px between stars.
            final int itemSpacing = (int) (AutoLayout.getScale() * 12.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = itemSpacing;
                outRect.right = itemSpacing;
            }
        });

        closeView.setOnClickListener(this::onCloseClick);

        // The flag is written at bind time, so it is set once the layout is bound even if the user
        // never picks a star.
        KidsSpUtil.put(SpKey.RatePopupShown, true);
    }

    private void onCloseClick(View v) {
        if (ClickUtils.isViewFastClick(v)) {
            return;
        }
        dismissInternal();
    }

    /**
     * Uses the routed Google rate service when one is registered at that path. Otherwise it opens
     * the store detail page for this app's package name. The in-app path needs the popup context
     * to be an Activity, because the context is cast.
     */
    private void openStoreRate() {
        IGoogleRate rateService = (IGoogleRate) ARouteModuleManager.getInstance().getProvider("/Color_GoogleRate/GoogleRate");
        if (rateService == null) {
            KidsLogUtil.log("谷歌评价 go 市场");
            MarketUtil.openMarketDetail(BBModuleManager.getContext().getPackageName());
        } else {
            KidsLogUtil.log("谷歌评价 go Popup");
            rateService.showRate((Activity) getContext());
        }
    }

    class StarAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        /**
         * Holds the number of chosen stars, with 0 meaning none yet. Once set it is never reset,
         * so a rating can be given only once per adapter.
         */
        private int selectedStar = 0;

        public StarAdapter() {
            super(R.layout.color_popup_rate_item);
            setOnItemClickListener(this::onStarClick);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Stars at positions below selectedStar use the active image. For example,
            // selectedStar 3 lights positions 0, 1 and 2 and leaves 3 and 4 plain.
            int adapterPosition = helper.getAdapterPosition();
            if (adapterPosition < selectedStar) {
                if (adapterPosition == 0) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_1_active);
                } else if (adapterPosition == 1) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_2_active);
                } else if (adapterPosition == 2) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_3_active);
                } else if (adapterPosition == 3) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_4_active);
                } else if (adapterPosition == 4) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_5_active);
                }
            } else {
                if (adapterPosition == 0) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_1);
                } else if (adapterPosition == 1) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_2);
                } else if (adapterPosition == 2) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_3);
                } else if (adapterPosition == 3) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_4);
                } else if (adapterPosition == 4) {
                    helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_5);
                }
            }
        }

        /**
         * Turns the zero-based position into a score from 1 to 5 and redraws. It then waits 300 ms
         * so the user sees the lit stars before the popup reacts.
         */
        private void onStarClick(BaseQuickAdapter adapter, View view, int position) {
            if (selectedStar > 0) {
                return;
            }
            selectedStar = position + 1;
            notifyDataSetChanged();
            KidsThreadUtil.postToMainThreadDelayed(StarAdapter.this::onRatingSubmitted, 300L);
        }

        /**
         * Scores 1 to 3 dismiss the popup and show a toast 200 ms later. Scores 4 and 5 both open
         * store rating first and then dismiss.
         */
        private void onRatingSubmitted() {
            AioRatePoint.rateFinish(selectedStar);
            if (selectedStar <= 3) {
                dismissInternal();
                KidsThreadUtil.postToMainThreadDelayed(() -> KidsToastUtil.showLongToastById(R.string.rate_low_toast), 200L);
            } else if (selectedStar == 4) {
                openStoreRate();
                dismissInternal();
            } else {
                openStoreRate();
                dismissInternal();
            }
        }
    }

}
