/*
 * Binds native ad content into a subclass-supplied layout. Subclasses override no-op hooks that
 * return a layout and its child views (title, icon, images, button, compliance fields), and this
 * class inflates or reuses that layout, attaches it to a parent and fills the views from an
 * AdNativeBean. A single-bean showNative runs the private getRootView, which empties the parent
 * and adds the root hidden, then onRootViewCreate, then setViews, which binds text, starts Glide
 * loads and finally shows the root. The mIndex field switches getRootView() and the click-list
 * getters to their per-index overloads. Images load through Glide except "res/" paths, which are
 * read from assets, and a failed load of the first main image is reported to the listener as a
 * render failure.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.OperableViewContainerBean;
import com.ralbetec.jalnoren.ad.core.internal.util.BitmapUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeView {
    protected AdPlacement.AdUnit adUnit;
    protected ViewGroup rootView;
    /**
     * -1 means no index is set; any other value makes getRootView(), getClickViewList() and
     * getToLandingPageClickViewList() delegate to their int overloads.
     */
    protected int mIndex = -1;
    /**
     * Stored and returned by the accessors below; nothing in this class invokes it.
     */
    protected IActivation mIViewChangeNotifier;
    /**
     * Reward state that this class only stores; it is read and written through
     * isGiveRewardComplete and setGiveRewardComplete.
     */
    private boolean giveRewardComplete;

    public int getImagePlaceHolderRes() {
        return 0;
    }

    /**
     * Used instead of the no-arg overload when the ad's provider is OWN, receiving the bean's
     * mode; 0 means no placeholder is applied.
     */
    public int getImagePlaceHolderRes(int mode) {
        return 0;
    }

    public int getImagePlaceHolderErrorRes() {
        return 0;
    }

    public List<ImageView> getImageViewList() {
        return null;
    }

    /**
     * Collects every ImageView that may hold a Glide load: main images, then extra views, then
     * icon, then logo. The result is never null.
     */
    public @NonNull
    final List<ImageView> getImageViewListForGlideClear() {
        // Extra views are appended to the list object returned here, and a new list is created
        // only when this returns null.
        List<ImageView> imageViewList = getImageViewList();
        if (imageViewList == null) {
            imageViewList = new ArrayList<>();
        }

        List<ImageView> extraList = getExtraGlideClearList();
        if (extraList != null && !extraList.isEmpty()) {
            imageViewList.addAll(extraList);
        }

        //把新增的图片处理
        ImageView iconView = getIconView();
        if (iconView != null) {
            imageViewList.add(iconView);
        }

        ImageView logoView = getLogoView();
        if (logoView != null) {
            imageViewList.add(logoView);
        }
        return imageViewList;
    }

    public List<ImageView> getExtraGlideClearList() {
        return null;
    }

    public @Nullable
    ViewGroup getRootView() {
        // With mIndex -1 the field is returned directly; with mIndex 2 the call goes to
        // getRootView(2), which by default also returns the field.
        if (mIndex == -1) {
            return rootView;
        } else {
            return getRootView(mIndex);
        }
    }

    /**
     * Builds the root without attaching it to any parent. A non-null getLayout() takes precedence
     * over inflating getLayoutRes(), and the root starts INVISIBLE.
     */
    public void getRootViewWithoutAttach(Context context) {
        if (getLayout() != null) {
            rootView = getLayout();
        } else {
            rootView = (ViewGroup) View.inflate(context, getLayoutRes(), null);
        }
        rootView.setVisibility(View.INVISIBLE);
    }

    public boolean shouldHandleSkipViewClick() {
        return true;
    }

    /**
     * Binds one bean's content into the subclass views. When the content is null nothing is bound,
     * but the root is still made visible at the end.
     */
    protected void setViews(Context context, AdNativeBean nativeBean, AdParam.Native adParam, IBaseNativeViewListener callback) {
        ImageView iconView = getIconView();
        TextView descView = getDescView();
        TextView titleView = getTitleView();
        View creativeView = getCreativeView();
        TextView sourceView = getSourceView();

        boolean isSelfDraw = (nativeBean != null && nativeBean.getAdProviderType() == AdProviderType.OWN);
        // Example: an OWN bean with mode 1 uses getImagePlaceHolderRes(1), while any other
        // provider uses getImagePlaceHolderRes().
        int mainImgPlaceHolderRes = isSelfDraw ? getImagePlaceHolderRes(nativeBean.getMode()) : getImagePlaceHolderRes();
        List<ImageView> imageViewList = getImageViewList();

        AdNativeContentBean contentBean = nativeBean.getContent();
        if (contentBean != null) {
            String title = contentBean.getTitle();
            String icon = contentBean.getIcon();
            String btnText = contentBean.getBtnText();
            String btnPic = contentBean.getBtnPic();
            List<String> imgList = contentBean.getImgList();
            String desc = contentBean.getDescription();
            String source = contentBean.getSource();

            setIconView(iconView, icon, adParam);
            setImageView(mainImgPlaceHolderRes, imageViewList, imgList, adParam, callback, isSelfDraw);

            setTitleView(titleView, title, desc);
            setDescView(descView, desc);
            setAdSourceView(sourceView, source, adParam);

            // A button picture is used only when the creative view is an ImageView. If btnPic is
            // set but the view is a TextView, the text path runs instead, and in self-load mode
            // the ImageView is left untouched.
            if (!TextUtils.isEmpty(btnPic) && (creativeView instanceof ImageView)) {
                if (!adParam.isSelfLoadImage()) {
                    setCreativeImage((ImageView) creativeView, btnPic);
                }
            } else {
                setCreativeView(creativeView, btnText);
            }
        }
        // getRootView left the root INVISIBLE, so it appears only after all views are bound.
        rootView.setVisibility(View.VISIBLE);
    }

    public void createNativeFlowExpressExtraView(AdParam.Native nativeAdParam, @NonNull ViewGroup appendParentView, @NonNull AdNativeBean baseAdNativeBean, int position, IBaseNativeViewListener baseNativeViewListener) {

    }

    /**
     * The list variant only creates, prepares and shows the root; the beans are not bound here.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void showNative(AdParam.Native adParam,
                           List<AdNativeBean> nativeBeans,
                           ViewGroup parent,
                           IBaseNativeViewListener callback) {
        Context context;
        // Prefers the platform-wide context and falls back to the parent's context.
        if (BBAdPlatform.getInstance().getContext() != null) {
            context = BBAdPlatform.getInstance().getContext();
        } else {
            context = parent.getContext();
        }

        // Returning here, before getRootView, leaves the parent's existing children untouched.
        if (nativeBeans == null || nativeBeans.isEmpty() || context == null) {
            return;
        }

        getRootView(context, parent, adParam);
        onRootViewCreate(rootView);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showNative(AdParam.Native adParam,
                           AdNativeBean nativeBean,
                           ViewGroup parent,
                           IBaseNativeViewListener callback) {
        Context context;
        if (BBAdPlatform.getInstance().getContext() != null) {
            context = BBAdPlatform.getInstance().getContext();
        } else {
            context = parent.getContext();
        }

        // A null bean returns before the parent is cleared, so nothing on screen changes.
        if (nativeBean == null || context == null) {
            return;
        }
        getRootView(context, parent, adParam);
        onRootViewCreate(rootView);
        setViews(context, nativeBean, adParam, callback);
    }

    public boolean isMultiRenderMode() {
        return false;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public ViewGroup getRootView(int index) {
        return rootView;
    }

    /**
     * Empties the parent, then attaches either the reused getLayout() view or a freshly inflated
     * one. An adFormat of 2 adds it with WRAP_CONTENT in both dimensions; otherwise addView
     * applies default params. A null parent returns without changing rootView.
     */
    private void getRootView(Context context, ViewGroup parent, AdParam.Native nativeAdParam) {
        if (parent == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = null;
        if (nativeAdParam != null && (nativeAdParam.getAdFormat() == 2)) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        try {
            // Exceptions are printed and ignored so the new root is still added.
            parent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getLayout() != null) {
            rootView = getLayout();
            // A view may have only one parent, and addView throws IllegalStateException when it is
            // still attached. The old parent is emptied first, which also removes that parent's
            // other children.
            if (rootView.getParent() != null && (rootView.getParent() instanceof ViewGroup)) {
                try {
                    ViewGroup viewGroup = (ViewGroup) rootView.getParent();
                    viewGroup.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (layoutParams != null) {
                parent.addView(rootView, layoutParams);
            } else {
                parent.addView(rootView);
            }
        } else {
            // Inflating with a null root yields no parent params, so the params come from the
            // addView call.
            rootView = (ViewGroup) View.inflate(parent.getContext(), getLayoutRes(), null);
            if (layoutParams != null) {
                parent.addView(rootView, layoutParams);
            } else {
                parent.addView(rootView);
            }
        }
        rootView.setVisibility(View.INVISIBLE);
    }

    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public AdPlacement.AdUnit getAdUnit() {
        return adUnit;
    }

    /**
     * Clears the root's children, leaving the root itself attached. This does nothing when no unit
     * is set or when the provider is OWN or WEMEDIA.
     */
    public void destroyNative() {
        if (adUnit == null) {
            return;
        }
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) ||
                AdProviderType.WEMEDIA.equals(adUnit.getAdProviderType())) {
            return;
        }
        try {
            if (rootView != null) {
                rootView.removeAllViews();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRootViewCreate(ViewGroup rootView) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean isMute) {
    }

    public int getLayoutRes() {
        return 0;
    }

    public ViewGroup getLayout() {
        return null;
    }

    public ViewGroup getVideoLayout() {
        return null;
    }

    public ImageView getLogoView() {
        return null;
    }

    public int getLogoRes() {
        return 0;
    }

    public TextView getSourceView() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public View getCreativeView() {
        return null;
    }

    public ViewGroup getAdContainer() {
        return null;
    }

    public View getReplayView() {
        return null;
    }

    public List<View> getPlayAudioViewList() {
        return null;
    }

    public List<View> getClickViewList() {
        // Unlike getRootView(), the unindexed case returns null here instead of a default.
        if (mIndex == -1) {
            return null;
        } else {
            return getClickViewList(mIndex);
        }
    }

    public List<View> getClickViewList(int index) {
        return null;
    }

    public List<View> getToLandingPageClickViewList() {
        if (mIndex == -1) {
            return null;
        } else {
            return getToLandingPageClickViewList(mIndex);
        }
    }

    public List<View> getToLandingPageClickViewList(int index) {
        return null;
    }

    public List<View> getCloseViewList() {
        return null;
    }

    public ImageView getDislikeView() {
        return null;
    }

    public void showEndCard() {
    }

    public TextView getLogoTextView() {
        return null;
    }

    public boolean aloneRegisterReplayClickListener() {
        return false;
    }

    /**
     * Defaults to true; subclasses override it to return false.
     */
    public boolean getCustomSplashAction() {
        return true;
    }

    public ViewGroup getSplashActionContainer() {
        return null;
    }

    public OperableViewContainerBean getOperableViewContainerBean() {
        return null;
    }

    public MediaInterface getMediaInterface() {
        return null;
    }

    public ViewGroup getComplianceContainer() {
        return null;
    }

    public TextView getComplianceAppNameView() {
        return null;
    }

    public TextView getComplianceAppCompNameView() {
        return null;
    }

    public TextView getComplianceAppVersionView() {
        return null;
    }

    public View getComplianceAppPermissionView() {
        return null;
    }

    public View getComplianceAppPrivacyView() {
        return null;
    }

    public View getComplianceAppDetailView() {
        return null;
    }

    public ViewGroup getIconArea() {
        return null;
    }

    public ViewGroup getContentArea() {
        return null;
    }

    public int getNativeRenderCount() {
        return 0;
    }

    public boolean interceptClickUnFinishedGiveRewardToClose() {
        return false;
    }

    /**
     * Places up to three URLs into the first three image views, pairing them by position. Every
     * taken view is hidden first and shown again only when it receives content. Example: two URLs
     * and three views load views 0 and 1, and view 2 stays GONE. A null URL list leaves all three
     * hidden.
     */
    private void setImageView(int mainImgPlaceHolderRes, List<ImageView> imageViewList, List<String> imgList, AdParam.Native adParam, IBaseNativeViewListener callback, boolean isSelfDraw) {
        ImageView imageView1 = null;
        ImageView imageView2 = null;
        ImageView imageView3 = null;
        // In self-load mode the main image views keep whatever state they had, since getImageView
        // (which hides) is never reached.
        if (adParam.isSelfLoadImage()) {
            return;
        }

        if ((imageViewList != null) && (!imageViewList.isEmpty())) {
            imageView1 = getImageView(imageViewList, 0);
            imageView2 = getImageView(imageViewList, 1);
            imageView3 = getImageView(imageViewList, 2);
        }
        List<ImageView> newImageViewList = new ArrayList<>();
        if (imageView1 != null) {
            newImageViewList.add(imageView1);
        }
        if (imageView2 != null) {
            newImageViewList.add(imageView2);
        }
        if (imageView3 != null) {
            newImageViewList.add(imageView3);
        }

        if ((imgList != null)) {
            if (!imgList.isEmpty()) {
                // The loop stops at the shorter of the two lists; surplus URLs are ignored, and an
                // empty URL string skips its view.
                for (int i = 0; i < imgList.size() && i < newImageViewList.size(); i++) {
                    if (!TextUtils.isEmpty(imgList.get(i)) && newImageViewList.get(i) != null) {
                        setImageView(newImageViewList.get(i), imgList.get(i), mainImgPlaceHolderRes, i, callback);
                    }
                }
            } else if (isSelfDraw) {
                if (!newImageViewList.isEmpty()) {
                    // Without a placeholder, the views stay GONE from getImageView.
                    if (mainImgPlaceHolderRes == 0) {
                        return;
                    }

                    int size = newImageViewList.size();
                    for (int i = 0; i < size; i++) {
                        ImageView imageView = newImageViewList.get(i);
                        if (imageView != null && imageView.getContext() != null && imageView.getContext().getApplicationContext() != null) {
                            imageView.setImageResource(mainImgPlaceHolderRes);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the view at the index and, as a side effect, sets it GONE. A short list or a null
     * entry yields null.
     */
    private ImageView getImageView(List<ImageView> imageViewList, int index) {
        if ((imageViewList != null) && (imageViewList.size() > index) && (imageViewList.get(index) != null)) {
            ImageView imageView = imageViewList.get(index);
            imageView.setVisibility(View.GONE);
            return imageView;
        }
        return null;
    }

    /**
     * Unlike the main images, the icon gets no placeholder and no failure callback.
     */
    private void setIconView(ImageView imageView, String imgUrl, AdParam.Native adParam) {
        if (adParam.isSelfLoadImage()) {
            return;
        }

        if (imageView != null) {
            // An empty URL hides the icon. A non-empty URL shows the icon and loads it.
            if (!TextUtils.isEmpty(imgUrl)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext()).load(imgUrl).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single-method callback handing over a root view; setViewChangeNotifier stores it.
     */
    public interface IActivation {
        void onActivate(ViewGroup rootView);
    }

    /**
     * Styling for a download button supplied by a subclass through
     * getVendorAppDownloadBtnReplacement. All fields are public, and scaleValue starts at 1.0.
     */
    public static class VendorAppDownloadReplacement {
        public float scaleValue = 1.0f;
        public ViewGroup appDownloadContainer;
        public Drawable btnBackgroundDrawable;
        public int btnTextColor;

        public VendorAppDownloadReplacement() {
        }

        /**
         * Resolves resources through the platform context. A missing drawable yields null and a
         * missing color yields white. The scale replaces the default only when it is above 0, so
         * passing 0 keeps 1.0.
         */
        private void resourceSet(ViewGroup appDownloadContainer,
                                 int btnBackgroundRes,
                                 int btnTextColorRes,
                                 @FloatRange(from = 0.0f) float scaleValue) {
            Resources resources = BBAdPlatform.getInstance().getContext().getResources();
            this.appDownloadContainer = appDownloadContainer;
            try {
                btnBackgroundDrawable = resources.getDrawable(btnBackgroundRes);
            } catch (Resources.NotFoundException notFoundException) {
                btnBackgroundDrawable = null;
            }

            try {
                btnTextColor = resources.getColor(btnTextColorRes);
            } catch (Resources.NotFoundException notFoundException) {
                btnTextColor = Color.WHITE;
            }

            if (scaleValue > 0) {
                this.scaleValue = scaleValue;
            }
        }

        /**
         * This form takes ready values and leaves scaleValue at 1.0.
         */
        public VendorAppDownloadReplacement(ViewGroup appDownloadContainer, Drawable btnBackgroundDrawable, int btnTextColor) {
            this.appDownloadContainer = appDownloadContainer;
            this.btnBackgroundDrawable = btnBackgroundDrawable;
            this.btnTextColor = btnTextColor;
        }

        public VendorAppDownloadReplacement(ViewGroup appDownloadContainer, int btnBackgroundRes, int btnTextColorRes) {
            resourceSet(appDownloadContainer, btnBackgroundRes, btnTextColorRes, 1.0f);
        }

        public VendorAppDownloadReplacement(ViewGroup appDownloadContainer,
                                            int btnBackgroundRes,
                                            int btnTextColorRes,
                                            @FloatRange(from = 0.0f) float scaleValue) {
            resourceSet(appDownloadContainer, btnBackgroundRes, btnTextColorRes, scaleValue);
        }
    }

    public boolean isGiveRewardComplete() {
        return giveRewardComplete;
    }

    public void setGiveRewardComplete(boolean giveRewardComplete) {
        this.giveRewardComplete = giveRewardComplete;
    }

    public void viewCloseCallBack() {

    }

    public void showGiveRewardFromRewardVideo() {
    }

    /**
     * The source text is shown only when isShowLogo() is true and the text is non-empty; otherwise
     * it is hidden.
     */
    private void setAdSourceView(TextView source, String adSource, AdParam.Native adParam) {
        if (source != null) {
            if (adParam.isShowLogo() && !TextUtils.isEmpty(adSource)) {
                source.setVisibility(View.VISIBLE);
                source.setText(adSource);
            } else {
                source.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With enableFormatText the title is always visible, falling back from the title to the
     * description to a fixed string. Without it, the title is shown only when it is non-empty.
     */
    private void setTitleView(TextView titleView, String title, String desc) {
        if (ExtraConfig.Native.enableFormatText) {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else if (!TextUtils.isEmpty(desc)) {
                    titleView.setText(desc);
                } else {
                    titleView.setText("今日热门");
                }
            }
        } else {
            if (titleView != null) {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Non-empty text is set on a Button or TextView and the view is shown; other view types are
     * left unchanged. Empty text hides any view type.
     */
    private void setCreativeView(View creativeView, String btnText) {
        if (creativeView != null) {
            if (!TextUtils.isEmpty(btnText)) {
                if (creativeView instanceof Button) {
                    ((Button) creativeView).setText(btnText);
                    creativeView.setVisibility(View.VISIBLE);
                } else if (creativeView instanceof TextView) {
                    ((TextView) creativeView).setText(btnText);
                    creativeView.setVisibility(View.VISIBLE);
                }
            } else {
                creativeView.setVisibility(View.GONE);
            }
        }
    }

    private void setDescView(TextView descView, String desc) {
        if (descView != null) {
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each compliance field is shown with its text or hidden when its text is empty; a missing
     * view is skipped.
     */
    public void setAppDownComplianceInfo(@NonNull String appNameString, @NonNull String appCompNameString, @NonNull String appVersionString) {
        TextView appName = getComplianceAppNameView();
        TextView appCompName = getComplianceAppCompNameView();
        TextView appVersion = getComplianceAppVersionView();
        if (appName != null) {
            if (!TextUtils.isEmpty(appNameString)) {
                appName.setText(appNameString);
                appName.setVisibility(View.VISIBLE);
            } else {
                appName.setVisibility(View.GONE);
            }
        }

        if (appCompName != null) {
            if (!TextUtils.isEmpty(appCompNameString)) {
                appCompName.setText(appCompNameString);
                appCompName.setVisibility(View.VISIBLE);
            } else {
                appCompName.setVisibility(View.GONE);
            }
        }

        if (appVersion != null) {
            if (!TextUtils.isEmpty(appVersionString)) {
                appVersion.setText(appVersionString);
                appVersion.setVisibility(View.VISIBLE);
            } else {
                appVersion.setVisibility(View.GONE);
            }
        }
    }

    public VendorAppDownloadReplacement getVendorAppDownloadBtnReplacement() {
        return null;
    }

    public void setAppDownloadComplianceVisible(boolean visible) {
        ViewGroup appDownloadComplianceView = getComplianceContainer();
        if (appDownloadComplianceView != null) {
            // GONE rather than INVISIBLE, so the container's space collapses when hidden.
            appDownloadComplianceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The view is shown before the load starts and uses no placeholder or listener. The caller
     * ensures that the URL is non-empty.
     */
    private void setCreativeImage(ImageView creativeImage, String imgUrl) {
        creativeImage.setVisibility(View.VISIBLE);
        if (creativeImage.getContext() != null) {
            Glide.with(creativeImage.getContext()).load(imgUrl).into(creativeImage);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setViewChangeNotifier(IActivation iViewChangeNotifier) {
        mIViewChangeNotifier = iViewChangeNotifier;
    }

    public IActivation getViewChangeNotifier() {
        return mIViewChangeNotifier;
    }

    /**
     * Loads one main image. The index decides whether a failure is reported, and the placeholder
     * serves as both the loading and the error drawable.
     */
    private void setImageView(ImageView imageView,
                              String url,
                              int placeHolderRes,
                              int index,
                              IBaseNativeViewListener nativeViewCallback) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // Paths starting with "res/" are loaded from assets instead of through Glide
        if (url != null && url.startsWith("res/")) {
            // Asset images are set as the view background, not its image source, and skip Glide,
            // so no listener or placeholder applies.
            Bitmap bitmap = BitmapUtil.getBitmapFromAssets(imageView.getContext(), url);
            Drawable drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
            imageView.setBackground(drawable);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Only index 0 reports a failure; for example, a failed image at index 1
                        // is silent. Returning false lets Glide apply the error drawable.
                        int adIndex = 0;
                        if (index == adIndex) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(CoreErrorCode.showNativeException
                                        , CoreErrorCode.getErrorMessage(CoreErrorCode.showNativeException, StackTraceUtil.getString(e)));
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        // Returning false lets Glide set the drawable into the view itself.
                        return false;
                    }
                });
        // A value of 0 applies no RequestOptions, so a failed load leaves the view without an
        // error image.
        if (placeHolderRes != 0) {
            requestBuilder.apply(new RequestOptions()
                    .placeholder(placeHolderRes)
                    .error(placeHolderRes));
        }
        // The view is shown before the request starts, so a placeholder is visible while it loads.
        imageView.setVisibility(View.VISIBLE);
        requestBuilder.into(imageView);
    }
}
