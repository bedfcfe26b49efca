/*
 * Binds the dialog_inside_game_guide_category_b layout, a FrameLayout root with a close icon, a
 * LinearLayout container and a play text view. Callers either inflate the layout or bind an
 * existing root. bind finds the three children in order and builds the binding only if none is
 * missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/** 推荐引导弹窗 */
public final class DialogInsideGameGuideCategoryBBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to FrameLayout before storing it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvPlay;

  private DialogInsideGameGuideCategoryBBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout llContainer, @NonNull TextView tvPlay) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.tvPlay = tvPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsideGameGuideCategoryBBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, so the caller must add getRoot() to a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsideGameGuideCategoryBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_inside_game_guide_category_b, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsideGameGuideCategoryBBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The close icon is looked up first, so a layout lacking both iv_close and tv_play reports
      // iv_close.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded, so no field of the new binding is null.
      return new DialogInsideGameGuideCategoryBBinding((FrameLayout) rootView, ivClose, llContainer,
          tvPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name of the missing ID, for example one
    // ending in id/tv_play.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
