/*
 * Inflates the search screen layout and keeps a typed reference to each of its required views, so
 * callers use fields instead of repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up every required id in a fixed order and returns a binding
 * only when all of them exist. The root view also serves as popupContentLayout. A missing child
 * ends bind with a NullPointerException naming that id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoEditText;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorActivitySearchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. It is the same object as
   * popupContentLayout.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoEditText etInput;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final AppCompatImageView ivSearch;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final Space spTop;

  @NonNull
  public final View vBg;

  private ColorActivitySearchBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoEditText etInput,
      @NonNull AutoFrameLayout flClose, @NonNull FrameLayout flContent, @NonNull ImageView ivClean,
      @NonNull ImageView ivLoading, @NonNull AppCompatImageView ivSearch,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull Space spTop, @NonNull View vBg) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.etInput = etInput;
    this.flClose = flClose;
    this.flContent = flContent;
    this.ivClean = ivClean;
    this.ivLoading = ivLoading;
    this.ivSearch = ivSearch;
    this.popupContentLayout = popupContentLayout;
    this.spTop = spTop;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree. With no container, the inflater has nothing to derive the root's
    // layout params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build the root's layout params, and
    // attaching is done below with addView. A true attachToParent with a null parent fails at
    // addView with a NullPointerException, so a parent is required whenever attaching is
    // requested.
    View root = inflater.inflate(R.layout.color_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so on break id still names the view that was not
    // found. For example, if iv_clean is absent, the four lookups before it succeed and id equals
    // R.id.iv_clean when the block exits.
    missingId: {
      id = R.id.background_view;
      // findChildViewById returns null rather than throwing when no descendant has the id. That
      // null is what lets each check divert to the error path below the block.
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.et_input;
      AutoEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_clean;
      ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // The root itself is this view, so no lookup is done. If the root is not an
      // AutoConstraintLayout, the cast throws ClassCastException here, before sp_top and v_bg are
      // checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root is cast again for the rootView
      // field and cannot fail, since the same cast already passed above.
      return new ColorActivitySearchBinding((AutoConstraintLayout) rootView, backgroundView,
          etInput, flClose, flContent, ivClean, ivLoading, ivSearch, popupContentLayout, spTop, vBg);
    }
    // Turns the numeric id into its full resource name so the message is readable. Reusing the
    // label's name for this variable is legal because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
