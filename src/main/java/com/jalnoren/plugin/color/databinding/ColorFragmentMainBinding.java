/*
 * Wraps the color_fragment_main layout, an AutoConstraintLayout root holding two image buttons, a
 * background image, a ClassifyRecyclerView and a ViewPager2. Both inflate overloads inflate the
 * layout without attaching it, add it to the parent only when asked, and then pass it to bind.
 * Bind looks up all five children once, in field order, and returns a binding only when each is
 * present; otherwise it throws a NullPointerException carrying the resource name of the first id
 * that came back null.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.theme.ClassifyRecyclerView;

public final class ColorFragmentMainBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final KidsImageView btnGift;

  @NonNull
  public final AppCompatImageView btnToMyPainting;

  @NonNull
  public final AppCompatImageView ivClassifyBg;

  @NonNull
  public final ClassifyRecyclerView themeClassifyRv;

  @NonNull
  public final ViewPager2 themeVp;

  private ColorFragmentMainBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull KidsImageView btnGift, @NonNull AppCompatImageView btnToMyPainting,
      @NonNull AppCompatImageView ivClassifyBg, @NonNull ClassifyRecyclerView themeClassifyRv,
      @NonNull ViewPager2 themeVp) {
    this.rootView = rootView;
    this.btnGift = btnGift;
    this.btnToMyPainting = btnToMyPainting;
    this.ivClassifyBg = ivClassifyBg;
    this.themeClassifyRv = themeClassifyRv;
    this.themeVp = themeVp;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; the parent, if any, only supplies layout
    // parameters for it.
    View root = inflater.inflate(R.layout.color_fragment_main, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the id that was not found.
    int id;
    // Five lookups run from btn_gift to theme_vp, and the first null stops the search with id on
    // that view; if theme_classify_rv and theme_vp are both absent, the message names
    // theme_classify_rv.
    missingId: {
      id = R.id.btn_gift;
      KidsImageView btnGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGift == null) {
        break missingId;
      }

      id = R.id.btn_to_my_painting;
      AppCompatImageView btnToMyPainting = ViewBindings.findChildViewById(rootView, id);
      if (btnToMyPainting == null) {
        break missingId;
      }

      id = R.id.iv_classify_bg;
      AppCompatImageView ivClassifyBg = ViewBindings.findChildViewById(rootView, id);
      if (ivClassifyBg == null) {
        break missingId;
      }

      id = R.id.theme_classify_rv;
      ClassifyRecyclerView themeClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (themeClassifyRv == null) {
        break missingId;
      }

      id = R.id.theme_vp;
      ViewPager2 themeVp = ViewBindings.findChildViewById(rootView, id);
      if (themeVp == null) {
        break missingId;
      }

      // The AutoConstraintLayout cast runs only after every child was found, and throws
      // ClassCastException for a root of another type.
      return new ColorFragmentMainBinding((AutoConstraintLayout) rootView, btnGift, btnToMyPainting,
          ivClassifyBg, themeClassifyRv, themeVp);
    }
    // getResourceName turns the numeric id left by the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
