/*
 * Holds the views of the color_item_page_palette layout: a root linear layout, a RecyclerView and
 * a ColorSlider. inflate builds the tree and hands its root to bind. bind checks panel_rv and then
 * panel_slider_view, throws naming the first one absent, or else builds the holder through the
 * private constructor.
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
import com.ralbetec.jalnoren.color.ui.view.palette.ColorSlider;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

/**
 * 调色盘 - 页面View Binding
 */
public final class ColorItemPagePaletteBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  /**
   * Same instance as rootView, since bind casts the root and passes it twice; a root that is not
   * an AutoLinearLayout fails with ClassCastException before any lookup.
   */
  @NonNull
  public final AutoLinearLayout paletteLayout;

  @NonNull
  public final RecyclerView panelRv;

  @NonNull
  public final ColorSlider panelSliderView;

  private ColorItemPagePaletteBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout paletteLayout, @NonNull RecyclerView panelRv,
      @NonNull ColorSlider panelSliderView) {
    this.rootView = rootView;
    this.paletteLayout = paletteLayout;
    this.panelRv = panelRv;
    this.panelSliderView = panelSliderView;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPagePaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPagePaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root, not parent, is returned; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.color_item_page_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPagePaletteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    AutoLinearLayout paletteLayout = (AutoLinearLayout) rootView;

    int id;
    missingId: {
      // id is set before each search so a break leaves the failing one: if panel_rv is found but
      // panel_slider_view is not, the exception names panel_slider_view.
      id = R.id.panel_rv;
      RecyclerView panelRv = ViewBindings.findChildViewById(rootView, id);
      if (panelRv == null) {
        break missingId;
      }

      id = R.id.panel_slider_view;
      ColorSlider panelSliderView = ViewBindings.findChildViewById(rootView, id);
      if (panelSliderView == null) {
        break missingId;
      }

      return new ColorItemPagePaletteBinding((AutoLinearLayout) rootView, paletteLayout, panelRv,
          panelSliderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
