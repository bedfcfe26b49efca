/*
 * Wraps the adbase_activity_in_app_h5 layout and exposes its toolbar, close controls, loading
 * animation, error container and webview container as typed fields. inflate hands off to bind.
 * bind resolves each child by id in a fixed order and throws with the name of the first missing
 * one; only when all of them resolve does it call the private constructor. The root layout also
 * serves as rlRoot, so that field and getRoot return one object.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class AdbaseActivityInAppH5Binding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoConstraintLayout browserToolbarLayout;

  @NonNull
  public final Guideline glTitleLeft;

  @NonNull
  public final Guideline glTitleRight;

  @NonNull
  public final ImageView ivPageClose;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final LinearLayout layError;

  @NonNull
  public final LottieAnimationView layLoading;

  @NonNull
  public final LinearLayout layWebview;

  @NonNull
  public final AutoRoundRelativeLayout rlClose;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final AutoRelativeLayout rlRoot;

  @NonNull
  public final AutoFrameLayout toolbarBack;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AutoTextView tvClose;

  /**
   * Private, so every instance goes through bind and its null checks first.
   */
  private AdbaseActivityInAppH5Binding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoConstraintLayout browserToolbarLayout, @NonNull Guideline glTitleLeft,
      @NonNull Guideline glTitleRight, @NonNull ImageView ivPageClose,
      @NonNull AppCompatImageView ivTag, @NonNull LinearLayout layError,
      @NonNull LottieAnimationView layLoading, @NonNull LinearLayout layWebview,
      @NonNull AutoRoundRelativeLayout rlClose, @NonNull AutoRelativeLayout rlRoot,
      @NonNull AutoFrameLayout toolbarBack, @NonNull TextView toolbarTitle,
      @NonNull AutoTextView tvClose) {
    this.rootView = rootView;
    this.browserToolbarLayout = browserToolbarLayout;
    this.glTitleLeft = glTitleLeft;
    this.glTitleRight = glTitleRight;
    this.ivPageClose = ivPageClose;
    this.ivTag = ivTag;
    this.layError = layError;
    this.layLoading = layLoading;
    this.layWebview = layWebview;
    this.rlClose = rlClose;
    this.rlRoot = rlRoot;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseActivityInAppH5Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseActivityInAppH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root, which bind
    // expects; attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.adbase_activity_in_app_h5, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseActivityInAppH5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If several ids are missing, the one checked first is reported. For example, with lay_error
    // and tv_close both absent, the message names lay_error.
    missingId: {
      id = R.id.browser_toolbar_layout;
      AutoConstraintLayout browserToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserToolbarLayout == null) {
        break missingId;
      }

      id = R.id.gl_title_left;
      // Guidelines are looked up like any other child, so both must carry their ids in the layout
      // or binding fails.
      Guideline glTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (glTitleLeft == null) {
        break missingId;
      }

      id = R.id.gl_title_right;
      Guideline glTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (glTitleRight == null) {
        break missingId;
      }

      id = R.id.iv_page_close;
      ImageView ivPageClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPageClose == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.lay_error;
      LinearLayout layError = ViewBindings.findChildViewById(rootView, id);
      if (layError == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      LottieAnimationView layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }

      id = R.id.lay_webview;
      LinearLayout layWebview = ViewBindings.findChildViewById(rootView, id);
      if (layWebview == null) {
        break missingId;
      }

      id = R.id.rl_close;
      AutoRoundRelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      // This step sets no id, so a root of another type fails with ClassCastException, after the
      // earlier lookups have already succeeded.
      AutoRelativeLayout rlRoot = (AutoRelativeLayout) rootView;

      id = R.id.toolbar_back;
      AutoFrameLayout toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_close;
      AutoTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. rootView and rlRoot are the same object
      // cast twice.
      return new AdbaseActivityInAppH5Binding((AutoRelativeLayout) rootView, browserToolbarLayout,
          glTitleLeft, glTitleRight, ivPageClose, ivTag, layError, layLoading, layWebview, rlClose,
          rlRoot, toolbarBack, toolbarTitle, tvClose);
    }
    // id still holds the value set just before the failed lookup, so the name returned here is
    // that of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
