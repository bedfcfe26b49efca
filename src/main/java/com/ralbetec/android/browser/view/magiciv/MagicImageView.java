/*
 * Extends the SVGA player view so that one call loads an SVGA animation from a remote URL or an
 * asset path and plays it. load and loadImage go through tryLoadImage to loadImageBy, which
 * records the URL in a view tag and starts an SVGAParser decode. ParseCompletion later checks that
 * tag, so only the newest request sets its drawable and starts the animation, or reports failure
 * to the LoadCallback. For http and https URLs, a size=WxH query parameter resizes the view. The
 * original layout width and height are saved in two more tags so that a later load without a size
 * can restore them. Setting a bitmap, drawable or resource stops any running animation first.
 */
package com.ralbetec.android.browser.view.magiciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.view.magiciv.callback.LoadCallback;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class MagicImageView extends SVGAImageView implements IImageView {

  /**
   * When true, the view keeps its SVGA content after stop or detach, because the super-class clear
   * flags are set to the inverse; init and setUsedInRecyclerView keep the two in step.
   */
  private boolean usedInRecyclerView = false;
  @DrawableRes
  private int placeholder = 0;
  @DrawableRes
  private int errorPlaceholder = 0;
  private boolean useSelectableEffect = false;
  private boolean enabled = true;

  /**
   * Each constructor hands the attribute set to init, which applies only the attributes that have
   * a value.
   */
  public MagicImageView(@NonNull Context context) throws MalformedURLException {
    super(context);
    init(null);
  }

  public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs)
      throws MalformedURLException {
    super(context, attrs);
    init(attrs);
  }

  public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
      throws MalformedURLException {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  /**
   * 根据 url 中的 size 参数动态设置 View 的尺寸
   */
  private void dynamicSetViewSize(String url) {
    // Parses the size query parameter after lowercasing it, so size=300X200 gives width 300 and
    // height 200. A missing value, a part count other than two, or a non-numeric part leaves 0x0,
    // which falls through to restoring the original layout size.
    Uri uri = Uri.parse(url);
    int width = 0;
    int height = 0;
    String sizeStr = uri.getQueryParameter("size");
    if (!TextUtils.isEmpty(sizeStr)) {
      String[] sizeArr = sizeStr.toLowerCase().split("x");
      if (sizeArr.length == 2) {
        try {
          width = Integer.parseInt(sizeArr[0]);
          height = Integer.parseInt(sizeArr[1]);
        } catch (NumberFormatException e) {
          width = 0;
          height = 0;
        }
      }
    }
    if (width > 0 && height > 0) {
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      int layoutW = layoutParams.width;
      int layoutH = layoutParams.height;
      final int tag_miv_layout_w_id = R.id.tag_miv_layout_w;
      final int tag_miv_layout_h_id = R.id.tag_miv_layout_h;
      // The first sized load stores the layout width and height in two tags. Later loads read
      // those tags instead of the params already overwritten here, so the WRAP_CONTENT or fixed
      // mode is always judged from the original values.
      if (getTag(tag_miv_layout_w_id) != null) {
        layoutW = (int) getTag(tag_miv_layout_w_id);
        layoutH = (int) getTag(tag_miv_layout_h_id);
      } else {
        setTag(tag_miv_layout_w_id, layoutW);
        setTag(tag_miv_layout_h_id, layoutH);
      }
      // Four cases by original mode. Both WRAP_CONTENT fits the image to the screen. With one
      // WRAP_CONTENT side, that side is derived from the measured other side and the image ratio:
      // measured height 300 with size=400x200 gives width 600 and height 300. With both fixed, the
      // measured size is kept, or one side is derived if the view has no measured width or height
      // yet.
      if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutW
          && ViewGroup.LayoutParams.WRAP_CONTENT == layoutH) {
        // 均为 WRAP_CONTENT，以图片原尺寸展示，超出屏幕时按比例缩放到屏幕内
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Example on a 1080x1920 screen: size=300x200 fits and is used as-is. size=2160x1000 does
        // not fit, so the width becomes 1080 and the height 1080*1000/2160 = 500.
        if (width <= screenWidth && height <= screenHeight) {
          layoutParams.width = width;
          layoutParams.height = height;
        } else {
          int newWidth = screenWidth * width / width;
          int newHeight = newWidth * height / width;
          // 对比比例，判断高宽
          if (newHeight > screenHeight) { // 高度不够
            // Example: size=1000x4000 first gives 1080x4320, which is taller than 1920, so the
            // height is capped at 1920 and the width becomes 1920*1000/4000 = 480.
            newHeight = screenHeight;
            newWidth = newHeight * width / height;
          }
          layoutParams.width = newWidth;
          layoutParams.height = newHeight;
        }
      } else if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutW) {
        // 最终效果图尺寸铺满控件高度，然后基于高度进行等比例计算出宽度
        layoutParams.width = getMeasuredHeight() * width / height;
        layoutParams.height = getMeasuredHeight() * height / height;
      } else if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutH) {
        // 最终效果图尺寸铺满控件宽度，然后基于宽度进行等比例计算出高度
        layoutParams.width = getMeasuredWidth() * width / width;
        layoutParams.height = getMeasuredWidth() * height / width;
      } else {
        // 均为固定尺寸
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
          // 控件已测量过，直接使用测量尺寸
          layoutParams.width = getMeasuredWidth();
          layoutParams.height = getMeasuredHeight();
        } else {
          // 以大于 0 的测量尺寸作为依据，另一个用高宽比计算
          if (getMeasuredWidth() <= 0) {
            // 依据高度为基准进行计算
            layoutParams.width = getMeasuredHeight() * width / height;
            layoutParams.height = getMeasuredHeight() * height / height;
          } else {
            // 依据宽度为基准进行计算
            layoutParams.width = getMeasuredWidth() * width / width;
            layoutParams.height = getMeasuredWidth() * height / width;
          }
        }
      }
      // 更新 View 尺寸
      setVisibility(View.GONE);
      setVisibility(View.VISIBLE);
    } else {
      // No usable size was given, so the layout size saved by an earlier sized load, if any, is
      // put back.
      revertOriginLayoutParams();
    }
  }

  private void init(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MagicImageView);
    int useInRecyclerViewAttr = R.styleable.MagicImageView_inRecyclerView;
    if (typedArray.hasValue(useInRecyclerViewAttr)) {
      usedInRecyclerView = typedArray.getBoolean(useInRecyclerViewAttr, false);
      // notify super that view usage strategy updated
      setClearsAfterStop(!usedInRecyclerView);
      setClearsAfterDetached(!usedInRecyclerView);
    }
    int placeholderAttr = R.styleable.MagicImageView_placeholder;
    if (typedArray.hasValue(placeholderAttr)) {
      placeholder = typedArray.getResourceId(placeholderAttr, 0);
    }
    int errorPlaceholderAttr = R.styleable.MagicImageView_errorPlaceholder;
    if (typedArray.hasValue(errorPlaceholderAttr)) {
      errorPlaceholder = typedArray.getResourceId(errorPlaceholderAttr, 0);
    }
    int useSelectableEffectAttr = R.styleable.MagicImageView_useSelectableEffect;
    if (typedArray.hasValue(useSelectableEffectAttr)) {
      useSelectableEffect = typedArray.getBoolean(useSelectableEffectAttr, false);
      // Resolves the theme's selectableItemBackground to a resource id, reads the same attribute
      // from that style, and sets the drawable as foreground, so the press feedback draws over the
      // image rather than behind it.
      if (useSelectableEffect) {
        TypedValue ta = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ta, true);
        int [] attrs2 = { android.R.attr.selectableItemBackground};
        TypedArray typedArray2 = getContext().getTheme().obtainStyledAttributes(ta.resourceId, attrs2);

        Drawable bg = typedArray2.getDrawable(0);
        typedArray2.recycle();
        setForeground(bg);
      }
    }
    typedArray.recycle();
  }

  private boolean loadImageBy(String url, SVGAParser.ParseCompletion parseCompletion,
                              SVGAParser.PlayCallback playCallback) {
    // The URL is tagged before any check, even an empty or unsupported one, so a parse still
    // running for an earlier URL no longer matches and is dropped by ParseCompletion.
    setTag(-671018015, url);
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // Only URLs containing .svga anywhere, including the query string, are handled; anything else
    // returns false, and loadImage reports a failure.
    boolean svgaSuffixSupported = url.toLowerCase().contains(".svga");
    if (!svgaSuffixSupported) {
      return false;
    }
    SVGAParser parser = new SVGAParser(BBModuleManager.getContext());
    // For remote URLs, sizing is deferred with post and runs only if this URL is still the latest
    // tagged request when the posted task executes.
    if (url.startsWith("http://") || url.startsWith("https://")) {
      try {
        post(() -> {
          if (url.equals(getTag(-671018015))) dynamicSetViewSize(url);
        });
        parser.decodeFromURL(
            new URL(url), parseCompletion, playCallback);
      } catch (MalformedURLException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      // Non-http paths are decoded as asset names and carry no size parameter, so a size applied
      // by an earlier remote load is undone first.
      revertOriginLayoutParams();
      parser.decodeFromAssets(url, parseCompletion, playCallback);
    }
    // True means decoding started, not that it succeeded; later failures arrive through
    // ParseCompletion.onError.
    return true;
  }

  private boolean tryLoadImage(String url, LoadCallback callback,
                               SVGAParser.PlayCallback playCallback) {
    // Each load gets its own completion object bound to that URL and callback.
    SVGAParser.ParseCompletion parseCompletion = new ParseCompletion(this, url, callback);
    return loadImageBy(url, parseCompletion, playCallback);
  }

  /**
   * Holds the view weakly, so a pending parse does not keep the view reachable, and compares its
   * own URL with the view's latest tagged URL so that only the newest request acts.
   */
  private static class ParseCompletion implements SVGAParser.ParseCompletion{

    private WeakReference viewRef;
    private String expectedUrl;
    private LoadCallback callback;

    ParseCompletion(MagicImageView magicImageView, String expectUrl, LoadCallback loadCallback) {
      viewRef = new WeakReference<>(magicImageView);
      this.expectedUrl = expectUrl;
      callback = loadCallback;
    }

    private SVGAImageView getView() {
      if (viewRef == null) return null;
      return (SVGAImageView) viewRef.get();
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
      if (getView() == null) return;
      String taggedUrl = (String) getView().getTag(-671018015);
      // A stale result, where the view has since been asked for another URL, is ignored. On a
      // match, the overridden setImageDrawable stops any running animation before the new
      // SVGADrawable is set, and playback then starts.
      if (expectedUrl.equals(taggedUrl)) {
        SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
        getView().setImageDrawable(svgaDrawable);
        getView().startAnimation();
      }
    }

    @Override
    public void onError() {
      if(getView() == null) return;
      if(getView().getTag(-671018015) ==null) return;
      String taggedUrl = (String) getView().getTag(-671018015);
      if (expectedUrl.equals(taggedUrl)) {
        // The callback is optional, and load() passes null, so an error may be reported to no one.
        if (callback !=null) {
          callback.onFail(expectedUrl);
        }
      }
    }

  }

  /**
   * Restores the layout size saved by the first sized load and does nothing if no size was ever
   * applied. The tags are kept, so later sized loads still see the original mode.
   */
  private void revertOriginLayoutParams() {
    final int tag_miv_layout_w_id = R.id.tag_miv_layout_w;
    final int tag_miv_layout_h_id = R.id.tag_miv_layout_h;
    if (getTag(tag_miv_layout_w_id) == null) return;
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    int layoutW = (int) getTag(tag_miv_layout_w_id);
    int layoutH = (int) getTag(tag_miv_layout_h_id);
    layoutParams.width = layoutW;
    layoutParams.height = layoutH;
    setVisibility(View.GONE);
    setVisibility(View.VISIBLE);
  }

  public static class Config {
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Playback restarts on every attach, so content kept across a detach, as with
    // usedInRecyclerView, resumes animating.
    startAnimation();
  }

  /**
   * A false result (empty, non-SVGA or malformed URL) restores the original layout and calls
   * onFail right away. Asynchronous parse errors arrive through ParseCompletion instead.
   */
  public void loadImage(String url, LoadCallback callback) {
    boolean success = tryLoadImage(url, callback, null);
    if (!success) {
      // 加载失败时回退布局参数
      revertOriginLayoutParams();
      if (callback !=null) {
        callback.onFail(url);
      }
    }
  }

  public void load(String url) {
    loadImage(url, null);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // Every image setter stops the running SVGA animation before replacing the content, so a
    // bitmap or resource is never drawn under a still-playing animation.
    stopAnimation(true);
    super.setImageBitmap(bm);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    stopAnimation(true);
    super.setImageDrawable(drawable);
  }

  @Override
  public void setImageResource(int resId) {
    stopAnimation(true);
    super.setImageResource(resId);
  }

  public void setPlaceholder(@DrawableRes int placeholderRes) {
    placeholder = placeholderRes;
  }

  public void setUsedInRecyclerView(boolean inRecyclerView) {
    // The super-class clear flags must change along with the field, exactly as in init.
    usedInRecyclerView = inRecyclerView;
    setClearsAfterStop(!usedInRecyclerView);
    setClearsAfterDetached(!usedInRecyclerView);
  }

  public void setErrorPlaceholder(@DrawableRes int errorResId) {
    this.errorPlaceholder = errorResId;
  }
}
