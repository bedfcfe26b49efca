/*
 * Binds the views of the adbase_render_view_own_insert_normal layout to typed fields, so callers
 * reach them without repeated lookups. A caller gets an instance from either inflate overload,
 * which inflates the layout and passes its root to bind, or by calling bind directly on a root
 * that is already inflated. bind looks up eleven child views in a fixed order. It either returns a
 * binding holding all of them or throws at the first one that is absent, so a returned binding
 * never has a null field. Every field is final and is set only by the private constructor.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.ad.InterruptTouchLinearLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.ad.MaskPierceView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class AdbaseRenderViewOwnInsertNormalBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot and typed as the layout's concrete
   * root class rather than plain View.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRelativeLayout adContainer;

  @NonNull
  public final AutoRoundImageView adTipIv;

  @NonNull
  public final AutoRoundImageView adTipIvVideo;

  @NonNull
  public final AutoRoundImageView ivClickBtn;

  @NonNull
  public final AutoRoundImageView ivClose;

  @NonNull
  public final AutoRoundImageView ivImg;

  @NonNull
  public final InterruptTouchLinearLayout llVideo;

  @NonNull
  public final AutoRoundLinearLayout llVideoControl;

  @NonNull
  public final AutoRoundLinearLayout llVideoMask;

  @NonNull
  public final AutoRoundImageView restartIv;

  @NonNull
  public final MaskPierceView vMask;

  /**
   * Private, so instances come only from bind, which passes a view it has found and checked for
   * every argument.
   */
  private AdbaseRenderViewOwnInsertNormalBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout adContainer, @NonNull AutoRoundImageView adTipIv,
      @NonNull AutoRoundImageView adTipIvVideo, @NonNull AutoRoundImageView ivClickBtn,
      @NonNull AutoRoundImageView ivClose, @NonNull AutoRoundImageView ivImg,
      @NonNull InterruptTouchLinearLayout llVideo, @NonNull AutoRoundLinearLayout llVideoControl,
      @NonNull AutoRoundLinearLayout llVideoMask, @NonNull AutoRoundImageView restartIv,
      @NonNull MaskPierceView vMask) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adTipIv = adTipIv;
    this.adTipIvVideo = adTipIvVideo;
    this.ivClickBtn = ivClickBtn;
    this.ivClose = ivClose;
    this.ivImg = ivImg;
    this.llVideo = llVideo;
    this.llVideoControl = llVideoControl;
    this.llVideoMask = llVideoMask;
    this.restartIv = restartIv;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRenderViewOwnInsertNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRenderViewOwnInsertNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches afterwards, so the returned View is
    // the layout root that bind expects, not the parent; passing parent still lets the inflater
    // build layout params for the root.
    View root = inflater.inflate(R.layout.adbase_render_view_own_insert_normal, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRenderViewOwnInsertNormalBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below with id still holding that
    // view's id, and reaching the return means every lookup succeeded.
    missingId: {
      // Lookups run in field order and stop at the first miss, so only one missing view is ever
      // reported; for example, with both iv_close and v_mask absent, the exception names iv_close.
      id = R.id.ad_container;
      AutoRelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adTipIv;
      AutoRoundImageView adTipIv = ViewBindings.findChildViewById(rootView, id);
      if (adTipIv == null) {
        break missingId;
      }

      id = R.id.adTipIvVideo;
      AutoRoundImageView adTipIvVideo = ViewBindings.findChildViewById(rootView, id);
      if (adTipIvVideo == null) {
        break missingId;
      }

      id = R.id.iv_click_btn;
      AutoRoundImageView ivClickBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivClickBtn == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AutoRoundImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_img;
      AutoRoundImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.llVideo;
      InterruptTouchLinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.llVideoControl;
      AutoRoundLinearLayout llVideoControl = ViewBindings.findChildViewById(rootView, id);
      if (llVideoControl == null) {
        break missingId;
      }

      id = R.id.llVideoMask;
      AutoRoundLinearLayout llVideoMask = ViewBindings.findChildViewById(rootView, id);
      if (llVideoMask == null) {
        break missingId;
      }

      id = R.id.restartIv;
      AutoRoundImageView restartIv = ViewBindings.findChildViewById(rootView, id);
      if (restartIv == null) {
        break missingId;
      }

      id = R.id.v_mask;
      MaskPierceView vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below the
      // root; a root that is not an AutoRelativeLayout makes this cast throw ClassCastException.
      return new AdbaseRenderViewOwnInsertNormalBinding((AutoRelativeLayout) rootView,
          adContainer, adTipIv, adTipIvVideo, ivClickBtn, ivClose, ivImg, llVideo, llVideoControl,
          llVideoMask, restartIv, vMask);
    }
    // getResourceName gives the package-qualified name of the id, so the message ends with
    // something like "id/iv_close" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no throws clause; it signals a layout that
    // lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
