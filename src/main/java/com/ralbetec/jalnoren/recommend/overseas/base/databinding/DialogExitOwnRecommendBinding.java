/*
 * Binds the dialog_exit_own_recommend layout, exposing a Lottie animation view, a cover image, a
 * title, close, exit and play controls, and two ConstraintLayouts. bind differs from its siblings
 * in one step: it does not look up exitScreenDialogMask but takes it as the root itself, so that
 * field and getRoot() refer to the same object. Every other child must be found by ID or bind
 * throws. The inflate overloads reach bind only after inflation, so they share those failure
 * rules.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;

/** 退出界面的自定义弹窗 */
public final class DialogExitOwnRecommendBinding implements ViewBinding {
  /**
   * Same object as exitScreenDialogMask; both are set from the single root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView exitDialogGuide;

  @NonNull
  public final ImageView exitScreenDialogBtnClose;

  @NonNull
  public final TextView exitScreenDialogBtnExit;

  @NonNull
  public final TextView exitScreenDialogBtnPlay;

  @NonNull
  public final MagicImageView exitScreenDialogCover;

  /**
   * Not a child: bind assigns the root here, so anything set through this field acts on the whole
   * dialog layout, just as it would through getRoot().
   */
  @NonNull
  public final ConstraintLayout exitScreenDialogMask;

  /**
   * A separate ConstraintLayout inside the root, found by R.id.exit_screen_dialog_own_container;
   * it is not the mask.
   */
  @NonNull
  public final ConstraintLayout exitScreenDialogOwnContainer;

  @NonNull
  public final TextView exitScreenTitle;

  private DialogExitOwnRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView exitDialogGuide, @NonNull ImageView exitScreenDialogBtnClose,
      @NonNull TextView exitScreenDialogBtnExit, @NonNull TextView exitScreenDialogBtnPlay,
      @NonNull MagicImageView exitScreenDialogCover, @NonNull ConstraintLayout exitScreenDialogMask,
      @NonNull ConstraintLayout exitScreenDialogOwnContainer,
      @NonNull TextView exitScreenTitle) {
    this.rootView = rootView;
    this.exitDialogGuide = exitDialogGuide;
    this.exitScreenDialogBtnClose = exitScreenDialogBtnClose;
    this.exitScreenDialogBtnExit = exitScreenDialogBtnExit;
    this.exitScreenDialogBtnPlay = exitScreenDialogBtnPlay;
    this.exitScreenDialogCover = exitScreenDialogCover;
    this.exitScreenDialogMask = exitScreenDialogMask;
    this.exitScreenDialogOwnContainer = exitScreenDialogOwnContainer;
    this.exitScreenTitle = exitScreenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitOwnRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to decide where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitOwnRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind receives the layout root; attaching happens
    // only through the addView below.
    View root = inflater.inflate(R.layout.dialog_exit_own_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitOwnRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups follow the field order; the first missing ID stops the search and is the one named
      // in the exception.
      id = R.id.exit_dialog_guide;
      LottieAnimationView exitDialogGuide = ViewBindings.findChildViewById(rootView, id);
      if (exitDialogGuide == null) {
        break missingId;
      }

      id = R.id.exit_screen_dialog_btn_close;
      ImageView exitScreenDialogBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (exitScreenDialogBtnClose == null) {
        break missingId;
      }

      id = R.id.exit_screen_dialog_btn_exit;
      TextView exitScreenDialogBtnExit = ViewBindings.findChildViewById(rootView, id);
      if (exitScreenDialogBtnExit == null) {
        break missingId;
      }

      id = R.id.exit_screen_dialog_btn_play;
      TextView exitScreenDialogBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (exitScreenDialogBtnPlay == null) {
        break missingId;
      }

      id = R.id.exit_screen_dialog_cover;
      MagicImageView exitScreenDialogCover = ViewBindings.findChildViewById(rootView, id);
      if (exitScreenDialogCover == null) {
        break missingId;
      }

      // No id is set and no null check is made here, because the root is cast directly. A root
      // that is not a ConstraintLayout throws ClassCastException at this line, before the
      // remaining two lookups run.
      ConstraintLayout exitScreenDialogMask = (ConstraintLayout) rootView;

      id = R.id.exit_screen_dialog_own_container;
      ConstraintLayout exitScreenDialogOwnContainer = ViewBindings.findChildViewById(rootView, id);
      if (exitScreenDialogOwnContainer == null) {
        break missingId;
      }

      id = R.id.exit_screen_title;
      TextView exitScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (exitScreenTitle == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as exitScreenDialogMask.
      return new DialogExitOwnRecommendBinding((ConstraintLayout) rootView, exitDialogGuide,
          exitScreenDialogBtnClose, exitScreenDialogBtnExit, exitScreenDialogBtnPlay,
          exitScreenDialogCover, exitScreenDialogMask, exitScreenDialogOwnContainer,
          exitScreenTitle);
    }
    // Only a failed lookup reaches this line; a root of the wrong type fails earlier with a
    // different exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
