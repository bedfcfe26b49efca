/*
 * Binds the color_popup_draw_complete layout, a popup with many images, texts, two spacers and
 * several custom views, to typed fields. Either inflate overload creates the tree and calls bind.
 * bind looks up twenty children by id in field order and stops at the first one absent. It then
 * hands them to the private constructor together with the root, which also fills
 * popupContentLayout. Callers reach each view through its public final field, and they reach the
 * root through getRoot or popupContentLayout.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.DrawCompletePreviewView;
import com.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout;
import com.ralbetec.jalnoren.color.ui.view.particle.ParticleView;
import com.ralbetec.jalnoren.color.ui.view.publish.ThemePublishButton;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupDrawCompleteBinding implements ViewBinding {
  /**
   * The layout root, cast to AutoConstraintLayout in bind. Any other root class throws
   * ClassCastException partway through binding.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivCancel;

  /**
   * Typed as AutoTextView despite its name, so the view carrying iv_cancel_publish must be a text
   * view of that class.
   */
  @NonNull
  public final AutoTextView ivCancelPublish;

  @NonNull
  public final AppCompatImageView ivContentView;

  /**
   * A DrawCompletePreviewView, not an image view. Its lookup fails with ClassCastException if the
   * layout uses another class for iv_default_view.
   */
  @NonNull
  public final DrawCompletePreviewView ivDefaultView;

  @NonNull
  public final AppCompatImageView ivHomeMain;

  @NonNull
  public final AppCompatImageView ivLeft;

  /**
   * Declared as ThemePublishButton. The layout must use this class for iv_publish, or the typed
   * assignment in bind throws.
   */
  @NonNull
  public final ThemePublishButton ivPublish;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final ImageView ivTitle;

  /**
   * A ParticleView found by R.id.particle_view. bind only locates it and does not set it up.
   */
  @NonNull
  public final ParticleView particleView;

  /**
   * Its id, R.id.photoFrameLayout, is spelled in camel case, unlike the underscore ids around it.
   * The name in bind must match the layout exactly.
   */
  @NonNull
  public final PhotoFrameLayout photoFrameLayout;

  @NonNull
  public final AppCompatImageView photoFrameView;

  /**
   * Not looked up by id: bind stores the root view here, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * Two Space views, spContent and spMainButton. They draw nothing, yet each is required and is
   * reported by name if it is absent.
   */
  @NonNull
  public final Space spContent;

  @NonNull
  public final Space spMainButton;

  @NonNull
  public final AutoTextView tvLeftTitle;

  @NonNull
  public final AutoTextView tvMainTitle;

  /**
   * An AutoTextView found by R.id.tv_msg_bubble. Like every field here, it is non-null once
   * binding succeeds.
   */
  @NonNull
  public final AutoTextView tvMsgBubble;

  @NonNull
  public final AutoTextView tvPublishTitle;

  @NonNull
  public final AutoTextView tvRightTitle;

  /**
   * Takes twenty-one views plus the root in field order. bind passes arguments in the same order,
   * so a reordered parameter list silently swaps views of matching type.
   */
  private ColorPopupDrawCompleteBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivCancel,
      @NonNull AutoTextView ivCancelPublish, @NonNull AppCompatImageView ivContentView,
      @NonNull DrawCompletePreviewView ivDefaultView, @NonNull AppCompatImageView ivHomeMain,
      @NonNull AppCompatImageView ivLeft, @NonNull ThemePublishButton ivPublish,
      @NonNull AppCompatImageView ivRight, @NonNull ImageView ivTitle,
      @NonNull ParticleView particleView, @NonNull PhotoFrameLayout photoFrameLayout,
      @NonNull AppCompatImageView photoFrameView, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull Space spContent, @NonNull Space spMainButton, @NonNull AutoTextView tvLeftTitle,
      @NonNull AutoTextView tvMainTitle, @NonNull AutoTextView tvMsgBubble,
      @NonNull AutoTextView tvPublishTitle, @NonNull AutoTextView tvRightTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCancel = ivCancel;
    this.ivCancelPublish = ivCancelPublish;
    this.ivContentView = ivContentView;
    this.ivDefaultView = ivDefaultView;
    this.ivHomeMain = ivHomeMain;
    this.ivLeft = ivLeft;
    this.ivPublish = ivPublish;
    this.ivRight = ivRight;
    this.ivTitle = ivTitle;
    this.particleView = particleView;
    this.photoFrameLayout = photoFrameLayout;
    this.photoFrameView = photoFrameView;
    this.popupContentLayout = popupContentLayout;
    this.spContent = spContent;
    this.spMainButton = spMainButton;
    this.tvLeftTitle = tvLeftTitle;
    this.tvMainTitle = tvMainTitle;
    this.tvMsgBubble = tvMsgBubble;
    this.tvPublishTitle = tvPublishTitle;
    this.tvRightTitle = tvRightTitle;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent for layout params. The caller attaches the root later.
   */
  @NonNull
  public static ColorPopupDrawCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDrawCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the inflated view itself. A true
    // attachToParent with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_popup_draw_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDrawCompleteBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_bg;
      // Each typed local receives the generic lookup result through an implicit cast. A view
      // present under the id but of another class throws ClassCastException rather than reaching
      // the missing-view path.
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_cancel_publish;
      AutoTextView ivCancelPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelPublish == null) {
        break missingId;
      }

      id = R.id.iv_content_view;
      AppCompatImageView ivContentView = ViewBindings.findChildViewById(rootView, id);
      if (ivContentView == null) {
        break missingId;
      }

      id = R.id.iv_default_view;
      // Custom views such as this preview are bound the same way as stock widgets. Only presence
      // and class are checked.
      DrawCompletePreviewView ivDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultView == null) {
        break missingId;
      }

      id = R.id.iv_home_main;
      AppCompatImageView ivHomeMain = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMain == null) {
        break missingId;
      }

      id = R.id.iv_left;
      AppCompatImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_publish;
      ThemePublishButton ivPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivPublish == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.particle_view;
      ParticleView particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      // The lookup uses the camel-case id photoFrameLayout, and photoFrameView follows. Both must
      // keep these exact names in the layout.
      id = R.id.photoFrameLayout;
      PhotoFrameLayout photoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameLayout == null) {
        break missingId;
      }

      id = R.id.photoFrameView;
      AppCompatImageView photoFrameView = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameView == null) {
        break missingId;
      }

      // Thirteen lookups run before this cast and seven after it. With a wrong root type,
      // ClassCastException here means a later missing child, such as tv_msg_bubble, goes
      // unreported.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      // From here on, only the two spacers and five text views remain. Any one of them missing
      // still ends binding with its id.
      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_main_button;
      Space spMainButton = ViewBindings.findChildViewById(rootView, id);
      if (spMainButton == null) {
        break missingId;
      }

      id = R.id.tv_left_title;
      AutoTextView tvLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      AutoTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_bubble;
      AutoTextView tvMsgBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgBubble == null) {
        break missingId;
      }

      id = R.id.tv_publish_title;
      AutoTextView tvPublishTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTitle == null) {
        break missingId;
      }

      id = R.id.tv_right_title;
      AutoTextView tvRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTitle == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter list. Swapping two arguments of the
      // same type, such as tvLeftTitle and tvRightTitle, would compile but bind the wrong views.
      return new ColorPopupDrawCompleteBinding((AutoConstraintLayout) rootView, ivBg, ivCancel,
          ivCancelPublish, ivContentView, ivDefaultView, ivHomeMain, ivLeft, ivPublish, ivRight,
          ivTitle, particleView, photoFrameLayout, photoFrameView, popupContentLayout, spContent,
          spMainButton, tvLeftTitle, tvMainTitle, tvMsgBubble, tvPublishTitle, tvRightTitle);
    }
    // id holds the last id assigned, which is the lookup that failed. For example, if
    // tv_right_title is absent, the exception names that resource even though all nineteen earlier
    // lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
