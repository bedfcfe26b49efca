/*
 * Wraps the color_fragment_dress_up_mall_avatar_widget layout, an AutoFrameLayout root with an
 * empty-state view, a RecyclerView and an action label. Both inflate overloads inflate the layout
 * without attaching it, add it to the parent only on request, then pass it to bind. Bind looks up
 * the three children in turn and either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorFragmentDressUpMallAvatarWidgetBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ContentEmptyView contentEmpty;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final AutoTextView tvAction;

  private ColorFragmentDressUpMallAvatarWidgetBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ContentEmptyView contentEmpty, @NonNull RecyclerView rvList,
      @NonNull AutoTextView tvAction) {
    this.rootView = rootView;
    this.contentEmpty = contentEmpty;
    this.rvList = rvList;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentDressUpMallAvatarWidgetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentDressUpMallAvatarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned, not the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.color_fragment_dress_up_mall_avatar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentDressUpMallAvatarWidgetBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the id that was not found.
    int id;
    // Lookups run contentEmpty, rv_list, tv_action; the first null leaves id on that view and
    // breaks out, so a layout without contentEmpty reports it even if the others are missing too.
    missingId: {
      id = R.id.contentEmpty;
      ContentEmptyView contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AutoTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // would raise ClassCastException.
      return new ColorFragmentDressUpMallAvatarWidgetBinding((AutoFrameLayout) rootView,
          contentEmpty, rvList, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
