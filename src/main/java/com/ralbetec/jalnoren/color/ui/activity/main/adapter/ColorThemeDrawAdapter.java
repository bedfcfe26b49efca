/*
 * Binds canvas preview records into cells with two states: a record without a draw id shows only
 * the add image, and any other record shows its Glide-loaded preview, a delete button, and then
 * either a photo-frame overlay or a shadow with a background. Click listeners for the image,
 * delete and add views are registered on every bind, so the host's child-click handler tells them
 * apart by view id. The caller supplies the record list, the item layout, and the delete icon.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.plugin.color.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.taldavex.magina.autolayout.AutoLayout;

import java.util.List;

public class ColorThemeDrawAdapter extends BaseQuickAdapter<CanvasPreviewRecordBean, BaseViewHolder> {

    /**
     * Applied to the delete button on every bind, so each caller of the constructor chooses the
     * icon.
     */
    private final int deleteImageResource;
    /**
     * Reference width in the framed-margin formula below.
     */
    private int baseWidth = 428;

    public ColorThemeDrawAdapter(List<CanvasPreviewRecordBean> recordBeanList, int layoutId, int deleteImageResource) {
        super(layoutId, recordBeanList);
        this.deleteImageResource = deleteImageResource;
    }

    @Override
    protected void convert(BaseViewHolder helper, CanvasPreviewRecordBean item) {
        ImageView themeImgIv = helper.getView(R.id.theme_img);
        ImageView deleteImgIv = helper.getView(R.id.delete_img);
        ImageView themeAddImgIv = helper.getView(R.id.theme_add_img);
        ImageView themeImgBgIv = helper.getView(R.id.theme_img_bg);
        ImageView shadowIv = helper.getView(R.id.theme_shadow_iv);
        ImageView frameImgIv = helper.getView(R.id.frame_img);
        FrameLayout themeImgFF = helper.getView(R.id.theme_img_ff);

        helper.addOnClickListener(R.id.theme_img);
        helper.addOnClickListener(R.id.delete_img);
        helper.addOnClickListener(R.id.theme_add_img);
        deleteImgIv.setImageResource(deleteImageResource);
        // A null or empty draw id means the add state; every other view is hidden so a recycled
        // cell that last showed a drawing keeps nothing stale.
        if (TextUtils.isEmpty(item.getDrawId())) {
            //显示添加
            themeAddImgIv.setVisibility(View.VISIBLE);
            themeAddImgIv.setImageResource(R.drawable.color_img_draw_add);

            themeImgBgIv.setVisibility(View.GONE);
            themeImgIv.setVisibility(View.GONE);
            deleteImgIv.setVisibility(View.GONE);
            shadowIv.setVisibility(View.GONE);
            frameImgIv.setVisibility(View.GONE);
            themeImgFF.setVisibility(View.GONE);
        } else {
            themeImgFF.setVisibility(View.VISIBLE);
            themeImgBgIv.setVisibility(View.VISIBLE);
            themeImgBgIv.setBackgroundResource(R.color.draw_select_item_background_color);
            themeImgIv.setVisibility(View.VISIBLE);
            deleteImgIv.setVisibility(View.VISIBLE);
            shadowIv.setVisibility(View.VISIBLE);
            themeAddImgIv.setVisibility(View.GONE);

            //显示绘画图片
            try {
                Glide.with(themeImgIv)
                        .load(item.getAvailablePreviewPath())
                        .into(themeImgIv);
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }

            String photoFramePath = item.getPhotoFramePath();
            // With a frame, the frame image replaces the shadow and background, and the inset is
            // scale * 428 / 2048 * 90; at scale 1.0 that is 18.8, cut to 18 px.
            if (!TextUtils.isEmpty(photoFramePath)) {
                frameImgIv.setVisibility(View.VISIBLE);
                KidsGlideImageLoader.getInstance().loadImage(frameImgIv, photoFramePath);
                shadowIv.setVisibility(View.GONE);
                themeImgBgIv.setVisibility(View.GONE);
                setImageMargin(themeImgIv, (int) (AutoLayout.getScale() * baseWidth / 2048f * 90));
            } else {
                frameImgIv.setVisibility(View.GONE);
                shadowIv.setVisibility(View.VISIBLE);
                themeImgBgIv.setVisibility(View.VISIBLE);
                // Without a frame the inset is 4 * scale, e.g. 6 px at scale 1.5.
                setImageMargin(themeImgIv, (int) (4 * AutoLayout.getScale()));
            }
        }
    }

    /**
     * 设置marginTop marginLeft marginBottom marginRight
     */
    private void setImageMargin(ImageView iv, int margin) {
        // The cast requires the image's parent to supply margin layout params, and all four sides
        // receive the same value.
        ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        marginLayoutParams1.topMargin = margin;
        marginLayoutParams1.leftMargin = margin;
        marginLayoutParams1.bottomMargin = margin;
        marginLayoutParams1.rightMargin = margin;
    }
}
