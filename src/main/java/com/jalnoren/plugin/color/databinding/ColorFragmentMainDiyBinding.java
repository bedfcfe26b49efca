/*
 * Wraps the color_fragment_main_diy layout, an AutoConstraintLayout root with a dress-up button, a
 * DiyPageHeaderView and a RecyclerView. Both inflate overloads inflate the layout without
 * attaching it, add it to the parent only on request, and pass it to bind. Bind looks up the three
 * children in field order and either returns a binding with each field set or throws a
 * NullPointerException naming the first id that came back null.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.DiyPageHeaderView;

public final class ColorFragmentMainDiyBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnToMyDressUp;

  @NonNull
  public final DiyPageHeaderView ivTopBar;

  @NonNull
  public final RecyclerView rvList;

  private ColorFragmentMainDiyBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView btnToMyDressUp, @NonNull DiyPageHeaderView ivTopBar,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btnToMyDressUp = btnToMyDressUp;
    this.ivTopBar = ivTopBar;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentMainDiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; a true attachToParent with a null parent
    // fails at the addView call below.
    View root = inflater.inflate(R.layout.color_fragment_main_diy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainDiyBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the id that was not found.
    int id;
    // Lookups run btn_to_my_dress_up, iv_top_bar, rv_list; the first null leaves id on that view
    // and breaks out, so a layout missing iv_top_bar and rv_list reports iv_top_bar.
    missingId: {
      id = R.id.btn_to_my_dress_up;
      AppCompatImageView btnToMyDressUp = ViewBindings.findChildViewById(rootView, id);
      if (btnToMyDressUp == null) {
        break missingId;
      }

      id = R.id.iv_top_bar;
      DiyPageHeaderView ivTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBar == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root cast runs only after all three children were found, and throws ClassCastException
      // if the root is not an AutoConstraintLayout.
      return new ColorFragmentMainDiyBinding((AutoConstraintLayout) rootView, btnToMyDressUp,
          ivTopBar, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
