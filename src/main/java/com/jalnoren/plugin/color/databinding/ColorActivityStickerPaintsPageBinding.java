/*
 * Inflates the sticker paints page layout and binds its background, close button, local list,
 * spacer and backdrop view to fields. The inflate overloads build the tree and hand the root to
 * bind. bind treats the root itself as contentLayout and looks up the five other views by id.
 * Construction happens only when every lookup succeeds; otherwise bind throws a
 * NullPointerException with the missing resource name.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorActivityStickerPaintsPageBinding implements ViewBinding {
  /**
   * Same object as contentLayout, exposed through getRoot.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final RecyclerView rvLocal;

  @NonNull
  public final Space spTop;

  @NonNull
  public final View vBg;

  private ColorActivityStickerPaintsPageBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoConstraintLayout contentLayout,
      @NonNull AutoFrameLayout flClose, @NonNull RecyclerView rvLocal, @NonNull Space spTop,
      @NonNull View vBg) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.contentLayout = contentLayout;
    this.flClose = flClose;
    this.rvLocal = rvLocal;
    this.spTop = spTop;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityStickerPaintsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityStickerPaintsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching happens through addView. A true
    // attachToParent therefore needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.color_activity_sticker_paints_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityStickerPaintsPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id holds the last id tried. For example, if rv_local is absent, backgroundView and fl_close
    // are found, id stays at R.id.rv_local, and the message names rv_local.
    missingId: {
      // This layout uses the camelCase id backgroundView, while the search layout fills a field of
      // the same name from background_view.
      id = R.id.backgroundView;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // The root is cast here, after the background lookup. A root of another class passes that
      // lookup, then throws ClassCastException before fl_close is checked.
      AutoConstraintLayout contentLayout = (AutoConstraintLayout) rootView;

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.rv_local;
      RecyclerView rvLocal = ViewBindings.findChildViewById(rootView, id);
      if (rvLocal == null) {
        break missingId;
      }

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

      return new ColorActivityStickerPaintsPageBinding((AutoConstraintLayout) rootView,
          backgroundView, contentLayout, flClose, rvLocal, spTop, vBg);
    }
    // Converts the stored id to its resource name so the thrown message points at the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
